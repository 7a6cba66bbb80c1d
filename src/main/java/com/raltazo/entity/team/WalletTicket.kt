/*
 * Immutable ticket details where logo is the only nullable field, while deleted_at accepts any
 * non-null value.
 */
package com.raltazo.entity.team

data class WalletTicket(
    val created_at: String,
    val created_by: Int,
    val deleted_at: Any,
    val describe: String,
    val expire: Int,
    val game_id: Int,
    val id: Int,
    val logo: String?,
    val name: String,
    val pay_type: Int,
    val quantity: Int,
    val updated_at: String
)
