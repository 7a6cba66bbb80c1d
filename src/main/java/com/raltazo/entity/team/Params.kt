/*
 * Carries payment signing fields as Strings; package needs backticks because it is a Kotlin
 * keyword.
 */
package com.raltazo.entity.team

data class Params(
    val appid: String,
    val noncestr: String,
    val `package`: String,
    val partnerid: String,
    val paysign: String,
    val signtype: String,
    val timestamp: String,
    val prepayid:String,
    val sign:String
)
