/*
 * Shows the user's reward history as a paged list fed by getRewardsList for the base class's
 * current pageInf. In onBind, each row's numeric type picks both a category icon and how the
 * amount text is built. The row also shows the reward's name and its date.
 */
package com.raltazo.activity.user

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.user.RewardListBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.load

import rx.Observable

class UserRewardsActivity : AbsBaseListActivity<RewardListBean>() {

    override fun listLayoutId() = R.layout.it_rewards

    override fun configPage(savedInstanceState: Bundle?) {
        setTitle("获奖记录")
    }

    override fun onBind(vh: BaseViewHolder, data: RewardListBean) {
        vh.getView<ImageView>(R.id.iv_rewards_item_image).apply {
            // The item logo is loaded through the project's load extension from the URL in
            // data.logo.
            load(data.logo)
        }
        vh.getView<ImageView>(R.id.iv_rewards_item_categories).apply {

//            类型：1-余额，2-钻石，3-积分，4-金币，5-卡券
            when (data.type) {
                1 -> setImageResource(R.mipmap.ic_rewards_item_categories_balance)
                2 -> setImageResource(R.mipmap.ic_rewards_item_categories_diamond)
                3 -> setImageResource(R.mipmap.ic_rewards_item_categories_credit)
                4 -> setImageResource(R.mipmap.ic_rewards_item_categories_coin)
                5 -> setImageResource(R.mipmap.ic_rewards_item_categories_ticket)
                else -> setImageResource(R.drawable.trans_bg)
            }

        }
        vh.getView<TextView>(R.id.tv_rewards_item_changes).apply {

//            类型：1-余额，2-钻石，3-积分，4-金币，5-卡券,将卡券分开显示
            this.text = when (data.type) {
                1 -> "+ ￥${data.quantity}"
                2 -> "+ ${data.quantity} 钻"
                3 -> "+ ${data.quantity} 积分"
                4 -> "+ ${data.quantity} 金币"
                5 -> "${data.ticket_info.first().name} *${data.ticket_info.size} 张"
                else -> "+ ${data.quantity}"
            }
        }
        vh.getView<TextView>(R.id.tv_rewards_item_card_name).apply {

            this.text = data.name
        }
        vh.getView<TextView>(R.id.tv_rewards_date_time).apply {
            // Keeps only the text before the first space, so a "<date> <time>" value shows just
            // the date; a value with no space is shown whole.
            this.text = data.created_at.substringBefore(" ")
        }
    }

    override fun onItemClick(data: RewardListBean, view: View) {
    }

    override fun getWorkerObservable(): Observable<BaseResult<List<RewardListBean>>> {
        return RetrofitHelper.getInstance().getRewardsList(pageInf)
    }
}
