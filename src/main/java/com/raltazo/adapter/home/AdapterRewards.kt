/*
 * Binds each string item into a list row. The string fills the name text, while the money text
 * gets the same fixed amount, size and colour on every row.
 */
package com.raltazo.adapter.home

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R

/**
 *<p>奖励适配器</p>
 *<br/>
 */
class AdapterRewards(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.itemView.run {
            findViewById<TextView>(R.id.text_name).text = item
            findViewById<TextView>(R.id.text_money).run {
                // The amount does not depend on the item, so every row shows the identical value.
                text = "100元"
                textSize = 20f
                setTextColor(Color.parseColor("#F5BC24"))
            }
        }
    }


}
