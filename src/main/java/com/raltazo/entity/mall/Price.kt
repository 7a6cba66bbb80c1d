/*
 * Price row holding price and price_vip as strings; only selected is mutable, starts false, and
 * counts in equality.
 */
package com.raltazo.entity.mall

data class Price(
        val pay_type: Int,
        val id: Int,
        val ticket_id: Int,
        val quantity: Int,
        val price: String,
        val price_vip: String,
        val created_at: String,
        val created_by: Int,
        val updated_at: String,
        val deleted_at: String,
    var selected:Boolean=false
)
