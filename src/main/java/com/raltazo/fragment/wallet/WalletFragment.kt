/*
 * Shows a paged list of tickets fetched with getTicketsList, narrowed by a status value read from
 * the fragment arguments under BUNDLE_KEY_STATUS. Each row shows the ticket's logo, its name and
 * its expiry day.
 */
package com.raltazo.fragment.wallet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListFragment
import com.raltazo.entity.BaseResult
import com.raltazo.entity.team.TicketBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.load
import rx.Observable
import java.util.HashMap

class WalletFragment : AbsBaseListFragment<TicketBean>() {
    override fun getWorkerObservable(): Observable<BaseResult<List<TicketBean>>> {
        return RetrofitHelper.getInstance()
            .getTicketsList(pageInf)
    }

    /**
     * A missing status argument is sent as an empty string rather than left out.
     */
    override fun extraParams(): HashMap<String, String> =
        hashMapOf("status" to (argument<String>(BUNDLE_KEY_STATUS) ?: "")
        )

    override fun listLayoutId(): Int = R.layout.it_wallet

    override fun onBind(vh: BaseViewHolder, data: TicketBean) {
        // When ticket is null, the image and name views are not touched.
        data.ticket?.let { ticket ->
            vh.getView<ImageView>(R.id.iv_wallet_card).load(url = ticket.logo)
            vh.getView<TextView>(R.id.tv_wallet_card_name).text = ticket.name
        }

        // Only the text of expire_in before its first space is shown; a value with no space is
        // shown whole.
        vh.getView<TextView>(R.id.tv_sign_up_date_time).text = "有效期至: ${data.expire_in.substringBefore(" ")}"
    }

    override fun onItemClick(data: TicketBean, view: View) {
    }

    companion object {
        const val BUNDLE_KEY_STATUS = "BUNDLE_KEY_STATUS"
    }
}
