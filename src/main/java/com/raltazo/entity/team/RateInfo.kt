package com.raltazo.entity.team

/**
 * A holding period of a legion upgrade: months and the annualized rate in percent.
 */
data class RateInfo(
    var id: String? = null,
    var hold_time: String? = null,
    var annualized_rate: String? = null
)
