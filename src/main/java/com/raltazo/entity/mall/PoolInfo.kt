/*
 * Groups five pool-related sections, each nullable and defaulting to null if omitted.
 */
package com.raltazo.entity.mall

data class PoolInfo(
    val user_doll: MutableList<PrizePool>? = null,
    val pool: PoolPool? = null,
    val user_pool: UserPool? = null,
    val doll_progress: DollProgress? = null,
    val progress: ProgressPool? = null
)
