/*
 * Lets the user publish points for sale at a bounty price, and previews the amount received after
 * a percentage fee. initData starts two independent requests. One loads the user's VIP flag and
 * then chains into getFee, which picks the VIP or normal fee setting and stores it in rate. The
 * other loads the HTML rule text. The bonus field's text watcher reads rate on each edit.
 * releaseIntegral checks both fields and submits them, then posts CODE_MALL and closes on success.
 */
package com.raltazo.activity.mall

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.misc.ApplicationBean
import com.raltazo.entity.user.UserDetailsInfoBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.toast
import kotlinx.android.synthetic.main.activity_integral_release.*
import org.greenrobot.eventbus.EventBus

/**
 * 发布积分
 */
class IntegralReleaseActivity : BaseActivity() {


    /**
     * Only the value 1 counts as VIP in getFee; null, 0 and any other value all use the normal
     * fee.
     */
    var isVip: Int? = 0

    /**
     * A percentage. It stays 0.0 until getFee succeeds, so earlier edits preview the full bonus.
     */
    var rate: Double? = 0.0

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("我要发布")


        edit_bonus.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                var text: String = s.toString()

                // A text that is not yet a number (empty, "." or "-") clears the preview.
                if (text.toDoubleOrNull() == null) {
                    text_bonus.text = ""
                } else {
                    val bonus: Double = text.toDouble()
                    // Subtracts the fee percentage: bonus 100 with rate 5 gives 100 - 100 * 5 /
                    // 100 = 95.
                    val realBonus: Double = bonus - bonus * rate!! / 100
                    // Two decimals, so 95 shows as 95.00. A rate that arrives later is not applied
                    // until the field is edited again.
                    text_bonus.text = String.format("实际到账：%.2f赏金", realBonus)
                }


            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        bt_confirm.setOnClickListener {

            releaseIntegral()

        }
    }

    override fun initData() {
        getUserInf()
        getRule()
    }


    private fun getUserInf() {
        RetrofitHelper.getInstance().getUserInfo()
            .subscribe(object : BaseSubscriber<UserDetailsInfoBean>() {
                override fun success(result: BaseResult<UserDetailsInfoBean>) {
                    isVip = result.data.is_vip
                    // Called only after the VIP flag is known, because the fee setting's title
                    // depends on it.
                    getFee()
                }

                override fun error(errormsg: String) {
                    toast(errormsg)
                }
            })


    }

    private fun getFee() {

        // Both settings share the same type; only the title differs, ending in _vip for VIP users.
        val title: String =
            if (isVip != null && isVip == 1) "integral_transaction_fee_vip" else "integral_transaction_fee"

        val params = HashMap<String, String>()

        params.set("type", "integral_transaction_fee")
        params.set("title", title)

        RetrofitHelper.getInstance().getApplicationInfo(params)
            .subscribe(object : BaseSubscriber<ApplicationBean>() {
                override fun success(result: BaseResult<ApplicationBean>) {
                    // The setting's value is parsed as the fee percentage that the text watcher
                    // uses.
                    rate = result.data.value.toDouble()
                }

                override fun error(errormsg: String) {
                    toast(errormsg)
                }
            })

    }

    private fun getRule() {

        val params = HashMap<String, String>()

        params.set("type", "integralTransaction")


        RetrofitHelper.getInstance().getApplicationInfo(params)
            .subscribe(object : BaseSubscriber<ApplicationBean>() {
                override fun success(result: BaseResult<ApplicationBean>) {
                    // The server value is HTML and is rendered as styled text.
                    text_tip.text = Html.fromHtml(result.data.value)
                }

                override fun error(errormsg: String) {
                    toast(errormsg)
                }
            })
    }

    private fun releaseIntegral() {

        var integral: String = edit_integral.text.toString()
        var bonus: String = edit_bonus.text.toString()

        // An empty field's own hint is shown as the error message. Only emptiness is checked, and
        // the strings are sent as entered.
        if (TextUtils.isEmpty(integral)) {
            toast(edit_integral.hint.toString())
            return
        }


        if (TextUtils.isEmpty(bonus)) {
            toast(edit_bonus.hint.toString())
            return
        }


        val params = HashMap<String, String>()
        params.set("integral", integral)
        // The gross bonus the user typed is sent under the key balance, not the previewed amount
        // after the fee.
        params.set("balance", bonus)

        RetrofitHelper.getInstance().releaseIntegral(params)
            .subscribe(object : BaseSubscriber<Any?>() {
                override fun success(result: BaseResult<Any?>) {
                    toast("发布成功")
                    // Posting CODE_MALL lets mall screens registered for it refresh before this
                    // one closes.
                    EventBus.getDefault().post(EventCode("CODE_MALL"))
                    finish()
                }

                override fun error(errormsg: String) {
                    toast(errormsg)
                }
            })

    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_integral_release
    }
}
