/*
 * Immutable top-up option; all three fields are non-null with no defaults.
 */
package com.raltazo.entity.mall

data class DiamondTopUpBean(
    val amount: String,
    val diamond: Int,
    val id: Int
)
