package com.raltazo.entity.home

/**
 * The award for one rank of a match.
 */
data class RewardInfo(
    var rank: Int = 0,
    var goods: String? = null
)
