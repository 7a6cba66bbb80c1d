/*
 * Pairs a non-null name with a non-null value string.
 */
package com.raltazo.entity.misc

data class ApplicationBean(
    val name: String, val value: String
)
