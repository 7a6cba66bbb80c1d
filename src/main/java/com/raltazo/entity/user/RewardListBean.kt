/*
 * Holds one reward's name, logo, quantity and type, plus its TicketInfo entries.
 */
package com.raltazo.entity.user

data class RewardListBean(
    val created_at: String,
    val logo: String,
    val name: String,
    val quantity: Int,
    val ticket_info: List<TicketInfo>,
    val type: Int
)
