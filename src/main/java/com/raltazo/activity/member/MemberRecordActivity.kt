/*
 * Shows the user's membership purchase records as a paged list. The list base class drives loading
 * through getWorkerObservable, and onBind fills each row from a VipInfo using one shared date
 * formatter.
 */
package com.raltazo.activity.member

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.member.VipInfo
import com.raltazo.net.RetrofitHelper
import java.text.SimpleDateFormat
import rx.Observable

/**
 * ---------------------------------------
 * Description:会员记录
 */
class MemberRecordActivity : AbsBaseListActivity<VipInfo>() {
    /**
     * One shared formatter renders minute-precision date-times in the device's default time zone.
     * SimpleDateFormat is not thread-safe, so it should only be used from onBind.
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
    override fun listLayoutId(): Int {
        return R.layout.item_member_record
    }

    override fun onItemClick(data: VipInfo, view: View) {

    }

    override fun getWorkerObservable(): Observable<BaseResult<List<VipInfo>>> {
        return RetrofitHelper.getInstance().getMemberRecord(getPageInf())
    }

    override fun onBind(vh: BaseViewHolder, data: VipInfo) {
        // The timestamps are scaled by 1000 before formatting, so the server values are read as
        // seconds. For example, a start_time of 60 is formatted as 60000 ms after the epoch.
        vh.setText(R.id.text_type, data.day.toString() + "天会员")
                .setText(R.id.text_count, data.amount.toString())
                .setText(com.raltazo.game.R.id.text_time, sdf.format((data.start_time * 1000)))
                .setText(R.id.text_time_validity, "有效期至：" + sdf.format((data.end_time * 1000)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("开通记录")
        // The list frame's background is recoloured after super.onCreate, once the base layout
        // exists.
        findViewById<RelativeLayout>(R.id.frame_base).setBackgroundResource(R.color.BR35)
    }
}
