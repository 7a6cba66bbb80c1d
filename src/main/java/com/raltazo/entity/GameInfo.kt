package com.raltazo.entity

/**
 * A game of the game list. select is set on the screen only (game pickers), never by the server.
 */
data class GameInfo(
    var id: String? = null,
    var name: String? = null,
    var logo: String? = null,
    var positions: List<String>? = null,
    var levels: List<String>? = null,
    var select: Boolean = false
)
