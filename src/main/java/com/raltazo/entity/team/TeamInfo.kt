/*
 * Holds one team's profile, recruiting state, balances, counts, owner and skills.
 */
package com.raltazo.entity.team

/**
 * Counts and flags such as is_recruit are Strings; is_recommend and is_owner default to 0 and
 * false when omitted, while owner may be null.
 */
data class TeamInfo(
    val id: String,              // 战队 ID
    val user_id: String,
    val name: String,              // 战队名字
    val logo: String,            // 战队 logo
    val sign: String,            // 介绍
    val images: List<String>,  //多张图片
    val balance: String,
    val gold: String,
    val diamond: String,
    val integral: String,
    val goods: String,
    val is_recruit: String,      // 是否招募
    val recruit_desc: String,    // 招募描述
    val award_count: String,     // 战队奖项
    val attend_count: String,    // 参加比赛场次
    val member_count: String,      // 参赛队员
    val created_at: String,
    val updated_at: String,
    val deleted_at: String,
    val chat_room_id:String,

    val is_recommend:Int?=0,
    val is_owner:Boolean?=false,
    val owner: Owner?,            //队长信息
    val skill: List<Skill>
)
