/*
 * Lists the members of a group chat and opens a member's home page on tap. configPage reads the id
 * and a type from the intent. The type picks between squad and race member endpoints, and the id
 * is sent as sport_id. After each page loads, the title shows the current item count.
 */
package com.raltazo.activity.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListActivity
import com.raltazo.activity.user.OtherHomeActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.team.GroupChatMemberBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.load
import rx.Observable

/**
 * ---------------------------------------
 * Description: 群成员列表
 */
class GroupMembersListActivity : AbsBaseListActivity<GroupChatMemberBean>() {
    var id = ""
    var type = ""

    override fun pageLoaded() {
        super.pageLoaded()
        // The count comes from the rows loaded so far. With 12 rows, the title reads 全部成员（12人）.
        setTitle("全部成员（" + listDataSize() + "人）")

    }

    override fun configPage(savedInstanceState: Bundle?) {
        val extras = this.intent.extras
        if (extras != null) {
            // Both keys are required whenever extras exist, because the !! throws if either one is
            // missing.
            id = extras.getString("BUNDLE_KEY_MEMBER_ID")!!
            type = extras.getString("BUNDLE_KEY_MEMBER_TYPE")!!
        }
    }

    override fun extraParams(): HashMap<String, String> {
        return hashMapOf("sport_id" to id)
    }

    override fun onItemClick(data: GroupChatMemberBean, view: View) {
        ActivityUtils.startActivity(
            Intent(
                mContext,
                OtherHomeActivity::class.java
            ).putExtra("KEY_INTENT", "" + data.user.id)
        )
    }

    override fun onBind(vh: BaseViewHolder, data: GroupChatMemberBean) {
        val tvName = vh.getView<TextView>(R.id.tv_group_member_name)

        val ivAvatar = vh.getView<ImageView>(R.id.iv_group_member_avatar)

        tvName.text = data.user.name
        ivAvatar.load(data.user.avatar)
    }


    override fun getWorkerObservable(): Observable<BaseResult<List<GroupChatMemberBean>>> {
        // Only the exact value "1" selects the squad list. Any other value, including the empty
        // default, selects the race list.
        return if (type == "1") {
            RetrofitHelper.getInstance().getSquadGroupChatMemberList(getPageInf())
        } else {
            RetrofitHelper.getInstance().getRaceGroupChatMemberList(getPageInf())
        }
    }

    override fun listLayoutId(): Int {
        return R.layout.it_group_chat_member
    }
}
