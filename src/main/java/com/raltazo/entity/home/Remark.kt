/*
 * Value holder whose three nullable strings default to empty, not null.
 */
package com.raltazo.entity.home

data class Remark(var id:String? = "",var name:String? = "",var expire:String? = "")
