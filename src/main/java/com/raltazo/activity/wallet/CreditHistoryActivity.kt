/*
 * Lists the user's withdrawal applications page by page through AbsBaseListActivity. That class
 * takes rows from getWorkerObservable, binds each row with onBind and reports taps through
 * onItemClick. A row shows the creation time and a status icon. A tap puts the record into a
 * Bundle and opens CreditDetailActivity.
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
import com.raltazo.entity.user.CreditRecord
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.px2dp
import com.raltazo.utils.kotlin.SpacesItemDecoration
import rx.Observable

class CreditHistoryActivity : AbsBaseListActivity<CreditRecord>() {
    override fun configPage(savedInstanceState: Bundle?) {
        setTitle("申请记录")
    }

    override fun getWorkerObservable(): Observable<BaseResult<List<CreditRecord>>> {
        // The pageInf held by the base class is sent with each request, so the page fetched
        // follows that state.
        return RetrofitHelper.getInstance().creditRecord(pageInf)
    }

    override fun listLayoutId(): Int {
        return R.layout.it_redeem_request_history
    }

    override fun onBind(vh: BaseViewHolder, data: CreditRecord) {
        vh.getView<TextView>(R.id.tv_redeem_request_datetime).text = data.created_at
        // Statuses 1, 2 and 3 get the approved, approving and rejected icons. Any other value gets
        // a transparent drawable, so a reused row never keeps the previous row's icon.
        val iconResId: Int = when (data.status) {
            1 -> R.mipmap.ic_redeem_request_approved
            2 -> R.mipmap.ic_redeem_request_approving
            3 -> R.mipmap.ic_redeem_request_rejected
            else -> R.drawable.trans_bg
        }
        vh.getView<ImageView>(R.id.iv_redeem_request_status).setImageResource(iconResId)
    }

    override fun onItemClick(data: CreditRecord, view: View) {
        val bm = Bundle()
        // This key must match the one CreditDetailActivity reads, or the detail screen stays
        // empty.
        bm.putSerializable("KEY_INTENT", data)
        goActivity(CreditDetailActivity::class.java, bm)
    }

    override fun itemDecoration(): SpacesItemDecoration? {
        return SpacesItemDecoration(7.px2dp(), 7.px2dp(), 0, 15.px2dp(), true, 2, 1)
    }

}
