/*
 * Shows the user's redeem history as a list, with paging, loading and the list itself handled by
 * AbsBaseListActivity. The base class fetches pages from getWorkerObservable and calls onBind once
 * for each RedeemHistoryBean row.
 */
package com.raltazo.activity.wallet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.team.RedeemHistoryBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.px2dp
import com.raltazo.utils.kotlin.SpacesItemDecoration

import rx.Observable

class RedeemHistoryActivity : AbsBaseListActivity<RedeemHistoryBean>(){
    override fun configPage(savedInstanceState: Bundle?) {
        setTitle("兑换历史")
    }

    override fun listLayoutId(): Int = R.layout.it_redeem_request_history

    override fun onBind(vh: BaseViewHolder, data: RedeemHistoryBean) {
        // Keeps only the text before the first space in created_at, so a date-and-time value shows
        // only its first part. A value with no space is shown whole.
        vh.getView<TextView>(R.id.tv_redeem_request_datetime).text = data.created_at.substringBefore(" ")
        vh.getView<ImageView>(R.id.iv_redeem_request_status).setImageResource(
            when(data.status) {
                2 -> R.mipmap.ic_redeem_request_approved
                3 -> R.mipmap.ic_redeem_request_rejected
                else -> R.drawable.trans_bg
            }
        )
    }

    /**
     * Sets 7-unit spacing on both axes and 15 on top, with edges included, for 2 spans in
     * orientation 1. Each value goes through px2dp first.
     */
    override fun itemDecoration(): SpacesItemDecoration = SpacesItemDecoration(
        7.px2dp(),
        7.px2dp(),
        top = 15.px2dp(),
        includeEdge = true,
        spanCount = 2,
        orientation = 1
    )

    override fun onItemClick(data: RedeemHistoryBean, view: View) {

    }

    /**
     * Asks for the page described by pageInf, which the base class keeps, so every call returns a
     * single page.
     */
    override fun getWorkerObservable(): Observable<BaseResult<List<RedeemHistoryBean>>> {
        return RetrofitHelper.getInstance().redeemHistory(pageInf)
    }
}
