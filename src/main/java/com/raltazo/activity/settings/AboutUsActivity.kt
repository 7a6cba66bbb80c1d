/*
 * Shows the about-us text: initData requests the application info of type "aboutUs" and renders
 * the returned value as HTML in tv_content. A failed request only shows the error message as a
 * toast, and the text view keeps whatever the layout gives it.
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

class AboutUsActivity : BaseActivity() {

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("关于我们")
    }

    override fun initData() {
        RetrofitHelper.getInstance().getApplicationInfo(hashMapOf("type" to "aboutUs")).subscribe(object :
                BaseSubscriber<ApplicationBean>() {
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

    override fun getLayoutResId(): Int = R.layout.ac_about_us
}
