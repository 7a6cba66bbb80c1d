/*
 * Holds a ticket record with ids, status codes, timestamps and an optional nested WalletTicket.
 */
package com.raltazo.entity.team

data class TicketBean(
    val created_at: String,
    val expire_in: String,
    val id: Int,
    val source: Int,
    val sport_id: Int,
    val status: Int,
    val ticket: WalletTicket?,
    val ticket_id: Int,
    val updated_at: String,
    val user_id: Int
)
