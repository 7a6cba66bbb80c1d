/*
 * One integral entry: every field is nullable, strings default to empty, status to 0 and seller to
 * null.
 */
package com.raltazo.entity.mall

import com.raltazo.entity.user.UserDetailsInfoBean

data class IntegralInfo(
    val id: String?="",
    val integral: String?="",
    val balance: String?="",
    val created_at: String?="",
    val updated_at: String?="",
    val status: Int?=0,
    val seller: UserDetailsInfoBean?=null
)
