package com.raltazo.entity

/**
 * A ticket that a match accepts, or one the user holds (quantity left).
 */
data class Tickets(
    var ticket_id: String? = null,
    var quantity: String? = null,
    var ticket: TicketInfo? = null
)
