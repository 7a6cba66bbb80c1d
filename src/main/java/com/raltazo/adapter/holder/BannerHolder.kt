/*
 * Draws one page of a banner and opens a game screen when that page is tapped. onBindData appends
 * the entry's image path to a fixed host and loads it into R.id.image_banner, center-cropped with
 * 10 dp rounded corners. onPageClick chooses the activity from sport_type and passes sport_id and
 * the sport's type as extras.
 */
package com.raltazo.adapter.holder

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.fungo.banner.holder.BaseBannerHolder
import com.raltazo.R
import com.raltazo.activity.home.GameDetailActivity
import com.raltazo.activity.home.GameReserveActivity
import com.raltazo.entity.home.BannerInfo

class BannerHolder(context: Context) : BaseBannerHolder<BannerInfo> {

    /**
     * Kept from construction and used only to build the click intents.
     */
    private var mContext: Context = context

    override fun onBindData(itemView: View, data: BannerInfo) {
        Glide.with(itemView.context)
            .load("http://images.example/" + data.image)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(ConvertUtils.dp2px(10F))))
            .into(itemView.findViewById(R.id.image_banner) as ImageView)
    }

    override fun onPageClick(itemView: View, position: Int, data: BannerInfo) {
        // A sport_type of "2" opens GameReserveActivity, and any other value, null included, opens
        // GameDetailActivity.
        val intent = if (data.sport_type == "2") Intent(
            mContext,
            GameReserveActivity::class.java
        ) else Intent(mContext, GameDetailActivity::class.java)
        intent.putExtra("KEY_INTENT", data.sport_id)
        intent.putExtra("TYPE", data.sport?.type)
        ActivityUtils.startActivity(intent)
    }

    override fun getHolderResId(): Int = R.layout.adapter_banner_holder
}
