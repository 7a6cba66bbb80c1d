/*
 * Collects screenshots through ImagesUploadUtil on a RecyclerView and posts their URLs, with the
 * sport id taken from the launching intent, to uploadGamePlayCaptures. initViews must run first so
 * that the util is bound to its list and sportId is read. onActivityResult feeds every activity
 * result back to the util, and the submit button reads the util's list only at click time. A
 * successful reply closes the screen; a failing one only shows the error as a toast.
 */
package com.raltazo.activity.message

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.alibaba.fastjson.JSONObject
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.ImagesUploadUtil
import com.raltazo.utils.kotlin.toast

class UploadGameCapturesActivity : BaseActivity() {

    /**
     * Empty until initViews reads the extras; the click handler passes whatever value it holds
     * when tapped.
     */
    private var sportId = ""

    private val imagesUploadUtil = ImagesUploadUtil()

    override fun initViews(savedInstanceState: Bundle?) {

        setTitle("上传游戏截图")

        imagesUploadUtil.init(this, findViewById(R.id.rv_game_play_images))

        intent.extras?.let {
            // Throws if extras exist without this key. With no extras at all, sportId stays empty
            // and is still sent.
            sportId = it.getString("BUNDLE_KEY_MEMBER_ID")!!
        }

        findViewById<Button>(R.id.btn_game_play_submit).setOnClickListener {
            submit(sportId)
        }
    }

    /**
     * Builds the body from the url of each item imageList() returns at call time; with no images
     * picked, an empty list is sent.
     */
    private fun submit(sportId: String) {
        val obj = JSONObject()

        val imageList: MutableList<String> = ArrayList()
        for (image in imagesUploadUtil.imageList()) {
            imageList.add(image.url)
        }

        obj["images"] = imageList
        obj["sport_id"] = sportId

        RetrofitHelper.getInstance().uploadGamePlayCaptures(obj).subscribe(object : BaseSubscriber<Any>() {
            override fun success(result: BaseResult<Any>) {
                toast("图片上传成功")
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

    override fun getLayoutResId(): Int = R.layout.ac_upload_game_captures

    override fun initData() {
    }
}
