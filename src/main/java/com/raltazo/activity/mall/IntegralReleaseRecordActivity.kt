/*
 * Lists integral release records and lets a still-active record be withdrawn. It overrides hooks
 * of AbsBaseListActivity: getWorkerObservable builds the page request from pageInf, and
 * listLayoutId plus onBind shape each row. onCreate wires a child-click listener on each row's
 * text_down view. A tap on a status-0 item goes to canceIntegral, which sends its id to the server
 * and, on success, reloads the list through initData and posts a CODE_MALL event on EventBus.
 */
package com.raltazo.activity.mall

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.mall.IntegralInfo
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.toast

import org.greenrobot.eventbus.EventBus

import rx.Observable

/**
 * 发布记录
 */
class IntegralReleaseRecordActivity : AbsBaseListActivity<IntegralInfo>() {
    override fun listLayoutId(): Int {
        return R.layout.item_integral_release
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("发布记录")
        setOnItemChildClick()
    }

    override fun onBind(helper: BaseViewHolder, data: IntegralInfo) {
        helper.setText(com.raltazo.game.R.id.text_name, "${data.integral}积分")
            .setText(com.raltazo.game.R.id.text_time, data.created_at)
            .setText(com.raltazo.game.R.id.text_bonus, "${data.balance}赏金")
            .addOnClickListener(com.raltazo.game.R.id.text_down)

        val textDown: TextView = helper.itemView.findViewById(R.id.text_down)
        // The status picks the button's label and look: 0 is active, with a filled background and
        // no tint; 1 is completed and any other value is treated as taken down, both using the
        // outlined box tinted to match the text color.
        when (data.status) {
            0 -> {
                textDown.text = "下架"
                textDown.setTextColor(ContextCompat.getColorStateList(mContext, R.color.white))
                textDown.setBackgroundResource(R.drawable.bg_5c78ff_r22)
                // Rows are recycled, so the tint left by a row that last showed status 1 or
                // another value must be cleared here.
                textDown.backgroundTintList = null
            }

            1 -> {
                textDown.text = "已完成"
                textDown.setTextColor(ContextCompat.getColorStateList(mContext, R.color.YB8))
                textDown.setBackgroundResource(R.drawable.box_5c78ff_r22)
                textDown.backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.YB8)
            }

            else -> {
                textDown.text = "已下架"
                textDown.setTextColor(ContextCompat.getColorStateList(mContext, R.color.BL5C))
                textDown.setBackgroundResource(R.drawable.box_5c78ff_r22)
                textDown.backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.BL5C)
            }
        }
    }

    override fun onItemClick(data: IntegralInfo, view: View) {}

    /**
     * One listener on the shared listAdapter handles every row; addOnClickListener in onBind makes
     * text_down the child that reaches it.
     */
    fun setOnItemChildClick() {
        listAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item: IntegralInfo = adapter.getItem(position) as IntegralInfo?
                ?: return@setOnItemChildClickListener
            // Only status-0 rows, which show the take-down label, can be withdrawn; taps on
            // completed or already removed rows are ignored.
            if (item.status != 0) return@setOnItemChildClickListener
            // A null id becomes an empty string, which canceIntegral rejects before any request is
            // sent.
            canceIntegral(item.id ?: "")
        }
    }

    /**
     * Asks for one page of records; pageInf carries the paging state kept by the base class.
     */
    override fun getWorkerObservable(): Observable<BaseResult<List<IntegralInfo>>> {
        return RetrofitHelper.getInstance().getIntegralReleaseRecords(pageInf)
    }

    private fun canceIntegral(resId: String) {
        if (TextUtils.isEmpty(resId)) return

        RetrofitHelper.getInstance()
            .canceIntegral(HashMap<String, String>().apply {
                put("id", resId)
            })
            .subscribe(object : BaseSubscriber<Any?>() {
                override fun success(result: BaseResult<Any?>) {
                    toast("成功下架")
                    // Reloading shows the withdrawn row with its new status; the CODE_MALL event
                    // is then posted on the default EventBus.
                    initData()
                    EventBus.getDefault().post(EventCode("CODE_MALL"))
                }

                override fun error(errormsg: String) {
                    toast(errormsg)
                }
            })
    }
}
