/*
 * Immutable value with a non-null avatar string, numeric id and name.
 */
package com.raltazo.entity.team

data class User(
    val avatar: String,
    val id: Int,
    val name: String
)
