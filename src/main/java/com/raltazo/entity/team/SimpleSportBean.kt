/*
 * Immutable sport summary held in SignUpListBean's nullable sport field.
 */
package com.raltazo.entity.team

data class SimpleSportBean(
    val id:Int,
    val logo:String,
    val name:String,
    val type_name:String,
    val zone_name:String,
    val status:Int
)
