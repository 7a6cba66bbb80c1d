package com.raltazo.adapter.recommend

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R

/**
 * The dates that recommend slots can be applied for.
 */
class AdapterDate : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_recommend_date) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.text_date, item)
    }
}
