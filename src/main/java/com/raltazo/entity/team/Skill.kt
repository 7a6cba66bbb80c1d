/*
 * Links a team to a Game; Serializable, so its field values must serialize too.
 */
package com.raltazo.entity.team

import com.raltazo.entity.user.Game
import java.io.Serializable

data class Skill(
    val created_at: String,
    val deleted_at: Any,
    val game: Game,
    val game_id: String,
    val id: Int,
    val team_id: Int,
    val updated_at: String
) : Serializable
