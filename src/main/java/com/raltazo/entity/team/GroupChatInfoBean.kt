package com.raltazo.entity.team

/**
 * @Description  群聊信息
 */
data class GroupChatInfoBean(
    val count: Int,
    val member: List<Member>,
    val sport: Sport?,
    val team: Team?
)
