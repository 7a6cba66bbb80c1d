/*
 * Describes a team owner with nested user; status and is_leave are Int here, unlike MemberInfo's
 * Strings.
 */
package com.raltazo.entity.team

import java.io.Serializable

data class Owner(
        val id: String,
        val user_id: String,
        val team_id: String,
        val status: Int,
        val is_leave: Int,
        val user: UserInfo
): Serializable
