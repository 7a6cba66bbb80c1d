/*
 * Binds each WelfareInfo reward as a row showing its type text, its count prefixed with X, and an
 * icon chosen by type.
 */
package com.raltazo.adapter.member

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.entity.home.WelfareInfo
import com.raltazo.utils.Util

class AdapterMemberWelfare : BaseQuickAdapter<WelfareInfo, BaseViewHolder>(R.layout.item_member_welfare) {

    override fun convert(helper: BaseViewHolder, item: WelfareInfo) {
        // type must not be null, because the !! throws NullPointerException before anything is
        // bound.
        helper.setText(R.id.text_type, Util.getTextType(item.type!!).toString())
            .setText(R.id.text_count, "X${item.number}")
            .setImageResource(
                R.id.image_type, when (item.type) {
                    1 -> R.mipmap.ic_rewards_item_categories_balance
                    2 -> R.mipmap.ic_rewards_item_categories_diamond
                    3 -> R.mipmap.ic_rewards_item_categories_credit
                    4 -> R.mipmap.ic_rewards_item_categories_coin
                    else -> R.mipmap.ic_rewards_item_categories_ticket
                }
            )
    }
}
