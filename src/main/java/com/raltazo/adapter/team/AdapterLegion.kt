/*
 * Binds each LegionInfo to a row: Glide loads its logo and level icon from a fixed media host, and
 * four text views are filled from its fields as they are.
 */
package com.raltazo.adapter.team

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.entity.team.LegionInfo

class AdapterLegion : BaseQuickAdapter<LegionInfo, BaseViewHolder>(R.layout.adapter_legion) {
    override fun convert(helper: BaseViewHolder, item: LegionInfo) {
        //  军团头像
        Glide.with(mContext)
                .load("http://media.example/${item.logo}")
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(helper.itemView.findViewById<ImageView>(R.id.image_head))
        //  军团等级
        Glide.with(mContext)
                .load("http://media.example/${item.level!!.logo}")
                .into(helper.itemView.findViewById<ImageView>(R.id.image_legion_level))
        //  军团等级名称
        helper.itemView.findViewById<TextView>(R.id.text_level_name).text=item.level?.name
        //  军团名称
        helper.itemView.findViewById<TextView>(R.id.text_name).text=item.name
        //  军团人员
        helper.itemView.findViewById<TextView>(R.id.text_number).text="${item.member_count}人"
        //  军团简介
        helper.itemView.findViewById<TextView>(R.id.text_introduction).text=item.sign
    }
}
