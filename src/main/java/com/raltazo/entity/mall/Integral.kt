/*
 * Pairs a user with their list of IntegralInfo entries; both default to null.
 */
package com.raltazo.entity.mall

import com.raltazo.entity.user.UserDetailsInfoBean

data class Integral(
    val user: UserDetailsInfoBean? = null,
    val list: List<IntegralInfo>?=null
)
