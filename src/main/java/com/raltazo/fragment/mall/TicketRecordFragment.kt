/*
 * Lists the user's purchase history in a two-column grid that reuses the mall item layout, by
 * supplying hooks to AbsBaseListFragment: item layout, bind step, request observable and extra
 * request parameters. Each cell shows the purchased ticket's image, status label, validity, name
 * and paid price.
 */
package com.raltazo.fragment.mall

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListFragment
import com.raltazo.entity.mall.HistoryPurchaseBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.SpacesItemDecoration
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.px2dp

class TicketRecordFragment : AbsBaseListFragment<HistoryPurchaseBean>() {

    override fun listLayoutId(): Int = R.layout.it_mall
    override fun onBind(vh: BaseViewHolder, data: HistoryPurchaseBean) {
        vh.getView<ImageView>(R.id.iv_mall_ticket_image).load(data.ticket.logo)
        vh.getView<TextView>(R.id.tv_mall_ticket_label).text = getStatusDesc(data.status)
        vh.getView<TextView>(R.id.tv_mall_ticket_expired).text = "购买后" + data.ticket.expire + " 天内有效"
        vh.getView<TextView>(R.id.tv_mall_ticket_name).text = data.ticket.name
        vh.getView<TextView>(R.id.tv_mall_ticket_price).text = getPriceDesc(data.price, data.pay_type)
    }

    override fun onItemClick(data: HistoryPurchaseBean, view: View) {

    }

    /**
     * Supplies "status" = "0" as the extra request parameter.
     */
    override fun extraParams() = hashMapOf("status" to "0")


    /**
     * Same mapping as in TicketFragment: pay_type 1 to 4 picks a currency suffix, other types give
     * an empty string.
     */
    private fun getPriceDesc(price: String?, type: Int): String {
        when (type) {
            1 -> return price.toString() + " 余额"
            2 -> return price.toString() + " 钻石"
            3 -> return price.toString() + " 积分"
            4 -> return price.toString() + " 金币"
        }
        return ""
    }

    override fun getWorkerObservable()
            = RetrofitHelper.getInstance().historyPurchaseList(getPageInf())

    override fun layoutManager(): LinearLayoutManager {
        return GridLayoutManager(requireContext(), 2)
    }

    override fun itemDecoration(): SpacesItemDecoration? {
        // Matches TicketFragment's spacing except the seventh argument, 0 here versus 1 there.
        return SpacesItemDecoration(px2dp(7), px2dp(7), 0, px2dp(15), true, 2, 0, 4)
    }

    /**
     * Status 1 to 3 map to unused, used and expired labels; any other status shows an empty label.
     */
    private fun getStatusDesc(type: Int): String {
        when (type) {
            1 -> return "未使用"
            2 -> return "已使用"
            3 -> return "过期"
        }
        return ""
    }


}
