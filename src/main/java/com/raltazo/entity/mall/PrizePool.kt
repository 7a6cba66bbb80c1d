/*
 * All four fields are nullable with defaults, so none is required.
 */
package com.raltazo.entity.mall

data class PrizePool(//user—doll
    val id: String? = "",
    val source: Int? = 0,
    val info: DollInfo? = null,
    val created_at: String? = null
)
