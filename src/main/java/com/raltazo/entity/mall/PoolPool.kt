/*
 * Holds amount and quantity as nullable strings, defaulting to empty.
 */
package com.raltazo.entity.mall

data class PoolPool(
    val amount: String? = "",
    val quantity: String? = ""
)
