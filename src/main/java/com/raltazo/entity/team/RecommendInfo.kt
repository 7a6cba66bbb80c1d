/*
 * Bean in which every field is nullable and has a default, so an instance can be built from
 * partial data.
 */
package com.raltazo.entity.team

import com.raltazo.entity.user.UserDetailsInfoBean

/**
 * Times and price are kept as Strings; pay_type defaults to 0 and choose to false.
 */
data class RecommendInfo(
    val created_at: String? = null,
    val starttime: String? = null,
    val id: String? = null,
    val sort: String? = null,
    val price: String? = null,
    val pay_type: Int? = 0,
    val choose: Boolean? = false,
    val user: UserDetailsInfoBean? = null,
)
