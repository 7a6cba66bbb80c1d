/*
 * A ticket's name, the nested ticket entry of Tickets; may be null.
 */
package com.raltazo.entity

data class TicketInfo(var name: String? = null)
