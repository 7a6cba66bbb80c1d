package com.raltazo.entity

import java.io.Serializable

/**
 * A legion level. integral is what the upgrade to it costs.
 */
data class LevelInfo(
    var id: String? = null,
    var name: String? = null,
    var logo: String? = null,
    var integral: String? = null
) : Serializable
