/*
 * Binds each User in a group-info member list to a row by loading only its avatar into the row's
 * image view through the project's load extension.
 */
package com.raltazo.adapter.message

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.entity.user.User
import com.raltazo.utils.kotlin.load

class GroupInfoMembersAdapter(layoutId: Int) : BaseQuickAdapter<User, BaseViewHolder>(layoutId) {
    /**
     * A null holder leaves the row untouched.
     */
    override fun convert(helper: BaseViewHolder?, item: User) {
        helper?.let {
            it.getView<ImageView>(R.id.iv_chat_notice_member_avatar).load(item.avatar)
        }
    }

}
