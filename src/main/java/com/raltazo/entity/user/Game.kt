/*
 * Holds one game's details, with nullable qq and wechat bindings; because Game is Serializable,
 * every field value, including deleted_at, must serialize too.
 */
package com.raltazo.entity.user

import java.io.Serializable

data class Game(
    val created_at: String,
    val created_by: Int,
    val deleted_at: Any,
    val id: Int,
    val levels: List<String>,
    val logo: String,
    val name: String,
    val play_count: Int,
    val positions: List<String>,
    val qq: BindQQBean?,
    val updated_at: String,
    val wechat: BindQQBean?,
    val win_count: Int
): Serializable
