package com.raltazo.entity.misc

/**
 * 引导教程
 */
const val CATEGORY_GUIDE = "rookieGuide"

/**
 * 用户协议
 */
const val CATEGORY_USR_AGREEMENT = "userAgreement"

/**
 * 关于我们
 */
const val CATEGORY_ABOUT_US = "aboutUs"

/***
 * 充值地址
 */
const val CATEGORY_TOP_UP_ADDRESS = "score"
