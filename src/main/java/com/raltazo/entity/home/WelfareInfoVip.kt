/*
 * Pairs a nullable WelfareInfo list with a read-only status defaulting to false.
 */
package com.raltazo.entity.home

data class WelfareInfoVip(var list: List<WelfareInfo>? = null, val status: Boolean? = false)
