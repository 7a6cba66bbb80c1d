/*
 * Screen for posting an announcement. It reads an id from the launching Intent, sends the typed
 * text with that id to the server, and on success tells other screens to reload before it closes.
 * If the id extra is missing, the publish button gets no click handler and tapping it does
 * nothing.
 */
package com.raltazo.activity.message

import android.os.Bundle
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.toast
import com.raltazo.utils.kotlin.txt
import kotlinx.android.synthetic.main.ac_publish_announcement.*
import org.greenrobot.eventbus.EventBus

class PublishAnnouncementActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.ac_publish_announcement
    }

    override fun initViews(savedInstanceState: Bundle?) {
        intent.extras?.also { extras ->
            extras.getString("BUNDLE_KEY_MEMBER_ID")?.also { id ->
                btn_announcement_publish.setOnClickListener {
                    // The text is read at click time, so each tap sends what is currently in the
                    // field.
                    et_announcement_desc.txt().also { content ->
                        publishAnnouncement(content, id)
                    }
                }
            }
        }
    }

    override fun initData() {
        setTitle("创建公告")
    }

    fun publishAnnouncement(content: String, sportId: String) {
        // The member id from the extras is sent under the "sport_id" key.
        RetrofitHelper.getInstance().publishAnnouncement(
            hashMapOf("content" to content, "sport_id" to sportId)
        )
            .subscribe(object : BaseSubscriber<Any>() {
                override fun success(result: BaseResult<Any>) {
                    toast("公告发布成功")
                    // Subscribers listening for CODE_RELOAD_ANNOUNCEMENT refresh before this
                    // screen closes.
                    EventBus.getDefault().post(EventCode("CODE_RELOAD_ANNOUNCEMENT"))
                    finish()
                }

                override fun error(errormsg: String) {
                    // On failure the screen stays open with the text kept, so the user can try
                    // again.
                    toast(errormsg)
                }
            })
    }
}
