/*
 * Describes a game with its name, logo, level and position lists.
 */
package com.raltazo.entity.team

data class Game(
    val created_at: String,
    val created_by: Int,
    val deleted_at: Any,
    val id: Int,
    val levels: List<String>,
    val logo: String,
    val name: String,
    val positions: List<String>,
    val updated_at: String
)
