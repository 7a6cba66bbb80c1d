/*
 * Shows the beginner guide by reusing the about-us layout: initData fetches the application info
 * of type "rookieGuide" and renders its value as HTML into that layout's tv_content. Only the type
 * key and the title differ from the about-us screen; errors appear as a toast.
 */
package com.raltazo.activity.settings

import android.os.Bundle
import android.text.Html
import android.widget.TextView
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.misc.ApplicationBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.toast

class GuideActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.ac_about_us

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("新手指引")
    }

    override fun initData() {
        RetrofitHelper.getInstance().getApplicationInfo(hashMapOf("type" to "rookieGuide")).subscribe(object : BaseSubscriber<ApplicationBean>() {
            override fun success(result: BaseResult<ApplicationBean>) {
                findViewById<TextView>(R.id.tv_content).apply {
                    text = Html.fromHtml(result.data.value)
                }
            }

            override fun error(errormsg: String) {
                toast(errormsg)
            }
        })
    }
}
