/*
 * Shows the user's ticket purchase history as a two-column grid of cards. The base list activity
 * loads pages through getWorkerObservable and binds each card through onBind. The status and
 * pay_type codes are turned into display text by two local lookup helpers.
 */
package com.raltazo.mall

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.mall.HistoryPurchaseBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.SpacesItemDecoration
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.px2dp
import rx.Observable
import java.util.HashMap

class HistoryPurchaseListActivity : AbsBaseListActivity<HistoryPurchaseBean>() {
    override fun listLayoutId(): Int = R.layout.it_mall

    override fun configPage(savedInstanceState: Bundle?) {
        setTitle("购买记录")
    }

    /**
     * Each card shows the ticket logo, a status label, how many days the ticket stays valid and
     * the price that was paid. An unknown status or pay_type code gives an empty label.
     */
    override fun onBind(vh: BaseViewHolder, data: HistoryPurchaseBean) {
        vh.getView<ImageView>(R.id.iv_mall_ticket_image).load(data.ticket.logo)
        vh.getView<TextView>(R.id.tv_mall_ticket_label).text = getStatusDesc(data.status)
        vh.getView<TextView>(R.id.tv_mall_ticket_expired).text = "购买后${data.ticket.expire} 天内有效"
        vh.getView<TextView>(R.id.tv_mall_ticket_name).text = data.ticket.name
        vh.getView<TextView>(R.id.tv_mall_ticket_price).text = getPriceDesc(data.price,data.pay_type)  //用户实际购买的价格
    }

    /**
     * Cards do nothing when tapped.
     */
    override fun onItemClick(data: HistoryPurchaseBean, view: View) {

    }

    /**
     * Extra request parameter that sets status to "0".
     */
    override fun extraParams(): HashMap<String, String> = hashMapOf(Pair("status", "0"))

    override fun getWorkerObservable(): Observable<BaseResult<List<HistoryPurchaseBean>>> = RetrofitHelper.getInstance().historyPurchaseList(getPageInf())


    /**
     * GridLayoutManager is a subclass of LinearLayoutManager, so it fits this return type and lays
     * out two cards per row.
     */
    override fun layoutManager(): LinearLayoutManager = GridLayoutManager(this, 2)
    override fun itemDecoration(): SpacesItemDecoration = SpacesItemDecoration(px2dp(7),px2dp(7),0,px2dp(15), true,2,0)

    /**
     * Codes 1 to 3 mean unused, used and expired. Any other code returns "".
     */
    private fun getStatusDesc(type: Int): String {
        when (type) {
            1 -> return "未使用"
            2 -> return "已使用"
            3 -> return "过期"
        }
        return ""
    }

    /**
     * Same mapping as the spec prices on the details screen: codes 1 to 4 pick the currency, and
     * anything else returns "" with no number.
     */
    private fun getPriceDesc(price: String, type: Int): String {
        when (type) {
            1 -> return "$price 余额"
            2 -> return "$price 钻石"
            3 -> return "$price 积分"
            4 -> return "$price 金币"
        }
        return ""
    }
}
