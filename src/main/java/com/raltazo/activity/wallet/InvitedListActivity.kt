/*
 * Shows the users the current user has invited, paged through AbsBaseListActivity with
 * getInvitedList and the base class's pageInf. Each row loads the avatar and shows the name, the
 * code prefixed with "ID", and the registration value. Tapping a row does nothing.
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
import com.raltazo.entity.team.InvitedListBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.load
import rx.Observable

class InvitedListActivity : AbsBaseListActivity<InvitedListBean>() {
    override fun configPage(savedInstanceState: Bundle?) {
        setTitle("我的邀请")
    }

    override fun listLayoutId(): Int {
        return R.layout.it_invited_record
    }

    override fun getWorkerObservable(): Observable<BaseResult<List<InvitedListBean>>> {
        return RetrofitHelper.getInstance().getInvitedList(pageInf)
    }

    override fun onBind(vh: BaseViewHolder, data: InvitedListBean) {
        vh.getView<ImageView>(R.id.iv_invited_record_image).load(data.avatar)
        vh.getView<TextView>(R.id.tv_invited_user_name).text = data.name
        vh.getView<TextView>(R.id.tv_invited_user_id).text = "ID" + data.code
        // Keeps only the text before the first space, so anything after that space is dropped; a
        // value with no space is shown whole.
        vh.getView<TextView>(R.id.tv_invited_user_registration_date).text = data.created_at.substringBefore(" ")
    }

    override fun onItemClick(data: InvitedListBean, view: View) {

    }

}
