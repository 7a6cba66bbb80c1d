/*
 * Holds one ticket's fields; every property is non-null and has no default, so each must be
 * supplied.
 */
package com.raltazo.entity.mall

data class Ticket(
        val created_at: String,
        val created_by: Int,
        val deleted_at: Any,
        val describe: String,
        val expire: Int,
        val game_id: Int,
        val id: Int,
        val logo: String,
        val name: String,
        val pay_type: Int,
        val quantity: Int,
        val updated_at: String
)
