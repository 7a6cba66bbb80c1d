/*
 * Sends user feedback: the text from the description and contact fields, plus the URLs of the
 * images held by ImagesUploadUtil, go to submitFeedback as one JSON body. initViews binds the util
 * to its RecyclerView and reads both fields only when the submit button is pressed.
 * onActivityResult passes every result, with its request code, to the util before the base class.
 * Success closes the screen; an error just shows its message.
 */
package com.raltazo.activity.settings

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.alibaba.fastjson.JSONObject
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.ImagesUploadUtil
import com.raltazo.utils.kotlin.toast
import com.raltazo.utils.kotlin.txt

class FeedbackActivity : BaseActivity() {

    private val imagesUploadUtil = ImagesUploadUtil()

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("意见反馈")

        imagesUploadUtil.init(this, findViewById(R.id.rv_feedback_images))

        findViewById<Button>(R.id.btn_feedback_submit).setOnClickListener {
            submitFeedback(findViewById<EditText>(R.id.et_feedback_desc).txt(),
                    findViewById<EditText>(R.id.et_feedback_contact).txt())
        }
    }

    private fun submitFeedback(content: String, mobile: String) {
        val obj = JSONObject()

        val imageList: MutableList<String> = ArrayList()
        for (image in imagesUploadUtil.imageList()) {
            imageList.add(image.url)
        }

        obj["images"] = imageList
        obj["content"] = content
        // The contact text is sent under the key "mobile" as typed; no format or emptiness check
        // is made here.
        obj["mobile"] = mobile

        RetrofitHelper.getInstance().submitFeedback(obj).subscribe(object : BaseSubscriber<String>() {
            override fun success(result: BaseResult<String>) {
                toast("反馈提交成功")
                finish()
            }

            override fun error(errormsg: String) {
                toast(errormsg)
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        imagesUploadUtil.onResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutResId(): Int = R.layout.ac_feedback
    override fun initData() {
    }
}
