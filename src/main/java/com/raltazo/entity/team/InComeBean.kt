/*
 * Immutable data class for one income record; income, proportion and quantity are Strings, so
 * callers must parse them before doing arithmetic.
 */
package com.raltazo.entity.team

import com.raltazo.entity.user.User

data class InComeBean(
    val created_at: String,
    val distribute_type: Int,
    val id: Int,
    val income: String,
    val invite_id: Int,
    val level: Int,
    val proportion: String,
    val quantity: String,
    val type: Int,
    val type_name: String,
    val updated_at: String,
    val user: User,
    val user_id: Int
)
