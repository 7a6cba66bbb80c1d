/*
 * Binds each MemberInfo to a picker-style row that shows the user's avatar and name, with the
 * selection mark hidden.
 */
package com.raltazo.adapter.team

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.entity.team.MemberInfo
import com.raltazo.utils.kotlin.load

class AdapterMember : BaseQuickAdapter<MemberInfo, BaseViewHolder>(R.layout.adapter_member_picker) {
    override fun convert(helper: BaseViewHolder, item: MemberInfo) {
        // A null user passes null to load, and the name below is set to null, which shows empty
        // text.
        helper.itemView.findViewById<ImageView>(R.id.image_head).load(item.user?.avatar)
        helper.itemView.findViewById<TextView>(R.id.text_name).text=item.user?.name
        // Hiding the mark on every bind keeps it hidden in recycled rows too.
        helper.itemView.findViewById<ImageView>(R.id.image_select).visibility=View.GONE
    }
}
