/*
 * Holds two pool figures as strings, each defaulting to an empty string.
 */
package com.raltazo.entity.mall

data class UserPool(
        val yesterday: String? = "", //昨日赠送乐豆
        val amount: String? = ""    //泉池
)
