/*
 * Immutable message record; implementing Serializable lets instances pass through Java
 * serialization.
 */
package com.raltazo.entity.team

import java.io.Serializable

data class SystemMessageBean(
    val add_time: Int,
    val admin_id: Int,
    val content: String,
    val id: Int,
    val title: String
) : Serializable
