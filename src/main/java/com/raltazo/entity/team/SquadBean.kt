/*
 * Immutable data class holding a squad's currency amounts, recruitment fields and timestamps, with
 * the amounts kept as strings.
 */
package com.raltazo.entity.team

data class SquadBean(
    val balance: String,
    val created_at: String,
    val deleted_at: Any,
    val diamond: String,
    val gold: String,
    val id: Int,
    val images: List<String>,
    val integral: String,
    val is_recruit: Int,
    val logo: String,
    val name: String,
    val recruit_desc: String,
    val sign: String,
    val updated_at: String,
    val user_id: Int
)
