/*
 * Holds one member's team and legion links with nested user data; only select is mutable and
 * defaults to false.
 */
package com.raltazo.entity.team

data class MemberInfo(
        val id: String,
        val user_id: String,
        val team_id: String,
        val legion_id: String,
        val status: String,
        val is_leave: String,
        val created_at: String,
        val updated_at: String,
        val user: UserInfo,
        var select: Boolean = false
)
