/*
 * Shows each string as an image that Glide fetches from a fixed media host, with the string
 * appended as the path.
 */
package com.raltazo.adapter.team

import android.widget.ImageView

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R

class AdapterImage : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_image) {
    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(mContext)
                .load("http://media.example/$item")
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(ConvertUtils.dp2px(10f))))
                .into(helper.getView<ImageView>(com.raltazo.game.R.id.image_head))
    }
}
