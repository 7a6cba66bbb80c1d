package com.raltazo.entity.home

import com.raltazo.entity.GameInfo
import com.raltazo.entity.Tickets

/**
 * A match (sport). zone "1" WeChat / "2" QQ, type "1" personal / "2" team; is_attend and
 * is_reserve are 0 until the user signed up or reserved.
 */
data class MatchInfo(
    var id: String? = null,
    var name: String? = null,
    var type: String? = null,
    var type_name: String? = null,
    var logo: String? = null,
    var zone: String? = null,
    var register_in: String? = null,
    var sport_in: String? = null,
    var rules: String? = null,
    var chat_room_id: String? = null,
    var is_attend: Int = 0,
    var is_reserve: Int = 0,
    var game: GameInfo? = null,
    var tickets: List<Tickets>? = null,
    var first_award: RewardInfo? = null
)
