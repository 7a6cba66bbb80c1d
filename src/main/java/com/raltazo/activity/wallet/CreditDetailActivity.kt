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
        val intent = intent
        val bm = intent.extras
        bm?.let {
            // The extras key must match the one CreditHistoryActivity.onItemClick writes. Without
            // extras, creditRecord stays null and none of the fields are filled.
            creditRecord = it.getSerializable("KEY_INTENT") as CreditRecord?
        }

        creditRecord?.let {
            // Status codes follow the history list icons: 1 approved, 2 under review, 3 rejected.
            // Any other value leaves text_reason as the layout set it.
            when (it.status) {
                1 -> {
                    val passedTv = findViewById<TextView>(R.id.text_reason)
                    passedTv.text = "已通过"
                }
                2 -> {
                    val passedTv = findViewById<TextView>(R.id.text_reason)
                    passedTv.text = "审核中"
                }
                3 -> {
                    val passedTv = findViewById<TextView>(R.id.text_reason)
                    passedTv.text = "已驳回，驳回原因：" + it.reason
                }
            }
            val creditTv = findViewById<TextView>(R.id.text_credit)
            creditTv.text = it.integral.toString()
            val amountTv = findViewById<TextView>(R.id.text_amount)
            amountTv.text = it.amount.toString()
            val addressTv = findViewById<TextView>(R.id.text_address)
            addressTv.text = it.url
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_credit_detail
    }

    override fun initData() {}
}
