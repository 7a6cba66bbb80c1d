package com.raltazo.activity.message

const val BUNDLE_KEY_SYSTEM_MSG = "BUNDLE_KEY_SYSTEM_MSG"
