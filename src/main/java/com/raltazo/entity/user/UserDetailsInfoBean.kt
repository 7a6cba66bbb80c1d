/*
 * Holds one user's profile, balances, location, VIP status and play counts as a single mutable
 * value that Java serialization can write and read.
 */
package com.raltazo.entity.user

import java.io.Serializable

/**
 * Only integral_cold has a default (0.00), and the parameters after it have none, so callers who
 * omit it must pass the rest by name; equals and hashCode use every property, so changing any var
 * changes the hash.
 */
data class UserDetailsInfoBean(
    var api_token: String,
    var avatar: String,
    var balance: String,
    var integral_cold: Double = 0.00,
    var code: String,
    var created_at: String,
    var diamond: String,
    var gold: String,
    var id: Int,
    var integral: String,
    var invite_id: Int,
    var is_seal: Int,
    var legion_create_id: Int,
    var legion_join_id: Int,
    var mobile: String,
    var name: String,
    var sex: Int,
    var team_id: Int,
    var updated_at: String,
    var job : String,
    var favorite_game : String?,
    var province : String?,
    var city : String?,
    var area : String?,
    var user_income : String?,
    var legion_income : String?,
    var balance_income : String?,
    var integral_income : String?,
    var is_vip : Int?,
    var vip_end_time : Long?,
    var play_count : String?,
    var win_count : String?,
    var role :Int
) : Serializable
