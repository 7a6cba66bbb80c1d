/*
 * Opens the support centre by logging in to the instant-messaging service with a stored support id
 * and a generated signature. Only after login succeeds does it show two tabs backed by
 * SupportAdapter, one per conversation category. When the activity stops, it posts a logout event
 * on the event bus.
 */
package com.raltazo.activity.support

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.entity.event.EventCode
import com.raltazo.utils.kotlin.spf
import com.raltazo.utils.kotlin.toast
import com.raltazo.utils.tim.GenerateTestUserSig
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import org.greenrobot.eventbus.EventBus

class SupportActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.ac_tab_n_viewpager

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("客服中心")
        val list = arrayListOf("单人", "群聊")
        val id = spf(this).timSupportID
        var tablayout = findViewById<TabLayout>(R.id.tablayout)
        // The tabs stay hidden and no pager adapter is set until the login success callback runs,
        // so no conversation page is created before login.
        tablayout.visibility = View.GONE
        TUIKit.login(id, GenerateTestUserSig.genTestUserSig(id), object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {
                val tablayout = findViewById<TabLayout>(R.id.tablayout)
                tablayout.visibility = View.VISIBLE
                val viewPager2 = findViewById<ViewPager2>(R.id.pager)
                viewPager2.setAdapter(SupportAdapter(this@SupportActivity))

                // Tab labels are taken from list by position, matching the category each page's
                // fragment receives (0 for the first tab, 1 for the second).
                TabLayoutMediator(
                    findViewById<TabLayout>(R.id.tablayout), findViewById<ViewPager2>(R.id.pager)
                ) { tab: TabLayout.Tab, position: Int ->
                    tab.text = list.get(position)
                }.attach()

            }

            override fun onError(module: String?, code: Int, desc: String?) {
                // The error toast is posted to the UI thread through runOnUiThread.
                runOnUiThread(Runnable {
                    toast(
                        this@SupportActivity, "IM 登录失败, errCode = $code, errInfo = $desc"
                    )
                })
            }
        })

    }

    override fun onStop() {
        // This is posted on every stop, including when another screen covers this one, before the
        // superclass handles onStop.
        EventBus.getDefault().post(EventCode("CODE_LOGOUT_SUPPORT"))
        super.onStop()
    }

    override fun initData() {
    }
}
