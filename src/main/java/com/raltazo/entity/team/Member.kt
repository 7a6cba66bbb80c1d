/*
 * Immutable data class linking a User to a team id, with integer status fields.
 */
package com.raltazo.entity.team

import com.raltazo.entity.user.User

data class Member(
    val created_at: String,
    val id: Int,
    val is_leave: Int,
    val status: Int,
    val team_id: Int,
    val updated_at: String,
    val user: User,
    val user_id: Int
)
