/*
 * Holds a member rule's title and content, both nullable and defaulting to empty.
 */
package com.raltazo.entity.member

data class MemberRule(
    val title: String? = "",
    val content: String? = ""
)
