/*
 * Lets the user pick a diamond top-up option and pay for it either from their balance or through
 * WeChat Pay. initViews shows the current diamond count passed in the intent. initData disables
 * the purchase button, fetches the options and wires the button to the chosen payment method.
 * specId is shared between the option grid, which changes it on tap, and the purchase click, which
 * sends it. A balance payment completes on the server's reply, while a WeChat payment completes
 * only when a CODE_PAYMENT_RESULT event reaches onEvent; both paths post CODE_BALANCE_UPDATE and
 * close the screen.
 */
package com.raltazo.activity.mall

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
     * Id of the selected top-up option. It stays -1 until fillSpecs receives a non-empty list, and
     * the purchase button stays disabled while it is -1.
     */
    private var specId: Int = -1
    private var userInfoBean: UserDetailsInfoBean? = null

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("钻石充值")
        registerEvent()

        intent.extras?.let {
            // The balance label is filled only when the caller put a UserDetailsInfoBean under
            // this key; otherwise it keeps its layout text.
            userInfoBean = it.getSerializable("BUNDLE_KEY_USER_INF") as UserDetailsInfoBean?

            userInfoBean?.let {
                // 填充余额信息
                this@DiamondTopUpActivity.findViewById<TextView>(R.id.tv_diamonds_top_up_remains).text = it.diamond
            }
        }
    }

    override fun initData() {

        // 让充值按钮不可用, 并去抓充值金额数据
        findViewById<Button>(R.id.btn_purchase).isEnabled = false
        getSpecs()

        // 处理充值按钮的点击事件
        findViewById<Button>(R.id.btn_purchase).setOnClickListener {

            // This when has no else branch, so if neither payment radio button is checked, the tap
            // does nothing.
            when (this@DiamondTopUpActivity.findViewById<RadioGroup>(R.id.rg_diamonds_top_up_payment_method).checkedRadioButtonId) {

                R.id.arb_payment_method_balance -> {
                    // Pay type "3" pays from the balance. topUp treats every type other than "1"
                    // as a direct payment whose server reply is final.
                    topUp("3", specId.toString())
                }

                R.id.arb_payment_method_wechat -> {
                    wechatTopUp()
                }
            }
        }
    }

    /**
     * 去抓充值金额数据
     */
    private fun getSpecs() {
        RetrofitHelper.getInstance().diamondTopUpSpec.subscribe(object : BaseSubscriber<List<DiamondTopUpBean>>() {
            override fun success(result: BaseResult<List<DiamondTopUpBean>>) {
                this@DiamondTopUpActivity.fillSpecs(result.data)
            }

            override fun error(errormsg: String) {
                toast(this@DiamondTopUpActivity, errormsg)
            }
        })
    }

    /**
     * 显示充值金额, 可以有多个, 并提供多金额切换功能
     */
    private fun fillSpecs(data: List<DiamondTopUpBean>) {
        // An empty list leaves the grid without an adapter and the purchase button disabled.
        if (data.isNotEmpty()) {
            findViewById<Button>(R.id.btn_purchase).isEnabled = true
            // The first option is preselected, which matches the initial itemIndex of 0 below.
            specId = data.first().id

            findViewById<RecyclerView>(R.id.rv_diamonds_top_up_specs).layoutManager = GridLayoutManager(this@DiamondTopUpActivity, 3)

            val adapter = AbsBaseListAdapter<DiamondTopUpBean>(R.layout.it_diamonds_specs)

            // The click and bind lambdas both capture itemIndex, and it is the only record of
            // which row is highlighted.
            var itemIndex = 0

            adapter.setOnItemClickListener { view, bean, position ->
                itemIndex = position

                specId = bean.id

                // Rebinds every row so the old selection loses its highlight and the new one gains
                // it. For example, tapping the third option sets itemIndex to 2, so only position
                // 2 is drawn with #5C78FF and the others with #121624.
                adapter.notifyDataSetChanged()
            }

            adapter.setOnBind { vh, item, position ->
                val selected = position == itemIndex
                vh.getView<RelativeLayout>(R.id.rl_goods_details_spec_amount).backgroundTintList = ColorStateList.valueOf(Color.parseColor(if (selected) "#5C78FF" else "#121624"))
                vh.getView<TextView>(R.id.it_goods_details_spec_amount).let {
                    it.text = "${item.diamond} 钻"
                    it.setTextColor(it.resources.getColor(if (selected) R.color.white else R.color.text_gray1))
                }
                vh.getView<TextView>(R.id.it_goods_details_spec_price).let {
                    it.text = "￥${item.amount}"
                    it.setTextColor(it.resources.getColor(if (selected) R.color.YB8 else R.color.text_gray1))
                }
            }

            findViewById<RecyclerView>(R.id.rv_diamonds_top_up_specs).adapter = adapter

            this@DiamondTopUpActivity.findViewById<RecyclerView>(R.id.rv_diamonds_top_up_specs)
            .addItemDecoration(
                    SpacesItemDecoration(
                        left = px2dp(15),
                        top = px2dp(15),
                        right = px2dp(15),
                        includeEdge = true,
                        spanCount = 3
                    )
            )

            // Data is added after the adapter and decoration are attached, so the first bind
            // already sees itemIndex 0 and specId of the first option.
            adapter.addData(data)
        }

    }

    private fun topUp(type: String, optionId: String) {

        RetrofitHelper.getInstance().diamondTopUp(
                hashMapOf(
                        "pay_type" to type,
                        "option_id" to optionId
                )
        ).subscribe(object : BaseSubscriber<WechatPayInfoBean>() {
            override fun success(result: BaseResult<WechatPayInfoBean>) {
                // Type "1" is WeChat: the reply carries the signed order parameters, which are
                // handed to the WeChat app. No success toast or balance event is sent here; that
                // waits for onEvent.
                if (type == "1") {

                    result.data.let {
                        val iwxApi = WXAPIFactory.createWXAPI(this@DiamondTopUpActivity, null)
                        iwxApi.registerApp("YOUR_WECHAT_APP_ID")

                        val request = PayReq().apply {
                            appId = "YOUR_WECHAT_APP_ID"
                            partnerId = it.params.partnerid
                            prepayId = it.params.prepayid
                            nonceStr = it.params.noncestr
                            timeStamp = it.params.timestamp
                            packageValue = "Sign=WXPay"
                            sign = it.params.sign
                        }

                        iwxApi.sendReq(request)
                    }
                } else {
                    // For balance payments only errorcode "0" counts as success. Any other code
                    // that reaches success shows nothing and keeps the screen open.
                    if (result.errorcode == "0") {
                        toast(this@DiamondTopUpActivity, "充值成功!")
                        // 发送余额更新通知
                        postEventAndFinish()
                    }
                }
            }

            override fun error(e: String) {
                toast(this@DiamondTopUpActivity, e)
            }

        })


    }

    /**
     * Shared by the balance path and the WeChat result path, so both end the same way, with the
     * event posted before the activity finishes.
     */
    private fun postEventAndFinish() {
        EventBus.getDefault().post(EventCode("CODE_BALANCE_UPDATE"))
        finish()
    }

    private fun wechatTopUp() {
        // Without WeChat installed, no order is requested from the server and specId is not sent.
        if (!WXShareUtil.isWeixinAvilible(this@DiamondTopUpActivity)) {
            toast(this@DiamondTopUpActivity, "你还没安装微信")
            return
        }

        topUp("1", specId.toString())
    }

    /**
     * Sticky, so the most recent CODE_PAYMENT_RESULT posted before this activity subscribed is
     * still delivered, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(codeJump: EventCode) {
        // 接收微信支付返回结果
        when(codeJump.type) {

            "CODE_PAYMENT_RESULT" -> {

                // extParams "1" means success, while "2" and "3" are treated as cancellation. Any
                // other value is ignored and the screen stays open.
                when(codeJump.extParams) {
                    "1" -> {
                        toast(this@DiamondTopUpActivity, "充值成功!")
                        // 发送余额更新通知
                        postEventAndFinish()
                    }
                    "2", "3" -> {
                        toast(this@DiamondTopUpActivity, "支付取消")
                        return
                    }
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.ac_diamonds_top_up
    }
}
