/*
 * Shows membership plans as tiles with a day count and an amount, and styles one tile as selected.
 * The caller sets select to an adapter position, and convert compares it with each holder's
 * layoutPosition. Rows therefore have to be rebound after select changes before the new style
 * appears.
 */
package com.raltazo.adapter.member

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.entity.member.VipInfo

class AdapterMemberVip : BaseQuickAdapter<VipInfo, BaseViewHolder>(R.layout.item_member_vip) {

    /**
     * A value of -1 matches no row, so no tile is highlighted.
     */
    var select = -1

    override fun convert(helper: BaseViewHolder, item: VipInfo) {
        helper.setText(R.id.text_type, "${item.day}天会员")
            .setText(R.id.text_count, item.amount)

        if (select == helper.layoutPosition) {
            helper.setTextColor(R.id.text_type, ContextCompat.getColor(mContext, R.color.white))
            helper.setTextColor(R.id.text_count, ContextCompat.getColor(mContext, R.color.white))
            helper.setBackgroundRes(R.id.frame_vip, R.drawable.bg_gradient_member_r11)
            // The tint is cleared so the gradient shows as drawn. The other branch sets the YBE
            // tint again because a recycled view keeps whatever the last bind set.
            helper.getView<ConstraintLayout>(R.id.frame_vip).backgroundTintList = null
        } else {
            helper.setTextColor(R.id.text_type, ContextCompat.getColor(mContext, R.color.YBE))
            helper.setTextColor(R.id.text_count, ContextCompat.getColor(mContext, R.color.YBE))
            helper.setBackgroundRes(R.id.frame_vip, R.drawable.box_5c78ff_r11)
            helper.getView<ConstraintLayout>(R.id.frame_vip).backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.YBE)
        }
    }
}
