/*
 * Shows the history of recommendation applications as a list. The base list activity loads records
 * through the observable built here, which passes the page parameters from getPageInf, and hands
 * each RecommendInfo to onBind to fill one row.
 */
package com.raltazo.activity.team.recommend

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.activity.base.AbsBaseListActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.team.RecommendInfo
import com.raltazo.net.RetrofitHelper

import rx.Observable

/**
 * describe:我要上推荐申请记录
 */
class RecommendRecordActivity : AbsBaseListActivity<RecommendInfo>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("申请记录")
    }

    override fun getWorkerObservable(): Observable<BaseResult<List<RecommendInfo>>> {
        return RetrofitHelper.getInstance()
            .getRecommendRecord(getPageInf())
    }

    override fun listLayoutId(): Int {
        return com.raltazo.R.layout.item_recommend_record
    }

    override fun onBind(helper: BaseViewHolder, data: RecommendInfo) {
        // The pay name is appended twice. Type 2 with price 50 shows "所需钻石：50钻石". A null user
        // leaves the name empty.
        helper.setText(com.raltazo.game.R.id.text_time, data.created_at)
            .setText(com.raltazo.R.id.text_time_recommend, "上推荐位时间：${data.starttime}")
            .setText(com.raltazo.game.R.id.text_part, "位置：${data.sort}")
            .setText(com.raltazo.game.R.id.text_integral, "所需${getPayText(data.pay_type)}：${data.price}${getPayText(data.pay_type)}")
            .setText(com.raltazo.game.R.id.text_name, "申请人：${data.user?.name ?: ""}")
    }

    /**
     * A tap on a row does nothing.
     */
    override fun onItemClick(data: RecommendInfo, view: View) {

    }

    /**
     * define 根据type返回支付方式
     * @param type 1.余额   2.钻石   3.积分   4.金币
     */
    private fun getPayText(type: Int?): String {
        // Null or an unknown code gives an empty string. With price 50 and type 9, the row then
        // reads "所需：50".
        return when (type) {
            1 -> "余额"
            2 -> "钻石"
            3 -> "积分"
            4 -> "金币"
            else -> ""
        }
    }


}
