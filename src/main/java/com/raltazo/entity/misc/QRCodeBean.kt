/*
 * Wraps a single non-null QR code URL string.
 */
package com.raltazo.entity.misc

data class QRCodeBean(
    val qrcode_url: String
)
