/*
 * Holds a purchase's fund log entry and a ticket flag.
 */
package com.raltazo.entity.mall

data class PurchaseResultBean(
    val fund_log: FundLog,
    val ticket: Boolean
)
