package com.raltazo.entity.home

/**
 * The match a banner points to; type "1" personal / "2" team.
 */
data class Sport(var type: String? = null)
