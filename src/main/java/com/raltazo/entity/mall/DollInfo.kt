/*
 * Immutable doll record; every field is nullable, Strings default to empty and Ints to 0.
 */
package com.raltazo.entity.mall

data class DollInfo(
    val id: String? = "",
    val name: String? = "",
    val image: String? = "",
    val price: String? = "",
    val pay_type: Int? = 0,
    val stock: Int? = 0,
    val status: Int? = 0,
    val updated_at: String? = "",
    val introduction: String? = ""
)
