/*
 * Shows one ticket's details, lets the user pick one of its price options in a two-column grid,
 * and buys the picked option. The ticket id comes from the intent extras in initViews, so initData
 * can only request details after initViews has run. fillUI then fills the views and builds the
 * grid. ticketPriceId is the state shared between the grid's click handler and purchase: it starts
 * at the first price once details load, and the grid's click handler replaces it. A successful
 * purchase broadcasts two EventBus codes and closes the screen.
 */
package com.raltazo.activity.mall

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListAdapter
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.mall.GoodsDetailsInfoBean
import com.raltazo.entity.mall.Price
import com.raltazo.entity.mall.PurchaseResultBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.SpacesItemDecoration
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.px2dp
import com.raltazo.utils.kotlin.toast
import kotlinx.android.synthetic.main.ac_goods_details.*
import org.greenrobot.eventbus.EventBus

/**
 * 商品详情主页面
 */
class GoodsDetailsActivity : BaseActivity() {


    /**
     * Stays null when the intent has no extras, in which case initData sends no request; with
     * extras but no such key it becomes 0.
     */
    private var ticketId: Int? = null

    internal var ticketPriceId: Int? = null

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("商品详情")
        intent.extras?.apply {
            ticketId = getInt("BUNDLE_KEY_TICKET_ID", 0)
        }
        // The only click handler this class attaches is set in fillUI, so purchase cannot run from
        // here before details have loaded.
        btn_goods_details_purchase.isEnabled = true

    }

    override fun initData() {
        ticketId?.let {
            getGoodsInfo(it)
        }
    }


    private fun getGoodsInfo(goodsId: Int) {
        val params = HashMap<String, String>()
        params["ticket_id"] = goodsId.toString()
        RetrofitHelper.getInstance()
            .getGoodsInfo(params)
            .subscribe(object : BaseSubscriber<GoodsDetailsInfoBean>() {
                override fun success(result: BaseResult<GoodsDetailsInfoBean>) {
                    fillUI(result.data)
                }

                override fun error(errormsg: String) {
                    toast(errormsg)
                }
            })
    }


    /**
     * Labels a price with the currency word for the ticket's pay type: 1 balance, 2 diamonds, 3
     * points, 4 gold coins. For example, ("10", 2) gives "10 钻石". Any other type yields an empty
     * string, so the price itself is not shown.
     */
    private fun getPriceDesc(price: String, type: Int): String {

        return when (type) {
            1 -> "$price 余额"
            2 -> "$price 钻石"
            3 -> "$price 积分"
            4 -> "$price 金币"
            else -> ""
        }

    }

    fun fillUI(data: GoodsDetailsInfoBean) {

        iv_goods_details_bg.load(data.logo, false)

        rv_goods_details_name.text = data.name
        rv_goods_details_inventory.text = "剩余：" + data.quantity
        rv_goods_details_desc.text = data.describe

        btn_goods_details_purchase.setOnClickListener { purchase() }

        // With an empty price list no grid is built and ticketPriceId stays null, so purchase only
        // shows the "no spec selected" toast.
        if (data.price.isNotEmpty()) {

            // Preselecting the first price matches currentPosition starting at 0, so buying works
            // without tapping the grid.
            ticketPriceId = data.price.first().id

            rv_goods_details_specs.layoutManager = GridLayoutManager(this, 2)

            val mAdapter = AbsBaseListAdapter<Price>(R.layout.it_goods_details_specs)


            // This local is captured by both lambdas below. A click updates it, and
            // notifyDataSetChanged rebinds every row so the old highlight clears and the new one
            // appears.
            var currentPosition = 0

            mAdapter.setOnItemClickListener { view: View, item: Price, position: Int ->
                currentPosition = position
                ticketPriceId = item.id
                mAdapter.notifyDataSetChanged()
            }

            mAdapter.setOnBind { vh: BaseViewHolder, item: Price, position: Int ->

                val itemType = if (position == currentPosition) {
                    1
                } else {
                    0
                }

                vh.getView<RelativeLayout>(R.id.rl_goods_details_spec_amount).apply {
                    val colorId = if (itemType == 1) {
                        "#5C78FF"
                    } else {
                        "#121624"
                    }
                    backgroundTintList = ColorStateList.valueOf(Color.parseColor(colorId))
                }


                vh.getView<TextView>(R.id.it_goods_details_spec_amount).apply {
                    text = item.quantity.toString() + " 张"
                    setTextColor(
                        resources.getColor(
                            if (itemType == 1) {
                                R.color.white
                            } else{
                                R.color.text_gray1
                            }
                        )
                    )
                }

                vh.getView<TextView>(R.id.it_goods_details_spec_price).apply {
                    // The VIP line is bound in the same row, so this price is followed by a space.
                    text = getPriceDesc(item.price, data.pay_type) + " "

                    setTextColor(
                        resources.getColor(
                            if (itemType == 1) {
                                R.color.YB8
                            } else{
                                R.color.text_gray1
                            }
                        )
                    )
                }

                // The VIP price uses the same pay type as the normal price.
                vh.setText(R.id.text_prive_vip, ": " +  getPriceDesc(item.price_vip, data.pay_type))

            }

            rv_goods_details_specs.adapter = mAdapter
            rv_goods_details_specs.addItemDecoration(
                SpacesItemDecoration(
                    t = 8.px2dp(),
                    b = 8.px2dp(),
                    space = 15.px2dp(),
                    includeEdge = true,
                    spanCount = 2,
                    headerCount = 0
                )
            )

            // Data is added only after the adapter, listeners and decoration are in place.
            mAdapter.addData(data.price)
        }


    }


    private fun purchase() {
        // It can only be null here before details load, or when the ticket has no prices.
        if (ticketPriceId == null) {
            toast("您尚未选择规格")
            return
        }
        val params = HashMap<String, String>()
        params["ticket_price_id"] = ticketPriceId.toString()

        RetrofitHelper.getInstance()
            .purchaseTicket(params)
            .subscribe(object : BaseSubscriber<PurchaseResultBean>() {
                override fun success(result: BaseResult<PurchaseResultBean>) {
                    toast("门票购买成功")
                    // Two codes are posted before finish so that screens registered for them can
                    // refresh. The receivers live outside this class.
                    EventBus.getDefault().post(EventCode("GAME_DETAIL"))
                    EventBus.getDefault().post(EventCode("CODE_MALL"))
                    finish()
                }

                override fun error(errormsg: String) {
                    toast(errormsg)
                }
            })
    }


    override fun getLayoutResId(): Int {
        return R.layout.ac_goods_details

    }

}
