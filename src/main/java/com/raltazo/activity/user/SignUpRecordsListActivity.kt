/*
 * Shows the user's sign-up records as a paged list. The base list activity asks
 * getWorkerObservable for each page using its pageInf, and calls onBind once per row. Each row
 * shows the record's sport logo and name, its creation time and a status badge. Tapping a row does
 * nothing.
 */
package com.raltazo.activity.user

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.team.SignUpListBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.load

import rx.Observable

class SignUpRecordsListActivity : AbsBaseListActivity<SignUpListBean>() {

    override fun listLayoutId() = R.layout.it_sign_up_record

    override fun configPage(savedInstanceState: Bundle?) {
        setTitle("报名记录")
    }

    override fun onBind(vh: BaseViewHolder, data: SignUpListBean) {

        // The logo is loaded only when the record has a sport; else a recycled row's logo is cleared.
        data.sport?.let {
            vh.getView<ImageView>(R.id.iv_sign_up_record).load(it.logo)
        } ?: Glide.with(this).clear(vh.getView<ImageView>(R.id.iv_sign_up_record))
        vh.getView<TextView>(R.id.tv_sign_up_subject).apply {
            // A record without a sport sets a null text, which a TextView shows as empty.
            this.text = data.sport?.name
        }
        vh.getView<TextView>(R.id.tv_sign_up_date_time).apply {
            this.text = data.created_at
        }
        vh.getView<TextView>(R.id.tv_sign_up_status).apply {
//            1：进行中，2：已结束，3：取消
            when (data.sport?.status) {
                1 -> {
                    this.text = "进行中"
                    this.setTextColor(Color.WHITE)
                    this.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#5C78FF"))
                }
                2 -> {
                    this.text = "已结束"
                    this.setTextColor(Color.parseColor("#121624"))
                    this.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#5C78FF"))
                }
                3 -> {
                    this.text = "取消"
                    this.setTextColor(Color.parseColor("#121624"))
                    this.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#42455A"))
                }
                else -> {
                    this.text = ""
                    this.setTextColor(Color.WHITE)
                    // A null tint list removes the tint, so the badge falls back to its background
                    // drawable's own colour.
                    this.backgroundTintList = null
                }
            }
        }
    }

    /**
     * The list's item-click hook is left empty, so taps on records have no effect.
     */
    override fun onItemClick(data: SignUpListBean, view: View) {

    }

    override fun getWorkerObservable(): Observable<BaseResult<List<SignUpListBean>>> {
        // pageInf comes from the base class, which decides which page this request fetches.
        return RetrofitHelper.getInstance().getSignUpList(pageInf)
    }
}
