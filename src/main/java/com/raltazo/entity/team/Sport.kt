/*
 * Immutable data class that groups a sport's game, ticket list, zone and registration fields; its
 * equality and hashing compare every constructor property, including the nested game and tickets.
 */
package com.raltazo.entity.team

import com.raltazo.entity.user.Game

data class Sport(
    val chat_room_id: String,
    val game: Game,
    val game_id: Int,
    val id: Int,
    val limit: Int,
    val logo: String?,
    val master_account: String,
    val name: String,
    val register_at: String,
    val register_in: String,
    val rules: String,
    val sport_in: String,
    val status: Int,
    val team_member_count: Int,
    val tickets: List<Ticket>,
    val type: Int,
    val type_name: String,
    val zone: Int,
    val zone_name: String
)
