/*
 * Lets the user top up their balance through WeChat Pay. initViews shows the balance passed in the
 * intent extras. The button sends the entered amount to the server, and the signed parameters it
 * returns are copied into a PayReq and sent to the WeChat app. The outcome arrives as an EventCode
 * on the event bus, where onEvent toasts it and closes the screen on success.
 */
package com.raltazo.activity.mall

import android.os.Bundle

import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.team.WechatPayInfoBean
import com.raltazo.entity.user.UserDetailsInfoBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.toast
import com.raltazo.utils.kotlin.txt
import com.raltazo.utils.kotlin.WXShareUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.ac_top_up.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopUpActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.ac_top_up

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("充值")

        val extras = intent.extras
        if (extras != null) {
            // The extra may be absent, so the cast allows null, and the balance label is then left
            // unchanged.
            userInfoBean = extras.getSerializable("BUNDLE_KEY_USER_INF") as UserDetailsInfoBean?
            userInfoBean?.run {
                tv_balance.text = "￥："+balance
            }
        }
    }

    override fun initData() {
        registerEvent()

        btn_top_up.setOnClickListener {
            // The amount is sent exactly as typed, with no local parsing.
            wechatTopUp(et_top_up_amount.txt())
        }
    }

    var userInfoBean: UserDetailsInfoBean? = null

    private fun wechatTopUp(amount: String){
        // Checks for the WeChat app before calling the server, so no top-up request is sent when
        // the app is missing.
        if (!WXShareUtil.isWeixinAvilible(this)) {
            toast("你还没安装微信")
            return
        }
        RetrofitHelper.getInstance().wechatTopUp(hashMapOf("amount" to amount))
            .subscribe(object : BaseSubscriber<WechatPayInfoBean>() {
                override fun success(result: BaseResult<WechatPayInfoBean>) {
                    result.data.run {
                        //开发者AppId
                        val payAPI = WXAPIFactory.createWXAPI(this@TopUpActivity, null)
                        payAPI.registerApp("YOUR_WECHAT_APP_ID")
                        //请求信息
                        val req = PayReq()
                        req.appId = "YOUR_WECHAT_APP_ID"
                        // partnerId, prepayId, nonceStr, timeStamp and sign are copied unchanged
                        // from the server's params, because the sign value is computed over them.
                        req.partnerId = params.partnerid
                        req.prepayId = params.prepayid
                        req.nonceStr = params.noncestr
                        req.timeStamp = params.timestamp
                        req.packageValue = "Sign=WXPay"
                        req.sign = params.sign
                        //发起请求
                        payAPI.sendReq(req)
                    }
                }

                override fun error(errormsg: String) {
                    toast(errormsg)
                }
            })
    }

    /**
     * Sticky, so an event posted before registration is still delivered once registerEvent runs.
     * An extParams value of "1" means paid and closes the screen. "2" and "3" both report
     * cancellation and keep the screen open, and other values or null are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event:EventCode){
        event.extParams?.run {
            when (this) {
                "1"->{
                    toast("支付成功!")
                    finish()
                }
                "2"->{
                    toast("支付取消")
                }
                "3"->{
                    toast("支付取消")
                }
            }
        }
    }
}
