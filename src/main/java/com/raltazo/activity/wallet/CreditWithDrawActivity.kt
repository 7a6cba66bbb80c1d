/*
 * Lets the user ask to withdraw credits to an address. initData fetches the fee settings, and
 * fillUI picks the VIP or standard rate and minimum fee and shows the rule text. A text watcher on
 * the amount field then previews the cash and the fee, and the button posts the amount and the
 * address. rate and integral_min are the state that fillUI and the watcher share. fee stays null
 * until the fetch succeeds, and the watcher shows no preview until then.
 */
package com.raltazo.activity.wallet

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.user.Fee
import com.raltazo.entity.user.UserDetailsInfoBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.toast

class CreditWithDrawActivity : BaseActivity() {
    /**
     * Set only by a successful getFee; while it is null, the text watcher returns before computing
     * anything.
     */
    var fee: Fee? = null
    var userInfoBean: UserDetailsInfoBean? = null
    /**
     * Percentage rate used by the preview. fillUI replaces it with the VIP or the standard value
     * when the fee arrives.
     */
    var rate: Double? = 0.0
    /**
     * Minimum fee. The watcher also uses it as the smallest amount that gets a cash preview.
     */
    var integral_min: Double? = 0.0

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("积分提现申请")
        setupRightTextView("申请记录",
                View.OnClickListener { goActivity(CreditHistoryActivity::class.java) })
        intent.extras?.let {
            // If the extras hold no user under "BUNDLE_KEY_USER_INF", userInfoBean stays null and
            // fillUI takes the standard branch.
            userInfoBean = it.getSerializable("BUNDLE_KEY_USER_INF") as UserDetailsInfoBean?
        }
        findViewById<TextView>(R.id.tv_withdraw_balance).text =
                "可提现积分：￥${"%.2f".format(userInfoBean?.integral?.toDouble())}"
        findViewById<EditText>(R.id.edit_credit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val creditStr = s.toString()
                // A text that is not yet a number (empty, "." or "-") clears both previews.
                if (creditStr.toDoubleOrNull() == null) {
                    findViewById<TextView>(R.id.text_credit).text = ""
                    findViewById<TextView>(R.id.text_fee).text = ""
                } else {
                    if (fee == null)
                        return
                    val credit = creditStr.toDouble()
                    // An amount below the minimum clears only the cash preview; the fee preview
                    // keeps its previous text.
                    if (credit < integral_min!!) {
                        findViewById<TextView>(R.id.text_credit).text = ""
                        return
                    }
                    // Example with rate 5 and minimum 2: an amount of 100 gives a fee of 5 and
                    // cash of 95. An amount of 30 gives 1.5, so the minimum applies, giving cash
                    // of 28 and a fee of 2.
                    var serviceFee = rate!! * credit / 100
                    val cash: Double
                    // the fee never drops below the minimum
                    if (serviceFee > integral_min!!) {
                        cash = credit - serviceFee
                    } else {
                        cash = credit - integral_min!!
                        serviceFee = integral_min!!
                    }

                    findViewById<TextView>(R.id.text_credit).text = "%.2f".format(cash)
                    findViewById<TextView>(R.id.text_fee).text = "%.2f".format(serviceFee)

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        findViewById<Button>(R.id.btn_withdraw).setOnClickListener {
            withDraw()
        }

    }

    override fun initData() {
        getFee()

    }

    private fun getFee() {
        RetrofitHelper.getInstance().fee
                .subscribe(object : BaseSubscriber<Fee>() {
                    override fun success(result: BaseResult<Fee>) {
                        fee = result.data
                        fillUI(result.data)
                    }

                    override fun error(e: String) {
                        toast(this@CreditWithDrawActivity, e)
                    }
                }
                )
    }

    private fun fillUI(result: Fee?) {
        result?.let {
            val sb = StringBuilder()
            // Only is_vip equal to 1 selects the VIP values; a null user or any other value falls
            // to the standard branch.
            if (userInfoBean?.is_vip == 1) {
                rate = it.rate_vip?.value
                integral_min = it.integral_min_vip?.value
                sb.append("提现手续费")
                    .append("${it.rate_vip?.value}% (")
                // The span bounds are the builder length just before and just after each standard
                // value is appended. The strikethrough therefore covers exactly the standard
                // figures that the VIP figures replace.
                val rateStart = sb.length
                sb.append("${it.rate?.value}%")
                val rateEnd = sb.length
                sb.append("), 最低手续费")
                    .append("${it.integral_min_vip?.value}积分 (")
                val minStart = sb.length
                sb.append("${it.integral_min?.value}积分")
                val minEnd = sb.length
                sb.append(")")
                val spannableString = SpannableString(sb.toString())
                // 设置删除线
                spannableString.setSpan(StrikethroughSpan(), rateStart, rateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(StrikethroughSpan(), minStart, minEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.text_rule).text = spannableString
            } else {
                rate = it.rate?.value
                integral_min = it.integral_min?.value
                findViewById<TextView>(R.id.text_rule).text =
                        "提现手续费${rate}%，最低手续费${"%.2f".format(integral_min)}积分"
            }

        }

    }

    private fun withDraw() {
        val creditView = findViewById<EditText>(R.id.edit_credit)
        val creditStr = creditView.text.toString()
        val addressView = findViewById<EditText>(R.id.edit_address)
        val addressStr = addressView.text.toString()
        // An empty amount or address shows that field's hint as the message, and no request is
        // sent.
        if (TextUtils.isEmpty(creditStr)) {
            toast(this, creditView.hint.toString())
            return
        }
        if (TextUtils.isEmpty(addressStr)) {
            toast(this, addressView.hint.toString())
            return
        }
        RetrofitHelper.getInstance().creditWithDraw(hashMapOf("integral" to creditStr, "url" to addressStr))
                .subscribe(object : BaseSubscriber<Any>() {
                    override fun error(errormsg: String) {
                        toast(this@CreditWithDrawActivity, errormsg)
                    }

                    override fun success(result: BaseResult<Any>) {
                        toast(this@CreditWithDrawActivity, "积分提现提交审核成功")
                        // Fetching the fee again refreshes the rate and the minimum. Clearing the
                        // amount fires the watcher, which blanks both previews because empty text
                        // is not a number.
                        initData()
                        findViewById<EditText>(R.id.edit_credit).setText("")

                    }
                })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_credit_withdraw
    }
}
