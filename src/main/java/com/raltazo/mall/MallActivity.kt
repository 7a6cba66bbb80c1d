/*
 * Shows mall goods in a two-column grid, loaded page by page from the server, under a header with
 * the user's gold, credit and diamond amounts. The base list activity drives the flow. configPage
 * reads the user from the extras and wires the cart button. getWorkerObservable supplies each
 * page's request, onBind fills each cell, and onItemClick opens the goods detail screen. The
 * header only shows amounts if userInfoBean is already set when getHeaderView runs.
 */
package com.raltazo.mall

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListActivity
import com.raltazo.activity.mall.DiamondTopUpActivity
import com.raltazo.activity.mall.GoodsDetailsActivity
import com.raltazo.activity.wallet.TopUpWithCreditActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.PurchaseSuccessEvent
import com.raltazo.entity.mall.MallGoodsBean
import com.raltazo.entity.user.UserDetailsInfoBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.SpacesItemDecoration
import com.raltazo.utils.kotlin.convertIfTooLarge
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.px2dp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable

/**
 * 商城
 */
class MallActivity : AbsBaseListActivity<MallGoodsBean>() {
    override fun configPage(savedInstanceState: Bundle?) {
        setTitle("商城")
        intent.extras?.let {
            // The cast is to a nullable type, so a missing key gives null instead of throwing.
            userInfoBean = it.getSerializable("BUNDLE_KEY_USER_INF") as UserDetailsInfoBean?
        }
        registerEvent()
        setupRightImageButton(R.mipmap.ic_mall_cart) {
            goActivity(HistoryPurchaseListActivity::class.java)
        }
    }

    var userInfoBean: UserDetailsInfoBean? = null

    /**
     * GridLayoutManager extends LinearLayoutManager, so a two-span grid fits the declared return
     * type.
     */
    override fun layoutManager(): LinearLayoutManager = GridLayoutManager(this, 2)

    override fun listLayoutId(): Int = R.layout.it_mall

    override fun getHeaderView(): View? = layoutInflater.inflate(R.layout.cp_mall_header, null).apply {
        // With no user, the header keeps its layout defaults, and the credit and diamond views get
        // no click listeners.
        userInfoBean?.let { user ->
            findViewById<TextView>(R.id.tv_properties_coin).text = "金币：${user.gold.convertIfTooLarge()}"
            findViewById<TextView>(R.id.tv_properties_credit).text = "积分：${user.integral.convertIfTooLarge()}"
            findViewById<TextView>(R.id.tv_properties_credit).setOnClickListener {
                goActivity(TopUpWithCreditActivity::class.java)
            }
            findViewById<TextView>(R.id.tv_properties_diamond).text = "钻石：${user.diamond.convertIfTooLarge()}"
            findViewById<TextView>(R.id.tv_properties_diamond).setOnClickListener {
                goActivity(DiamondTopUpActivity::class.java)
            }
        }
    }

    override fun onBind(vh: BaseViewHolder, data: MallGoodsBean) {
        vh.getView<ImageView>(R.id.iv_mall_ticket_image).load(data.logo)
        vh.getView<TextView>(R.id.tv_mall_ticket_expired).text = "购买后${data.expire} 天内有效"
        vh.getView<TextView>(R.id.tv_mall_ticket_name).text = data.name
        // Kotlin renders a null price as the text "null". An unknown pay_type gives an empty
        // string, so the cell shows nothing. For example, price "30" with pay_type 2 shows "30
        // 钻石".
        vh.getView<TextView>(R.id.tv_mall_ticket_price).text = "${getPriceDesc(data.price?.price, data.pay_type)}"
    }

    /**
     * Maps pay_type 1 to 4 to the currency label shown after the price. Any other value maps to an
     * empty string.
     */
    private fun getPriceDesc(price: String?, type: Int): String {
        return when (type) {
            1 -> "$price 余额"
            2 -> "$price 钻石"
            3 -> "$price 积分"
            4 -> "$price 金币"
            else -> ""
        }
    }

    override fun onItemClick(data: MallGoodsBean, view: View) {
        // Only the item id goes in the bundle, under BUNDLE_KEY_TICKET_ID.
        goActivity(GoodsDetailsActivity::class.java, Bundle().apply {
            putInt("BUNDLE_KEY_TICKET_ID", data.id)
        })
    }

    /**
     * pageInf comes from the base list class and picks which page this request fetches.
     */
    override fun getWorkerObservable(): Observable<BaseResult<List<MallGoodsBean>>>
            = RetrofitHelper.getInstance().getGoodsList(pageInf)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onStickyEvent(event: PurchaseSuccessEvent) {

    }

    override fun itemDecoration(): SpacesItemDecoration
            = SpacesItemDecoration(7.px2dp(), 7.px2dp(), 0, 15.px2dp(), true, 2, 1)
}
