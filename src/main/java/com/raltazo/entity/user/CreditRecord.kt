/*
 * Mutable, Serializable record of one credit entry with integral, amount, handline_fee, url,
 * status and reason; every field is nullable and has a default.
 */
package com.raltazo.entity.user

import java.io.Serializable

data class CreditRecord(
    var id: String? = "",
    var user_id: String? = "",
    var created_at: String? = "",
    var integral: Double? = 0.0,
    var amount: Double? = 0.0,
    var handline_fee: Double? = 0.0,
    var url: String? = "",
    var status: Int? = 0,
    var reason: String? = "0.0"
):Serializable
