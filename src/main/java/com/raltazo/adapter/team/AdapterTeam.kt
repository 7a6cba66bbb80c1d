/*
 * Binds each TeamInfo to a row: Glide loads its logo as a circle from a fixed media host, four
 * text views take its fields as they are, and a mark shows for recommended teams.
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
import com.raltazo.entity.team.TeamInfo

class AdapterTeam : BaseQuickAdapter<TeamInfo, BaseViewHolder>(R.layout.adapter_team) {
    /**
     * Rows are recycled, so every view, including the mark's visibility, is set again on each
     * bind.
     */
    override fun convert(helper: BaseViewHolder, teamInfo: TeamInfo) {
        //  加载小队图像
        Glide.with(mContext)
                .load("http://media.example/${teamInfo.logo}")
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(helper.itemView.findViewById<ImageView>(R.id.image_head))
        //  小队名称
        helper.itemView.findViewById<TextView>(R.id.text_name).text = teamInfo.name
        //  人数
        helper.itemView.findViewById<TextView>(R.id.text_number).text = teamInfo.member_count
        //  奖励数量
        helper.itemView.findViewById<TextView>(R.id.text_award).text = teamInfo.award_count
        //  总积分
        helper.itemView.findViewById<TextView>(R.id.text_rewards).text = teamInfo.balance
        //  是否为推荐项目
        helper.setGone(R.id.image_recommend_mark, teamInfo.is_recommend == 1)
    }
}
