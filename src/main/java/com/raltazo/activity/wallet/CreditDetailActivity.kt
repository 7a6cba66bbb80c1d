/*
 * Shows one withdrawal application record, passed in the intent extras under "KEY_INTENT", which
 * is the key CreditHistoryActivity uses when a row is tapped. initViews reads the record and fills
 * the status, credit, amount and address views. initData does nothing.
 */
package com.raltazo.activity.wallet

import android.os.Bundle
import android.widget.TextView
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.entity.user.CreditRecord

class CreditDetailActivity : BaseActivity() {

    var creditRecord: CreditRecord? = null

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("申请记录")
        intent.extras?.let {
            creditRecord = it.getSerializable("KEY_INTENT") as CreditRecord?
        }

        // With no record in the extras, every view keeps its layout text. A status other than 1, 2
        // or 3 leaves text_reason unchanged, but the other three fields are still filled.
        creditRecord?.let {
            when (it.status) {
                1 -> {
                    findViewById<TextView>(R.id.text_reason).text = "已通过"
                }
                2 -> {
                    findViewById<TextView>(R.id.text_reason).text = "审核中"
                }
                3 -> {
                    findViewById<TextView>(R.id.text_reason).text = "已驳回，驳回原因：" + it.reason
                }
            }
            findViewById<TextView>(R.id.text_credit).text = it.integral.toString()
            findViewById<TextView>(R.id.text_amount).text = it.amount.toString()
            findViewById<TextView>(R.id.text_address).text = it.url
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_credit_detail
    }

    override fun initData() {}
}
