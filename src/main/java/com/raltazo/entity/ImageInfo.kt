/*
 * Holds one nullable image URL, with value equality from data class.
 */
package com.raltazo.entity

data class ImageInfo(var url: String? = null)
