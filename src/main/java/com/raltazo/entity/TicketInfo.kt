package com.raltazo.entity

data class TicketInfo(
    var id: String? = null,
    var name: String? = null
)
