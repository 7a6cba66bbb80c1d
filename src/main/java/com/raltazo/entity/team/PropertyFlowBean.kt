/*
 * Holds one flow record for a user; run, source, type and virtual are Int codes, while numeral is
 * a String.
 */
package com.raltazo.entity.team

data class PropertyFlowBean(
    val created_at: String,
    val id: Int,
    val numeral: String,
    val remark: String,
    val run: Int,
    val source: Int,
    val type: Int,
    val source_text:String,
    val updated_at: String,
    val user_id: Int,
    val virtual: Int
)
