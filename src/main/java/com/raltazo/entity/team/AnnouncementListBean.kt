/*
 * Holds one announcement with its content, ids, add time and the posting User.
 */
package com.raltazo.entity.team

import com.raltazo.entity.user.User

data class AnnouncementListBean(
    val add_time: Int,
    val content: String,
    val id: Int,
    val sport_id: Int,
    val user: User,
    val user_id: Int
)
