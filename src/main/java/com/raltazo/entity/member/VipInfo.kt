/*
 * Holds VIP period data; only start_time and end_time have no defaults and must be given.
 */
package com.raltazo.entity.member

data class VipInfo(
    val id: String? = "",
    val start_time: Long,
    val end_time: Long,
    val day: String? = "",
    val amount: String? = ""
)
