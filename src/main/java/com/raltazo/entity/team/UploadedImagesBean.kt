/*
 * Immutable record of images uploaded for an award and sport, embedding the full User object.
 */
package com.raltazo.entity.team

import com.raltazo.entity.user.User

data class UploadedImagesBean(
    val award_id: Int,
    val created_at: String,
    val deleted_at: Any,
    val id: Int,
    val images: List<String?>,
    val is_send: Int,
    val member_id: Int,
    val rank: Int,
    val sport_id: Int,
    val type: Int,
    val updated_at: String,
    val user: User
)
