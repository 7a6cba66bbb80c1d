/*
 * Shows a paged list of welfare rewards loaded from the server and lets the user claim each one,
 * either directly or after watching a rewarded video ad. The base list activity gets items through
 * getWorkerObservable, renders rows through onBind and passes taps to onItemClick. onItemClick
 * picks the claim path from the item's status and ad_switch. The ad path builds the ad native and
 * slot when they are missing, loads a rewarded video, shows it once cached, and claims only on a
 * verified reward. Every successful claim goes through receiveWelfare, which toasts and then calls
 * the base class's initData.
 */
package com.raltazo.activity.home

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.home.WelfareInfo
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.Util
import com.raltazo.utils.kotlin.toast

import rx.Observable

class WelfareActivity : AbsBaseListActivity<WelfareInfo>() {

    /**
     * Both this and mTTAdNative stay null until initAd runs, and startAd calls initAd again if
     * either one is still null.
     */
    private var adSlot: AdSlot? = null
    private var mTTAdNative: TTAdNative? = null
    /**
     * Set in onRewardVideoAdLoad and read in onRewardVideoCached, so the ad shown is the most
     * recently loaded one.
     */
    var mttRewardVideoAd: TTRewardVideoAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("领取奖励")
    }

    /**
     * Both optional text views are hidden first because view holders are reused, so a ticket row's
     * tip or a count line cannot carry over into another row.
     */
    override fun onBind(vh: BaseViewHolder, data: WelfareInfo) {
        vh.setGone(com.raltazo.game.R.id.text_tip, false)
                .setGone(R.id.text_count, false)
        // Types 1 to 4 differ only in icon and show the number followed by the label from
        // Util.getTextType. Type 5 shows the remark name and an expiry tip. Any other type shows a
        // transparent image and leaves the name text unchanged.
        when (data.type) {
            1 -> {
                vh.setImageResource(com.raltazo.game.R.id.image_head, R.mipmap.ic_rewards_item_categories_balance)
                        .setText(com.raltazo.game.R.id.text_name, "${data.number}${Util.getTextType(data.type!!)}")
            }
            2 -> {
                vh.setImageResource(com.raltazo.game.R.id.image_head, R.mipmap.ic_rewards_item_categories_diamond)
                        .setText(com.raltazo.game.R.id.text_name, "${data.number}${Util.getTextType(data.type!!)}")
            }
            3 -> {
                vh.setImageResource(com.raltazo.game.R.id.image_head, R.mipmap.ic_rewards_item_categories_credit)
                        .setText(com.raltazo.game.R.id.text_name, "${data.number}${Util.getTextType(data.type!!)}")
            }
            4 -> {
                vh.setImageResource(com.raltazo.game.R.id.image_head, R.mipmap.ic_rewards_item_categories_coin)
                        .setText(com.raltazo.game.R.id.text_name, "${data.number}${Util.getTextType(data.type!!)}")
            }
            5 -> {
                vh.setGone(com.raltazo.game.R.id.text_tip, true)
                        .setImageResource(com.raltazo.game.R.id.image_head, R.mipmap.ic_rewards_item_categories_ticket)
                        .setText(com.raltazo.game.R.id.text_name, data.remark?.name)
                        .setText(com.raltazo.game.R.id.text_tip, "领取后${data.remark?.expire}天内有效")
            }
            else -> {
                vh.setImageResource(com.raltazo.game.R.id.image_head, R.drawable.trans_bg)
            }
        }
        // The button is reset to no drawable and the default tint before the state branches below,
        // again because rows are reused.
        val view = vh.getView<TextView>(R.id.text_confirm)
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        view.backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.BL5C)
        if (data.status!!) {
            view.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            view.setBackgroundResource(R.drawable.bg_5c78ff_r22)
            // With ad_switch 1 the button gets the video icon and another tint; any other value is
            // a plain direct claim.
            if (data.ad_switch == 1) {
                view.text = "领取福利"
                view.backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.YB8)
                view.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.welfare_video, 0, 0, 0)
                // The count line appears only for a positive times, so times 0 keeps it hidden and
                // times 3 shows it.
                vh.setGone(R.id.text_count, data.times!!>0)
                        .setText(R.id.text_count, "领取次数：x${data.times}\n(会员x${data.vip_get_count} 非会员x${data.get_count})")
            } else {
                view.text = "立即领取"
            }
        } else {
            // A status of false means the item is already claimed: an outline background with
            // tinted text.
            view.text = "已领取"
            view.setBackgroundResource(R.drawable.box_5c78ff_r22)
            view.setTextColor(ContextCompat.getColor(mContext, R.color.BL5C))
        }
    }

    /**
     * The reward name and amount set here are passed to the ad SDK only; the real claim is the
     * server call made in receiveWelfare.
     */
    private fun initAd() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext)
        adSlot = AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)   //奖励的数量
                .setOrientation(1) //设置期望视频播放的方向
                .build()
    }

    /**
     * The id is captured by the listeners, so a verified reward claims the item that was tapped.
     */
    private fun startAd(id: String) {

        if (mTTAdNative == null || adSlot == null) {
            initAd()
        }
        mTTAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd?) {
                mttRewardVideoAd = ttRewardVideoAd
                mttRewardVideoAd?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {

                    }

                    override fun onAdVideoBarClick() {

                    }

                    override fun onAdClose() {

                    }

                    override fun onVideoComplete() {

                    }

                    override fun onVideoError() {

                    }

                    // Only a true rewardVerify claims the item; rewardAmount and rewardName are
                    // ignored.
                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String) {
                        if (rewardVerify)
                            receiveWelfare(id)
                    }

                    override fun onSkippedVideo() {

                    }
                })

            }

            override fun onError(code: Int, message: String?) {
                // A null message shows nothing.
                runOnUiThread { message?.let { toast(it) } }
            }

            override fun onRewardVideoCached() {
                // Showing is posted to the UI thread and uses whatever ad onRewardVideoAdLoad
                // stored.
                runOnUiThread {
                    mttRewardVideoAd?.showRewardVideoAd(mContext)
                }
            }
        })
    }

    override fun onItemClick(data: WelfareInfo, view: View) {
        // Claimed items ignore taps, and an item with a null id does nothing on either path.
        if (!data.status!!) return
        if (data.ad_switch == 1) {
            data.id?.let { startAd(it) }
        } else {
            data.id?.let { receiveWelfare(it) }
        }
    }

    override fun getWorkerObservable(): Observable<BaseResult<List<WelfareInfo>>> {
        // pageInf comes from the base list activity and carries the paging state.
        return RetrofitHelper.getInstance().getWelfare(pageInf)
    }

    fun receiveWelfare(id: String) {
        // The server receives the id as the only entry in the request map.
        RetrofitHelper.getInstance().receiveWelfare(hashMapOf("id" to id))
                .subscribe(object : BaseSubscriber<Any>() {
                    override fun success(result: BaseResult<Any>) {
                        toast("领取成功")
                        initData()
                    }

                    override fun error(e: String) {
                        // The error text is shown as given, and the list is not reloaded.
                        toast(e)
                    }
                })
    }

    override fun listLayoutId(): Int = R.layout.adapter_welfare
}
