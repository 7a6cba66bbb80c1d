/*
 * Lists the user's doll purchase records on top of AbsBaseListFragment. This class supplies the
 * row layout, the request built with the inherited getPageInf, and the binding of each PrizePool
 * row.
 */
package com.raltazo.fragment.mall

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListFragment
import com.raltazo.entity.BaseResult
import com.raltazo.entity.mall.PrizePool
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.Util
import com.raltazo.utils.kotlin.load
import rx.Observable

class DollRecordFragment : AbsBaseListFragment<PrizePool>() {
    override fun onBind(helper: BaseViewHolder, data: PrizePool) {
        // A row is bound only when info is present, and its image, name, purchase date and price
        // all come from it.
        data.info?.let { info->
            helper.getView<ImageView>(com.raltazo.game.R.id.iv_doll).load(info.image)
            helper.setText(com.raltazo.game.R.id.tv_name, info.name)
                .setText(R.id.tv_time, "购买日期：${info.updated_at}")
                .setText(R.id.tv_price, StringBuilder().apply {
                    append(info.price)
                    append(info.pay_type?.let { Util.getTextType(it) })
                }.toString())
        }
    }

    override fun getWorkerObservable(): Observable<BaseResult<List<PrizePool>>> {
        // Builds the request for one page of records, with paging parameters from the inherited
        // getPageInf.
        return RetrofitHelper.getInstance().getDollRecords(getPageInf())
    }

    override fun listLayoutId(): Int {
        return R.layout.item_doll_record
    }

    override fun onItemClick(data: PrizePool, view: View) {

    }
}
