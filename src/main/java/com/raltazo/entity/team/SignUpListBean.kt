/*
 * Holds one sign-up record, pairing sport and ticket ids with nullable nested summaries of each.
 */
package com.raltazo.entity.team

data class SignUpListBean(
    val created_at: String,
    val expire_in: String,
    val id: Int,
    val source: Int,
    val sport: SimpleSportBean?,
    val sport_id: Int,
    val ticket: SimpleTicketBean?,
    val ticket_id: Int,
    val updated_at: String,
    val user_id: Int
)
