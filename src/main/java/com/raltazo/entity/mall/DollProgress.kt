/*
 * sell and amount default to empty; the RecordInfo list defaults to null.
 */
package com.raltazo.entity.mall

data class DollProgress(
    val sell: String? = "",
    val amount: String? = "",
    val list: MutableList<RecordInfo>? = null
)
