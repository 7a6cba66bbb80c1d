/*
 * Immutable value holder for one mall item's details, carrying its game, a list of Price entries
 * and the available quantity.
 */
package com.raltazo.entity.mall

import com.raltazo.entity.user.Game

data class GoodsDetailsInfoBean(
    val created_at: String,
    val created_by: Int,
    val deleted_at: Any,
    val describe: String,
    val expire: Int,
    val game: Game,
    val game_id: Int,
    val id: Int,
    val logo: String,
    val name: String,
    val pay_type: Int,
    val price: List<Price>,
    val quantity: Int,
    val updated_at: String
)
