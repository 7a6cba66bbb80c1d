/*
 * Holds one ticket linked to a game through game_id, with integer expire, pay_type and quantity.
 */
package com.raltazo.entity.user

data class TicketInfo(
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
