/*
 * Pairs one user's details with a list of Property items.
 */
package com.raltazo.entity.mall

import com.raltazo.entity.user.UserDetailsInfoBean

data class PropertyBean(
        val user: UserDetailsInfoBean? = null, //用户
        val list: List<Property>? = null,   //道具列表
)
