package com.raltazo.entity.user

/**
 * The WeChat or QQ identity of a login that is not linked to a phone number yet; it goes back to
 * the server unchanged with user/bindMobile.
 */
data class WxInfo(
    var type: String? = null,
    var openid: String? = null,
    var nickname: String? = null,
    var headimgurl: String? = null
)
