/*
 * Immutable data class for one invited entry; none of its fields may be null.
 */
package com.raltazo.entity.team

data class InvitedListBean(
    val avatar: String,
    val code: String,
    val id: Int,
    val name: String,
    val created_at: String
)
