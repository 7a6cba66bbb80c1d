package com.raltazo.activity.message

internal const val SYSTEM_MSG_AVATAR_URL = "http://static.example/static/image/im_system.png"
internal const val SUPPORT_AVATAR_URL = "http://static.example/static/image/im_service.png"
