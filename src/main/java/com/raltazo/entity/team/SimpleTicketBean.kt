/*
 * Minimal ticket summary held in SignUpListBean's nullable ticket field.
 */
package com.raltazo.entity.team

data class SimpleTicketBean(
    val id:Int,
    val logo:String,
    val name:String
)
