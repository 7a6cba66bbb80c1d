/*
 * Runs the withdrawal screen. It shows the balance passed in the launching intent, previews the
 * amount left after the fee while the user types, and submits a withdrawal once a WeChat account
 * is bound. The bind status is requested from initViews, and the fee and the description text are
 * requested from initData. Binding starts a WeChat auth request, and the code it returns arrives
 * through onNewIntent, which posts it to bindWeChat. The shared flag wechatAuth gates the withdraw
 * button, while fee and rate drive the preview.
 */
package com.raltazo.activity.wallet

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher

import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.misc.ApplicationBean
import com.raltazo.entity.user.Fee
import com.raltazo.entity.user.UserBindInf
import com.raltazo.entity.user.UserDetailsInfoBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.toast
import com.raltazo.utils.kotlin.txt
import com.raltazo.utils.kotlin.WXShareUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.ac_with_draw.*

class WithDrawActivity : BaseActivity() {

    // Set only by loadFee. The amount preview stays blank until this is non-null.
    var fee: Fee? = null

    private var userInfoBean: UserDetailsInfoBean? = null

    // Becomes true when getBindInf finds a non-empty nickname or bindWeChat gets errorcode "0". It
    // blocks both withdrawing and a repeated auth request.
    private var wechatAuth = false

    // Withdrawal fee as a percentage of the amount
    var rate: Double? = 0.0

    override fun getLayoutResId(): Int {
        return R.layout.ac_with_draw
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("提现")
        intent.extras?.let {
            // loadFee reads is_vip from this bean, so without extras the non-VIP fee rate applies.
            userInfoBean = it.getSerializable("BUNDLE_KEY_USER_INF") as UserDetailsInfoBean?
            userInfoBean?.let {
                tv_withdraw_balance.text = "可提现金额：${it.balance}"
            }
        }
        btn_withdraw.setOnClickListener {
            // Rejects empty, non-numeric, zero and negative input. For example, "abc" parses to
            // null, falls back to 0.0 and is refused.
            if(txt(et_with_draw_amount).isNullOrEmpty() || (txt(et_with_draw_amount).toDoubleOrNull() ?: 0.0) <=0 ) {
                toast(this, "请输入正确的金额")
                return@setOnClickListener
            }
            // The amount is checked before the binding, so an invalid amount shows its toast even
            // when WeChat is unbound.
            if(!wechatAuth) {
                toast(this, "你尚未绑定微信")
                return@setOnClickListener
            }
            withDraw(txt(et_with_draw_amount))
        }
        tv_withdraw_bind_wechat.setOnClickListener {
            onBindWeChat()
        }
        et_with_draw_amount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                if (text.toDoubleOrNull() == null) {
                    // Clearing the field, or a text that is not yet a number ("." or "-"), also
                    // clears the preview.
                    text_balance.text = ""
                    return
                }
                // Until the fee has loaded, a numeric input leaves the previous preview text in
                // place.
                fee?.let {
                    val money = text.toDouble()
                    // The rate is a percentage. With money 100 and rate 2, 100 - 2 * 100 / 100
                    // gives 98, shown as "实际到账：98.00元".
                    val afterAmount = money - rate!! * money / 100
                    text_balance.text = String.format("实际到账：%.2f元", afterAmount)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        getBindInf()
    }


    private fun onBindWeChat() {
        // Does nothing once bound, so the label showing the nickname cannot start a second
        // binding.
        if(wechatAuth) {
            return
        }
        if(!WXShareUtil.isWeixinAvilible(this)) {
            toast(this,"你还没安装微信")
            return
        }
        val wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        val req = SendAuth.Req()
        // Asks for user-info scope and tags the request with state "withDraw". The auth result
        // comes back later through onNewIntent.
        req.scope = "snsapi_userinfo"
        req.state = "withDraw"
        wxApi.sendReq(req)
    }

    override fun initData() {
        loadFee()
        getDesc()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        // Carries the auth code from the WeChat response. A blank code ends here without a bind
        // request.
        var code: String = intent.getStringExtra("KEY_CODE")
        if(code.isBlank()) {
            return
        }
        bindWeChat(code)
    }

    private fun getBindInf() {
        RetrofitHelper.getInstance().getBindWeChatInfo(hashMapOf())
                .subscribe(object : BaseSubscriber<UserBindInf>() {
                    override fun success(result: BaseResult<UserBindInf>) {
                        // An empty nickname counts as unbound, so the label keeps its default
                        // text.
                        if(result.data.wechat_nickname.length >0) {
                            wechatAuth = true
                            tv_withdraw_bind_wechat.text = result.data.wechat_nickname
                        }
                    }

                    override fun error(errormsg: String) {
                        toast(this@WithDrawActivity, errormsg)
                    }
                })
    }

    private fun loadFee() {
        RetrofitHelper.getInstance().fee.subscribe(object : BaseSubscriber<Fee>() {
            override fun success(result: BaseResult<Fee>) {
                fee = result.data
                // An is_vip value of 1 selects the VIP fee. A missing fee or field value leaves
                // rate null.
                rate = if(userInfoBean?.is_vip == 1) {
                    fee?.balance_draw_fee_vip?.value
                }else {
                    fee?.balance_draw_fee?.value
                }
            }

            override fun error(e: String) {
                toast(this@WithDrawActivity, e)
            }
        })
    }

    private fun getDesc() {
        val hashmap = hashMapOf<String, String>()
        hashmap["type"] = "drawDescription"
        RetrofitHelper.getInstance().getApplicationInfo(hashmap)
                .subscribe(object : BaseSubscriber<ApplicationBean>() {
                    override fun success(result: BaseResult<ApplicationBean>) {
                        // The description arrives as HTML markup and is rendered as styled text.
                        text_desc.text = Html.fromHtml(result.data.value)
                    }

                    override fun error(errormsg: String) {
                        toast(this@WithDrawActivity, errormsg)
                    }
                })
    }

    private fun bindWeChat(code: String) {
        RetrofitHelper.getInstance().bindWeChat(hashMapOf("code" to code))
                .subscribe(object : BaseSubscriber<Any?>() {
                    override fun success(result: BaseResult<Any?>) {
                        // Only errorcode "0" marks the account as bound. The label is not changed
                        // here, unlike in getBindInf.
                        if(result.errorcode == "0") {
                            toast(this@WithDrawActivity, "绑定成功")
                            wechatAuth = true
                        }
                    }

                    override fun error(errormsg: String) {
                        toast(this@WithDrawActivity, errormsg)
                    }
                })
    }


    private fun withDraw(money: String) {
        val params = hashMapOf<String, String>()
        // Sends the amount string exactly as typed, not the parsed number.
        params["money"] = money
        params["type"] = "1"
        RetrofitHelper.getInstance().withDraw(params)
                .subscribe(object : BaseSubscriber<String>() {
                    override fun success(result: BaseResult<String>) {
                        toast(this@WithDrawActivity, "提现成功")
                       // Closes the screen only after a successful withdrawal. On an error the
                       // screen stays open so the user can retry.
                       finish()
                    }

                    override fun error(errormsg: String) {
                        toast(this@WithDrawActivity, errormsg)
                    }
                })
    }
}
