/*
 * Immutable record tying a user_id to a wechat_nickname and ali_openid.
 */
package com.raltazo.entity.user

data class UserBindInf(
    val ali_openid: String,
    val id: Int,
    val user_id: Int,
    val wechat_nickname: String
)
