/*
 * Holds a status and a countdown, both nullable and defaulting to 0.
 */
package com.raltazo.entity.team

data class CountDown(val status: Int?=0, val countdown: Long?=0)
