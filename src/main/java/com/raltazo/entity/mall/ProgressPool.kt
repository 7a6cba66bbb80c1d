/*
 * Holds my and child as nullable strings that default to empty.
 */
package com.raltazo.entity.mall

data class ProgressPool(//保底进度
    val my: String? = "",
    val child: String? = ""
)
