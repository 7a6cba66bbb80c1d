package com.raltazo.entity.user

/**
 * A country calling code, e.g. "86".
 */
data class AreaInfo(
    var code: String? = null
)
