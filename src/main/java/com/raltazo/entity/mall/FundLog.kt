/*
 * Immutable fund log entry; numeral is the only String, the other six fields are Int.
 */
package com.raltazo.entity.mall

data class FundLog(
    val id: Int,
    val numeral: String,
    val run: Int,
    val source: Int,
    val type: Int,
    val user_id: Int,
    val virtual: Int
)
