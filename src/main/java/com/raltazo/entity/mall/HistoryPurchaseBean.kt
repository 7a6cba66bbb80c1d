/*
 * Immutable record of one past purchase, linking user, ticket and sport ids, with the price kept
 * as a String.
 */
package com.raltazo.entity.mall

data class HistoryPurchaseBean(
    val back_time: Any,
    val created_at: String,
    val expire_in: String,
    val id: Int,
    val source: Int,
    val sport_id: Int,
    val status: Int,
    val ticket: Ticket,
    val pay_type: Int,
    val price: String,
    val ticket_id: Int,
    val updated_at: String,
    val user_id: Int
)
