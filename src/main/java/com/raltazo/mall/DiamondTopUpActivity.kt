/*
 * Screen for buying diamonds, paid either from the account balance or through WeChat. It shows the
 * remaining diamonds passed in the launching intent, loads the purchasable specs into a
 * three-column grid and tracks the chosen spec in specId. The purchase click reads the payment
 * radio group and sends a top-up request with pay type "3" or "1". A balance top-up succeeds
 * directly from the server response. A WeChat top-up hands prepay data to the WeChat app and
 * finishes only when a payment-result event arrives in onEvent. Both success paths post a
 * balance-update event and close the screen.
 */
package com.raltazo.mall

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListAdapter
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.mall.DiamondTopUpBean
import com.raltazo.entity.team.WechatPayInfoBean
import com.raltazo.entity.user.UserDetailsInfoBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.SpacesItemDecoration
import com.raltazo.utils.kotlin.WXShareUtil
import com.raltazo.utils.kotlin.px2dp
import com.raltazo.utils.kotlin.toast
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DiamondTopUpActivity : BaseActivity() {
    /**
     * Stays null when the intent has no extras or no entry under that key; then the
     * remaining-diamond text is not set.
     */
    private var userInfoBean: UserDetailsInfoBean? = null

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("钻石充值")
        registerEvent()
        intent.extras?.let {
            userInfoBean = it.getSerializable("BUNDLE_KEY_USER_INF") as UserDetailsInfoBean?
            userInfoBean?.let {
                findViewById<TextView>(R.id.tv_diamonds_top_up_remains).text = it.diamond
            }
        }
    }

    override fun initData() {
        // Only fillSpecs enables the button, and only for a non-empty list, so a click can never
        // send the -1 default specId.
        findViewById<Button>(R.id.btn_purchase).isEnabled = false
        getSpecs()
        findViewById<Button>(R.id.btn_purchase).setOnClickListener {
            // Any other checked id, including none (-1), makes the click do nothing.
            when (findViewById<RadioGroup>(R.id.rg_diamonds_top_up_payment_method).checkedRadioButtonId) {
                R.id.arb_payment_method_balance -> {
                    topUp("3", specId.toString())
                }
                R.id.arb_payment_method_wechat -> {
                    wechatTopUp()
                }
            }
        }
    }

    /**
     * Shared by fillSpecs, the item click listener and the purchase click. It is -1 until specs
     * load, then the first spec's id, then the id of the last tapped item.
     */
    var specId = -1
    private fun getSpecs() {
        RetrofitHelper.getInstance().getDiamondTopUpSpec()
                .subscribe(object : BaseSubscriber<List<DiamondTopUpBean>>() {
                    override fun success(result: BaseResult<List<DiamondTopUpBean>>) {
                        fillSpecs(result.data)
                    }

                    override fun error(errormsg: String) {
                        toast(this@DiamondTopUpActivity, errormsg)
                    }
                })
    }

    /**
     * An empty list leaves the button disabled, the grid without an adapter and specId at -1.
     */
    private fun fillSpecs(data: List<DiamondTopUpBean>) {
        if (data.isNotEmpty()) {

            findViewById<Button>(R.id.btn_purchase).isEnabled = true

            // Preselects the first spec so specId agrees with selectedIndex 0 before any tap.
            specId = data.first().id
            findViewById<RecyclerView>(R.id.rv_diamonds_top_up_specs)
                    .layoutManager = GridLayoutManager(this, 3)
            //选中的规格位置
            var selectedIndex = 0
            val adapter = AbsBaseListAdapter<DiamondTopUpBean>(R.layout.it_goods_details_specs)
            // Records both position and id, then rebinds every row so the old highlight is cleared
            // and the new one drawn.
            adapter.setOnItemClickListener { _, t, p ->
                selectedIndex = p
                specId = t.id
                adapter.notifyDataSetChanged()
            }
            // Each row is coloured by comparing its position with selectedIndex, which this
            // closure shares with the click listener.
            adapter.setOnBind { helper, t, p ->
                val isCurrentItem = p == selectedIndex

                helper.getView<RelativeLayout>(R.id.rl_goods_details_spec_amount)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor(if (isCurrentItem) "#5C78FF" else "#121624"))
                helper.getView<TextView>(R.id.it_goods_details_spec_amount).run {
                    text = "${t.diamond} 钻"
                    setTextColor(resources.getColor(if (isCurrentItem) {
                        R.color.white
                    } else {
                        R.color.text_gray1
                    }))
                }


                helper.getView<TextView>(R.id.it_goods_details_spec_price).run {
                    text = "￥${t.amount}"
                    setTextColor(resources.getColor(if (isCurrentItem) {
                        R.color.YB8
                    } else {
                        R.color.text_gray1
                    }))
                }
            }

            findViewById<RecyclerView>(R.id.rv_diamonds_top_up_specs).adapter = adapter

            findViewById<RecyclerView>(R.id.rv_diamonds_top_up_specs)
                    .addItemDecoration(SpacesItemDecoration(px2dp(15), px2dp(15), 0, px2dp(15), true, 3, 0))

            // Rows bind only after adapter and decoration are attached, with position 0
            // highlighted first.
            adapter.addData(data)
        }
    }

    private fun topUp(type: String, optionId: String) {
        // Both payment types use this request and the same response type. Only the WeChat branch
        // reads the pay parameters.
        RetrofitHelper.getInstance().diamondTopUp(hashMapOf("pay_type" to type, "option_id" to optionId))
                .subscribe(object : BaseSubscriber<WechatPayInfoBean>() {
                    override fun success(result: BaseResult<WechatPayInfoBean>) {
                        // The PayReq is filled from the server's prepay parameters. The outcome
                        // arrives later through onEvent, not here.
                        if (type == "1") {
                            val payInfoBean = result.data
                            val iwxapi = WXAPIFactory.createWXAPI(this@DiamondTopUpActivity, null)
                            iwxapi.registerApp("YOUR_WECHAT_APP_ID")
                            val req = PayReq()
                            req.appId = "YOUR_WECHAT_APP_ID"
                            req.partnerId = payInfoBean.params.partnerid
                            req.prepayId = payInfoBean.params.prepayid
                            req.nonceStr = payInfoBean.params.noncestr
                            req.timeStamp = payInfoBean.params.timestamp
                            req.packageValue = "Sign=WXPay"
                            req.sign = payInfoBean.params.sign
                            iwxapi.sendReq(req)
                        } else {
                            // Only error code "0" counts as success. Any other code gives no toast
                            // and leaves the screen open.
                            if (result.errorcode == "0") {
                                toast(this@DiamondTopUpActivity, "充值成功!")
                                postEventAndFinish()
                            }
                        }
                    }

                    override fun error(e: String) {
                        toast(this@DiamondTopUpActivity, e)
                    }
                })
    }

    private fun postEventAndFinish() {
        // Lets subscribers to CODE_BALANCE_UPDATE react before this screen closes.
        EventBus.getDefault().post(EventCode("CODE_BALANCE_UPDATE"))
        finish()
    }

    private fun wechatTopUp() {
        // Checked before any request, so nothing is sent when WeChat is not installed.
        if (!WXShareUtil.isWeixinAvilible(this)) {
            toast(this, "你还没安装微信")
            return
        }

        topUp("1", specId.toString())
    }

    /**
     * Sticky delivery means a payment result posted before this activity registered is still
     * delivered once it registers, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventCode) {
        if (event.type == "CODE_PAYMENT_RESULT") {
            event.extParams?.let {
                // "1" is success, while "2" and "3" are both shown as cancelled. Any other value,
                // or a null extParams, is ignored.
                when (it) {
                    "1" -> {
                        toast(this@DiamondTopUpActivity, "充值成功!")
                        postEventAndFinish()
                    }
                    "2", "3" -> {
                        toast(this@DiamondTopUpActivity, "支付取消")
                    }
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.ac_diamonds_top_up
    }
}
