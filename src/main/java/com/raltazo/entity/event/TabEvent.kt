package com.raltazo.entity.event

/**
 * Switches MainActivity's tab: 0 logs out and goes home, 1 goes home after a login.
 */
data class TabEvent(val type: Int)
