/*
 * Holds one user's account record as immutable non-null properties, with data-class equality,
 * hashing and copy over every field.
 */
package com.raltazo.entity.user

/**
 * Five fields are typed Any, accepting any non-null value; amounts like balance and gold are
 * strings.
 */
data class User(
    val api_token: String,
    val area: Any,
    val avatar: String,
    val balance: String,
    val city: Any,
    val code: String,
    val created_at: String,
    val diamond: String,
    val favorite_game: Any,
    val gold: String,
    val id: Int,
    val integral: String,
    val integral_cold: String,
    val invite_id: Int,
    val is_seal: Int,
    val job: Any,
    val legion_create_id: Int,
    val legion_join_id: Int,
    val mobile: String,
    val name: String,
    val openid: String,
    val province: Any,
    val role: Int,
    val sex: Int,
    val team_id: Int,
    val unionid: String,
    val updated_at: String
)
