/*
 * Shows a paged list of system messages loaded through AbsBaseListActivity. The base class asks
 * getWorkerObservable for each page and calls onBind for each row. Tapping a row opens
 * SystemMsgDetailsActivity with that message attached to the Intent.
 */
package com.raltazo.activity.message

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.team.SystemMessageBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.timeToYMD
import rx.Observable

class SystemMsgActivity : AbsBaseListActivity<SystemMessageBean>() {
    override fun configPage(savedInstanceState: Bundle?) {
        setTitle("系统消息")
    }

    override fun listLayoutId() = R.layout.it_system_messages

    /**
     * Fills the content, subject and formatted date of one row from its bean.
     */
    override fun onBind(vh: BaseViewHolder, data: SystemMessageBean) {
        with(vh) {
            getView<TextView>(R.id.tv_system_msg_content).text = data.content
            getView<TextView>(R.id.tv_system_msg_subject).text = data.title
            getView<TextView>(R.id.tv_system_msg_datetime).text = data.add_time.timeToYMD()
        }
    }

    override fun onItemClick(data: SystemMessageBean, view: View) {
        Bundle().also {
            // The whole bean is passed as a Serializable under BUNDLE_KEY_SYSTEM_MSG, which the
            // details screen reads back with the same key.
            it.putSerializable(BUNDLE_KEY_SYSTEM_MSG, data)
            goActivity(SystemMsgDetailsActivity::class.java, it)
        }

    }

    override fun getWorkerObservable(): Observable<BaseResult<List<SystemMessageBean>>> {
        // Requests the page described by pageInf, which the base class holds.
        return RetrofitHelper.getInstance().getSystemMsgList(pageInf)
    }

}
