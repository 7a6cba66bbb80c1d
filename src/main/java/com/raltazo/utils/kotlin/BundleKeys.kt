/*
 * Holds the string keys used to put values into Bundle arguments and read them back;
 * PropertyGainsFragment reads BUNDLE_KEY_CATEGORY to pick its income list.
 */
package com.raltazo.utils.kotlin

object BundleKeys {
    const val BUNDLE_KEY_CATEGORY = "BUNDLE_KEY_CATEGORY"

    const val BUNDLE_KEY_TICKET_ID = "BUNDLE_KEY_TICKET_ID"

    const val BUNDLE_KEY_COMMON_ID = "BUNDLE_KEY_MEMBER_ID"

    const val BUNDLE_KEY_MEMBER_TYPE = "BUNDLE_KEY_MEMBER_TYPE"

    const val BUNDLE_KEY_USER_INF = "BUNDLE_KEY_USER_INF"

    const val BUNDLE_KEY_CHAT_ROOM_ID = "BUNDLE_KEY_CHAT_ROOM_ID"

    const val BUNDLE_KEY_SUPPORT_CATEGORY = "BUNDLE_KEY_SUPPORT_CATEGORY"
}
