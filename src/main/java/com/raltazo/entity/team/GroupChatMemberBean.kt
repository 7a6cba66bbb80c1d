/*
 * Immutable data class holding two integer ids and a User.
 */
package com.raltazo.entity.team

import com.raltazo.entity.user.User

data class GroupChatMemberBean(
    val id: Int,
    val member_id: Int,
    val user: User
)
