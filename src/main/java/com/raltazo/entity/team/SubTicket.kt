/*
 * Immutable data class holding one ticket record's fields; deleted_at is typed Any, so it accepts
 * any value.
 */
package com.raltazo.entity.team

data class SubTicket(
    val created_at: String,
    val created_by: Int,
    val deleted_at: Any,
    val expire: Int,
    val game_id: Int,
    val id: Int,
    val logo: String,
    val name: String,
    val pay_type: Int,
    val quantity: Int,
    val updated_at: String
)
