/*
 * Immutable record of one redeem entry in which every field is required.
 */
package com.raltazo.entity.team

data class RedeemHistoryBean(val created_at: String,val id: Int,
val images: List<String?>,
val private_address: String,
val reason: String,
val recharge_address: String,
val status: Int,
val updated_at: String,
val user_id: Int)
