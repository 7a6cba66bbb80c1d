/*
 * Immutable team record whose balance, diamond, gold and integral amounts are held as String, not
 * numeric types.
 */
package com.raltazo.entity.team

/**
 * Being a data class, equals, hashCode and copy cover all twenty constructor properties.
 */
data class Team(
    val attend_count: Int,
    val award_count: Int,
    val balance: String,
    val chat_room_id: String,
    val created_at: String,
    val deleted_at: Any,
    val diamond: String,
    val gold: String,
    val goods: Int,
    val id: Int,
    val images: List<String>,
    val integral: String,
    val is_recruit: Int,
    val logo: String,
    val member_count: Int,
    val name: String,
    val recruit_desc: String,
    val sign: String,
    val updated_at: String,
    val user_id: Int
)
