/*
 * Mutable holder of rate, minimum and user balance; all three default to 0.0 and accept null.
 */
package com.raltazo.entity.user

data class CreditInfo(
    var rate: Double? = 0.0,//分成率
    var integral_min: Double? = 0.0,//最少量
    var user_integral: Double? = 0.0              //用户余额
)
