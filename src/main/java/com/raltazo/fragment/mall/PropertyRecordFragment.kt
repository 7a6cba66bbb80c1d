/*
 * Lists the user's property purchase records, one row per item showing its name, its price in
 * diamonds and its creation time. Paging, loading and display come from AbsBaseListFragment. This
 * class supplies only the row layout, the row binder and the request built from getPageInf.
 */
package com.raltazo.fragment.mall

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListFragment
import com.raltazo.entity.BaseResult
import com.raltazo.entity.mall.Property
import com.raltazo.net.RetrofitHelper

import rx.Observable

class PropertyRecordFragment : AbsBaseListFragment<Property>() {


    override fun listLayoutId(): Int {
        return R.layout.item_integral_record
    }

    override fun onBind(helper: BaseViewHolder, data: Property) {
        helper.setText(com.raltazo.game.R.id.text_integral, data.name)
            .setText(com.raltazo.game.R.id.text_balance, "${data.price}钻石")
            .setText(com.raltazo.game.R.id.text_time, "${data.created_at}")
    }

    /**
     * Rows have no click action.
     */
    override fun onItemClick(data: Property, view: View) {

    }

    override fun getWorkerObservable(): Observable<BaseResult<List<Property>>> {
        return RetrofitHelper.getInstance().getPropertyRecords(getPageInf())
    }
}
