/*
 * Pairs a quantity of one SubTicket with a sport, plus creator and timestamps.
 */
package com.raltazo.entity.team

data class Ticket(
    val created_at: String,
    val created_by: Int,
    val deleted_at: Any,
    val id: Int,
    val quantity: Int,
    val sport_id: Int,
    val ticket: SubTicket,
    val ticket_id: Int,
    val updated_at: String
)
