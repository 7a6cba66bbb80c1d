/*
 * Renders each RecommendInfo as a label built from its sort value and coloured by whether it is
 * chosen.
 */
package com.raltazo.adapter.recommend

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.entity.team.RecommendInfo

class AdapterPart : BaseQuickAdapter<RecommendInfo, BaseViewHolder>(R.layout.item_recommend_date) {
    override fun convert(helper: BaseViewHolder, item: RecommendInfo) {
        // choose must be non-null because !! throws otherwise; true picks colour BA2 and false
        // picks B42.
        helper.setText(R.id.text_date, "第${item.sort}名")
                .setTextColor(R.id.text_date, ContextCompat.getColor(mContext, if (item.choose!!) R.color.BA2 else R.color.B42))
    }
}
