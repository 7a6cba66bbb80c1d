package com.raltazo.entity.team

import java.io.Serializable

/**
 * The user of a member, owner or application row.
 */
data class UserInfo(
    var name: String? = null,
    var avatar: String? = null
) : Serializable
