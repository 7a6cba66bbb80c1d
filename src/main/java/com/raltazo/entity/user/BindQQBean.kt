/*
 * Immutable, Serializable record linking a user_id to a game_id with nickname, zone, and play and
 * win counts.
 */
package com.raltazo.entity.user

import java.io.Serializable

data class BindQQBean(
    val created_at: String,
    val deleted_at: Any,
    val game_id: Int,
    val game_nick: String,
    val id: Int,
    val play_count: Int,
    val updated_at: String,
    val user_id: Int,
    val win_count: Int,
    val zone: Int
):Serializable
