package com.raltazo.entity.mall

/**
 * 道具实体
 */
data class Property(
        val id: String? = null,
        val name: String? = null, //名称
        val price: String? = null,//折扣价格
        val vip_price: String? = null,//VIP优惠价
        val created_at: String? = null,  //创建时间
)
