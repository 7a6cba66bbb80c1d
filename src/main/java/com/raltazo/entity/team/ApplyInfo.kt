/*
 * Holds an application's contact, rank and image details plus nested legion, team and user data,
 * all read-only.
 */
package com.raltazo.entity.team

class ApplyInfo {
    val good_game: String? = null
    val good_zone: String? = null
    val id: String? = null
    val images: List<String>? = null
    val legion: LegionInfo? = null
    val mobile: String? = null
    val name: String? = null
    val qq: String? = null
    val rank: String? = null
    /**
     * Unlike the other properties, status defaults to 0 rather than null.
     */
    val status: Int = 0
    val team: TeamInfo? = null
    val user: UserInfo? = null
    val weixin: String? = null
}
