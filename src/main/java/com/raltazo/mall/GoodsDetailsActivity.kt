/*
 * Shows one ticket's details, lets the user pick one price spec and buys the chosen spec.
 * initViews reads the ticket id from the intent, and initData, which needs that id already set,
 * fetches the details. fillUI fills the views, builds a three-column spec grid and wires the
 * purchase button. The selected spec lives in two places: a local index that the grid's click and
 * bind callbacks share for highlighting, and the ticketPriceId field that purchase sends. A
 * successful purchase posts two EventBus events and closes the screen.
 */
package com.raltazo.mall

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListAdapter
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.event.PurchaseSuccessEvent
import com.raltazo.entity.mall.GoodsDetailsInfoBean
import com.raltazo.entity.mall.Price
import com.raltazo.entity.mall.PurchaseResultBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.SpacesItemDecoration
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.px2dp
import com.raltazo.utils.kotlin.toast
import org.greenrobot.eventbus.EventBus

class GoodsDetailsActivity : BaseActivity() {

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("商品详情")
        // With no extras, ticketId stays null and initData loads nothing. With extras but no key,
        // the default 0 is stored, so a request for ticket 0 is still made.
        intent.extras?.let { ticketId = it.getInt("BUNDLE_KEY_TICKET_ID", 0) }
        findViewById<Button>(R.id.btn_goods_details_purchase).apply {
            // The click listener is only attached in fillUI, so tapping before the details arrive
            // does nothing.
            isEnabled = true
        }
    }

    override fun initData() {
        ticketId?.let { getGoodsInfo(it) }
    }

    private fun getGoodsInfo(ticketId: Int) {
        val params: HashMap<String, String> = HashMap()
        params["ticket_id"] = ticketId.toString()

        RetrofitHelper.getInstance().getGoodsInfo(params).subscribe(object : BaseSubscriber<GoodsDetailsInfoBean>() {
            override fun success(result: BaseResult<GoodsDetailsInfoBean>) {
                fillUI(result.data)
            }

            override fun error(errormsg: String) {
                toast(this@GoodsDetailsActivity,errormsg)
            }
        })

    }

    /**
     * Maps a pay_type code to its currency label, so ("10", 2) gives "10 钻石". Any other code
     * returns "", which hides the number as well as the label.
     */
    private fun getPriceDesc(price: String, type: Int): String {
        when (type) {
            1 -> return "$price 余额"
            2 -> return "$price 钻石"
            3 -> return "$price 积分"
            4 -> return "$price 金币"

        }
        return ""
    }

    fun fillUI(data: GoodsDetailsInfoBean) {
        findViewById<ImageView>(R.id.iv_goods_details_bg).load(data.logo, false)
        findViewById<TextView>(R.id.rv_goods_details_name).text = data.name
        findViewById<TextView>(R.id.rv_goods_details_inventory).text = "库存：${data.quantity}"
        findViewById<TextView>(R.id.rv_goods_details_desc).text = data.describe
        findViewById<Button>(R.id.btn_goods_details_purchase).setOnClickListener {
            purchase()
        }
        // With an empty spec list the grid is never set up and ticketPriceId stays null, so
        // purchase stops at its "no spec selected" toast.
        if (data.price.isNotEmpty()) {
            // Preselects the first spec, which matches the initial selectedIndex of 0, so buying
            // works without a tap.
            ticketPriceId=data.price.first().id
            findViewById<RecyclerView>(R.id.rv_goods_details_specs).layoutManager = GridLayoutManager(this, 3)
            // This local is captured by both the click and the bind lambdas. After a click,
            // notifyDataSetChanged rebinds every row, which clears the old highlight and draws the
            // new one.
            var selectedIndex = 0
            val adapter = AbsBaseListAdapter<Price>(R.layout.it_goods_details_specs)
            adapter.setOnItemClickListener { _, price, position ->
                selectedIndex = position //设置选中的标识 position
                ticketPriceId = price.id
                adapter.notifyDataSetChanged() //刷新页面

            }
            adapter.setOnBind { vh, price, position ->
                val isSelected = position == selectedIndex  //判断是否选种
                // The selected row gets a blue tint and the others a dark one. Each bind sets both
                // cases, so recycled views never keep a stale tint.
                vh.getView<RelativeLayout>(R.id.rl_goods_details_spec_amount).backgroundTintList = ColorStateList.valueOf(Color.parseColor(if (isSelected) "#5C78FF" else "#121624"))

                vh.getView<TextView>(R.id.it_goods_details_spec_amount).let {
                    it.text = "${price.quantity} 张"
                    it.setTextColor(it.resources.getColor(if (isSelected) R.color.white else R.color.text_gray1))
                }
                vh.getView<TextView>(R.id.it_goods_details_spec_price).let {
                    // Every spec is labelled with the ticket's single pay_type and not with any
                    // per-spec type.
                    it.text = "${getPriceDesc(price.price, data.pay_type)} "
                    it.setTextColor(it.resources.getColor(if (isSelected) R.color.YB8 else R.color.text_gray1))
                }
            }
            findViewById<RecyclerView>(R.id.rv_goods_details_specs).adapter = adapter
            findViewById<RecyclerView>(R.id.rv_goods_details_specs).addItemDecoration(SpacesItemDecoration(px2dp(15),px2dp(15),0,px2dp(15), true,3,0))
            adapter.addData(data.price)
        }


    }

    //门票购买
    private fun purchase() {
        // Guards against an empty spec list or details that have not loaded yet.
        if(ticketPriceId==null){
            toast(this@GoodsDetailsActivity,"您尚未选择规格")
            return
        }
        val params: HashMap<String, String> = HashMap()
        params["ticket_price_id"] = ticketPriceId.toString()
        RetrofitHelper.getInstance().purchaseTicket(params).subscribe(object : BaseSubscriber<PurchaseResultBean>() {
            override fun success(result: BaseResult<PurchaseResultBean>) {
                toast(this@GoodsDetailsActivity,"门票购买成功")
                // Sends the amount from the purchase's fund log so other screens can update, then
                // a GAME_DETAIL code event, before this screen finishes.
                EventBus.getDefault().post(PurchaseSuccessEvent(result.data.fund_log.numeral.toDouble()))
                EventBus.getDefault().post(EventCode("GAME_DETAIL"))
                finish()
            }

            override fun error(errormsg: String) {
                toast(this@GoodsDetailsActivity,errormsg)
            }

        })
    }

    override fun getLayoutResId(): Int = R.layout.ac_goods_details
    /**
     * Ticket whose details are loaded. It is null only when the intent had no extras.
     */
    private var ticketId: Int? = null
    /**
     * Id of the chosen price spec, set by fillUI and grid clicks and read by purchase.
     */
    private var ticketPriceId: Int? = null
}
