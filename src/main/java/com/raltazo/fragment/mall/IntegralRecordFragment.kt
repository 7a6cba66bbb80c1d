/*
 * Lists the user's integral purchase records through the shared list fragment base. The records
 * are fetched from getBuyRecords using the base's paging map, and each row shows the integral
 * amount, the balance spent and the update time.
 */
package com.raltazo.fragment.mall

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.activity.base.AbsBaseListFragment
import com.raltazo.entity.BaseResult
import com.raltazo.entity.mall.IntegralInfo
import com.raltazo.net.RetrofitHelper

import rx.Observable

/**
 * 积分购买记录
 */
class IntegralRecordFragment : AbsBaseListFragment<IntegralInfo>() {

    override fun listLayoutId(): Int = com.raltazo.R.layout.item_integral_record

    /**
     * Each row gets its integral, balance and updated_at values as text, with unit suffixes added
     * to the first two.
     */
    override fun onBind(helper: BaseViewHolder, data: IntegralInfo) {
        helper.setText(com.raltazo.game.R.id.text_integral,"${data.integral}积分")
            .setText(com.raltazo.game.R.id.text_balance,"${data.balance}赏金")
            .setText(com.raltazo.game.R.id.text_time,"${data.updated_at}")
    }

    override fun getWorkerObservable(): Observable<BaseResult<List<IntegralInfo>>>
        = RetrofitHelper.getInstance().getBuyRecords(getPageInf())

    override fun onItemClick(data: IntegralInfo, view: View) {

    }
}
