/*
 * Immutable record for one mall item, pairing a nullable Game with a required Price; deleted_at is
 * typed Any.
 */
package com.raltazo.entity.mall

import com.raltazo.entity.user.Game

data class MallGoodsBean(
        val created_at: String,
        val created_by: Int,
        val deleted_at: Any,
        val expire: Int,
        val game: Game?,
        val game_id: Int,
        val id: Int,
        val logo: String,
        val name: String,
        val pay_type: Int,
        val updated_at: String,
        val price: Price
)
