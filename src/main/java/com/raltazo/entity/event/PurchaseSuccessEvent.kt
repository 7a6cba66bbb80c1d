package com.raltazo.entity.event

/**
 * 商品购买成功
 */

data class PurchaseSuccessEvent(
        val diamondSpend: Double
)
