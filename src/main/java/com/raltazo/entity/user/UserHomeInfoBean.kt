package com.raltazo.entity.user

import com.raltazo.entity.team.LegionInfo
import com.raltazo.entity.team.TeamInfo

/**
 * A user's home page: the user, the team (null without one), the legions and the games.
 */
data class UserHomeInfoBean(
    val user: User,
    val team: TeamInfo?,
    val legions: MutableList<LegionInfo>?,
    val games: List<Game>?
)
