/*
 * Serializable holder of a legion's details whose properties are nullable and have private
 * setters, yet no code in the class assigns them, so values can only be filled by reflection, for
 * example during deserialization.
 */
package com.raltazo.entity.team

import com.raltazo.entity.LevelInfo
import java.io.Serializable

class LegionInfo : Serializable {
    var created_at: String? = null
        private set
    var current_annualized: String? = null
        private set
    var id: String? = null
        private set
    var images: List<String>? = null
        private set
    var is_recruit: String? = null
        private set
    var level: LevelInfo? = null
        private set
    var level_id: String? = null
        private set
    var logo: String? = null
        private set
    var member_count: String? = null
        private set
    var name: String? = null
        private set
    var owner: Owner? = null
        private set
    var recruit_desc: String? = null
        private set
    var sign: String? = null
        private set
    var skill: List<Skill>? = null
        private set
    var user_id: String? = null
        private set
    /**
     * Unlike the other properties, expire is non-null and immutable, so callers need no null
     * check.
     */
    val expire: String = ""
}
