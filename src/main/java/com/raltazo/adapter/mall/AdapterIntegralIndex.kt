/*
 * Binds each IntegralInfo row in a list, showing the seller's avatar and name, plus the integral
 * and balance with their unit labels.
 */
package com.raltazo.adapter.mall

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.entity.mall.IntegralInfo
import com.raltazo.utils.kotlin.load

class AdapterIntegralIndex : BaseQuickAdapter<IntegralInfo, BaseViewHolder>(R.layout.item_integral_index) {

    override fun convert(helper: BaseViewHolder, item: IntegralInfo) {
        helper.itemView.findViewById<ImageView>(R.id.image_avatar).load(item.seller?.avatar)
        // A missing seller leaves the name empty. These text ids come from com.raltazo.game.R,
        // while the layout and avatar id come from com.raltazo.R.
        helper.setText(com.raltazo.game.R.id.text_name, item.seller?.name ?: "")
            .setText(com.raltazo.game.R.id.text_integral,"${item.integral}积分")
            .setText(com.raltazo.game.R.id.text_bonus,"${item.balance}赏金")
    }

}
