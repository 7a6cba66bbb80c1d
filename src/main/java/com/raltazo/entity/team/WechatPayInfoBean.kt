/*
 * Groups an order id, pay type, Params object and two boolean flags.
 */
package com.raltazo.entity.team

data class WechatPayInfoBean(
    val order_id: Int,
    val params: Params,
    val pay: Boolean,
    val pay_type: Int,
    val status: Boolean
)
