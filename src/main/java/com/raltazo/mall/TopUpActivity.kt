/*
 * Tops up the user's balance through WeChat Pay. initViews shows the current balance from the user
 * passed in the extras. initData registers for events and wires the button to send the typed
 * amount to the server, which returns signed prepay parameters. Those parameters are packed into a
 * PayReq and handed to the WeChat app. The result arrives later as a sticky EventCode, and its
 * extParams decide between a success toast that closes the screen and a cancellation toast.
 */
package com.raltazo.mall

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.team.WechatPayInfoBean
import com.raltazo.entity.user.UserDetailsInfoBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.WXShareUtil
import com.raltazo.utils.kotlin.toast
import com.raltazo.utils.kotlin.txt
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值
 */
class TopUpActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.ac_top_up

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("充值")
        intent.extras?.let {
            userInfoBean = it.getSerializable("BUNDLE_KEY_USER_INF") as UserDetailsInfoBean?
            userInfoBean?.let {
                // Runs only when a user was passed. Otherwise the balance view keeps its layout
                // text.
                findViewById<TextView>(R.id.tv_balance).text = "￥：${it.balance}"
            }
        }
    }

    var userInfoBean: UserDetailsInfoBean? = null

    override fun initData() {
        registerEvent()
        findViewById<Button>(R.id.btn_top_up).setOnClickListener {
            // The amount is sent as the raw typed text, not parsed into a number.
            wechatTopUp(findViewById<EditText>(R.id.et_top_up_amount).txt())
        }
    }

    private fun wechatTopUp(amount: String) {
        // Checking for WeChat first means no server order is requested when there is no app to pay
        // with.
        if (!(WXShareUtil.isWeixinAvilible(this@TopUpActivity))) {
            toast(this@TopUpActivity, "你还没安装微信")
            return
        }
        RetrofitHelper.getInstance().wechatTopUp(hashMapOf("amount" to amount)).subscribe(object : BaseSubscriber<WechatPayInfoBean>() {
            override fun success(result: BaseResult<WechatPayInfoBean>) {
                val data = result.data
                WXAPIFactory.createWXAPI(this@TopUpActivity, null).let {
                    it.registerApp("YOUR_WECHAT_APP_ID")
                    val req = PayReq()
                    req.appId = "YOUR_WECHAT_APP_ID"
                    // Partner id, prepay id, nonce, timestamp and sign are copied from the server
                    // unchanged. Together with the fixed package value they are the fields the
                    // server's signature covers, so changing any of them makes WeChat reject the
                    // request.
                    req.partnerId = data.params.partnerid
                    req.prepayId = data.params.prepayid
                    req.nonceStr = data.params.noncestr
                    req.timeStamp = data.params.timestamp
                    req.packageValue = "Sign=WXPay"
                    req.sign = data.params.sign
                    it.sendReq(req)
                }
            }

            // Failures only show the server's message; the screen stays open for another try.
            public override fun error(errormsg: String) {
                toast(this@TopUpActivity, errormsg)
            }
        })
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventCode) {
        // Because the subscription is sticky, a result posted before registration is still
        // delivered. "1" closes the screen, "2" and "3" only toast, and any other value is
        // ignored.
        when (event.extParams) {
            "1" -> {
                toast(this@TopUpActivity, "支付成功!")
                finish()
            }
            "2" -> {
                toast(this@TopUpActivity, "支付取消")
            }
            "3" -> {
                toast(this@TopUpActivity, "支付取消")
            }
        }
    }
}
