/*
 * Shows the chat contact list. The layout is inflated from getLayoutResId, and initData asks the
 * ContactLayout to set itself up.
 */
package com.raltazo.activity.message

import android.os.Bundle
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout

/**
 * ---------------------------------------
 * Description: 通讯录
 */
class MessagesContactActivity : BaseActivity() {
    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun getLayoutResId(): Int {
        return R.layout.ac_message_contact
    }

    override fun initData() {
        // initDefault runs in initData, after the layout holding contact_layout has been set.
        findViewById<ContactLayout>(R.id.contact_layout).initDefault()
    }
}
