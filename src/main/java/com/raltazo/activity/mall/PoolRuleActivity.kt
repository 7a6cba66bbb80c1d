/*
 * Shows the game rules page. It reuses the about-us layout, sets the title, and in initData
 * requests the application info entry of type "playRule", then renders its HTML value into
 * tv_content or toasts the error message.
 */
package com.raltazo.activity.mall

import android.os.Bundle
import android.text.Html

import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.misc.ApplicationBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.toast

import kotlinx.android.synthetic.main.ac_about_us.*

class PoolRuleActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.ac_about_us

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("玩法规则")
    }

    override fun initData() {
        // The type key selects which text entry the server returns, and Html.fromHtml turns its
        // markup into styled text.
        RetrofitHelper.getInstance().getApplicationInfo(hashMapOf("type" to "playRule"))
            .subscribe(object : BaseSubscriber<ApplicationBean>() {
                override fun success(result: BaseResult<ApplicationBean>) {
                    tv_content.text = Html.fromHtml(result.data.value)
                }

                override fun error(errormsg: String) {
                    toast(errormsg)
                }
            })
    }
}
