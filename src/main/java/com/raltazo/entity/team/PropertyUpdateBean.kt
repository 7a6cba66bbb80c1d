/*
 * Immutable value object holding four Double account amounts, with value-based equality and copy.
 */
package com.raltazo.entity.team

data class PropertyUpdateBean(val balance:Double,val gold:Double,val coins:Double,val credit:Double)
