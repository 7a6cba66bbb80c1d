/*
 * Files a report against a user: the reported name and the description fields, with the URLs of
 * images collected by ImagesUploadUtil, are posted together to submitReport. The util is bound to
 * rv_report_image in initViews, and every activity result is passed to it before the base class
 * sees it. Both fields and the image list are read only when the submit button is pressed. Success
 * closes the screen; an error only shows its message.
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

class IllegalReportActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.ac_illegal_report

    private val imagesUploadUtil = ImagesUploadUtil()
    override fun initViews(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.illegal_report))
        imagesUploadUtil.init(this, findViewById(R.id.rv_report_image))

        findViewById<Button>(R.id.btn_report_submit).setOnClickListener {
            submitReport(findViewById<EditText>(R.id.et_report_user).txt(),
                    findViewById<EditText>(R.id.et_report_desc).txt())
        }
    }

    /**
     * Arguments arrive as (userName, content) from et_report_user and et_report_desc; swapping
     * them would send the name as the report text.
     */
    private fun submitReport(userName: String, content: String) {
        var obj = JSONObject()

        val imageList: MutableList<String> = ArrayList()
        for (image in imagesUploadUtil.imageList()) {
            imageList.add(image.url)
        }

        obj["images"] = imageList
        obj["content"] = content
        obj["user_name"] = userName

        RetrofitHelper.getInstance().submitReport(obj).subscribe(object : BaseSubscriber<String>() {
            override fun success(result: BaseResult<String>) {
                toast("举报成功")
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

    override fun initData() {
    }
}
