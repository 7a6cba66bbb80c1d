/*
 * Shows one system message that SystemMsgActivity passes in the launching Intent's extras.
 * initViews reads it into msg and initData writes its subject, content and date into the views.
 */
package com.raltazo.activity.message

import android.os.Bundle
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.entity.team.SystemMessageBean
import com.raltazo.utils.kotlin.timeToYMD
import kotlinx.android.synthetic.main.ac_system_message_details.*

const val BUNDLE_KEY_SYSTEM_MSG = "BUNDLE_KEY_SYSTEM_MSG"

class SystemMsgDetailsActivity : BaseActivity() {

    /**
     * This stays null if the extra is missing or has another key, and initData then leaves the
     * views untouched.
     */
    private var msg: SystemMessageBean? = null

    override fun getLayoutResId(): Int = R.layout.ac_system_message_details

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("系统消息")
        intent.extras?.also {
            // The nullable cast lets a missing entry yield null instead of throwing.
            msg = it.getSerializable(BUNDLE_KEY_SYSTEM_MSG) as SystemMessageBean?
        }
    }

    override fun initData() {
        msg?.also {
            tv_system_msg_details_content.text = it.content
            tv_system_msg_details_subject.text = it.title
            // add_time is shown through the same timeToYMD formatting as the list rows.
            tv_system_msg_details_datetime.text = it.add_time.timeToYMD()
        }
    }
}
