/*
 * Shows one doll's details, fetched by its id, and lets the user buy it. initViews reads the id
 * from the intent extras, initData requests the details only when an id was found, and fillUI
 * fills the views and attaches the buy handler. A successful purchase posts CODE_MALL and closes
 * the screen.
 */
package com.raltazo.activity.mall

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.mall.DollInfo
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.Util
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.toast

import org.greenrobot.eventbus.EventBus

class DollDetailsActivity : BaseActivity() {
    private var dollId: String? = null
    override fun initData() {
        // dollId is set only in initViews, so this check relies on that having run. getDollDetail
        // also rejects an empty id.
        if (dollId != null) {
            getDollDetail()
        }
    }



    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("玩偶详情")
        intent.extras?.let {
            dollId = it.getString("EXTRA_KEY")
        }
        // The button is enabled but has no click listener until fillUI runs, so taps before the
        // details load do nothing.
        findViewById<Button>(R.id.bt_confirm).isEnabled = true
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_doll_detail
    }

    private fun getDollDetail() {
        if (TextUtils.isEmpty(dollId)) return
        RetrofitHelper.getInstance().getDollDetail(
            hashMapOf(
                "id" to dollId
            )
        )
            .subscribe(object : BaseSubscriber<DollInfo>() {
                override fun success(result: BaseResult<DollInfo>) {
                    fillUI(result.data)
                }

                override fun error(errormsg: String) {
                    toast(this@DollDetailsActivity, errormsg)
                }
            })
    }

    fun fillUI(data: DollInfo) {
        findViewById<ImageView>(R.id.iv_doll).load(data.image, false)
        findViewById<TextView>(R.id.tv_name).text = data.name
        findViewById<TextView>(R.id.tv_remain).text = "剩余：" + data.stock
        findViewById<TextView>(R.id.tv_desc).text = data.introduction
        // The label is the price followed by the text Util.getTextType gives for pay_type.
        // pay_type is parsed with toInt, so it must be numeric; a null pay_type leaves no suffix.
        findViewById<Button>(R.id.bt_confirm).text = "立即购买 ${data.price}${data.pay_type?.let { Util.getTextType(it.toInt()) } ?: ""}"
        findViewById<Button>(R.id.bt_confirm).setOnClickListener { buy() }
    }

    private fun buy() {
        // Uses the same empty-id guard as getDollDetail, and both send the id under the key "id".
        if (TextUtils.isEmpty(dollId)) return
        RetrofitHelper.getInstance().buyDoll(
             hashMapOf(
                 "id" to dollId
             )
        )
        .subscribe(object : BaseSubscriber<Any>() {
            override fun success(result: BaseResult<Any>) {
                toast(this@DollDetailsActivity, "购买成功")
                EventBus.getDefault().post(EventCode("CODE_MALL"))
                finish()
            }

            override fun error(errormsg: String) {
                toast(this@DollDetailsActivity, errormsg)
            }
        })

    }
}
