/*
 * Holds one fee amount in value, which is mutable and nullable and starts at 0.0.
 */
package com.raltazo.entity.user

data class FeeInfo(
    var value:Double? = 0.0
)
