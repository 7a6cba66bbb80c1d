/*
 * Shows a paged two-column grid of mall goods under a header with the user's gold, points and
 * diamond totals, loading both over RetrofitHelper. initViews wires up the RecyclerView, adapter,
 * header, pull-to-refresh and load-more. initData then fetches the first page and the user info,
 * and pull-to-refresh and a "CODE_MALL" event both rerun initData. The page field is shared by the
 * load-more callback, getPageInf and the response handlers, which use it to decide between
 * replacing and appending list data.
 */
package com.raltazo.fragment.mall

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListAdapter
import com.raltazo.activity.base.BaseFragment
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.activity.mall.DiamondTopUpActivity
import com.raltazo.activity.mall.GoodsDetailsActivity
import com.raltazo.activity.wallet.TopUpWithCreditActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.mall.MallGoodsBean
import com.raltazo.entity.user.UserDetailsInfoBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.SpacesItemDecoration
import com.raltazo.utils.kotlin.convertIfTooLarge
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.px2dp
import com.raltazo.utils.kotlin.toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TicketFragment : BaseFragment() {

    /**
     * Created in initViews; the response handlers dereference it with !!, so a goods reply must
     * not arrive before initViews has run.
     */
    private var mAdapter: AbsBaseListAdapter<MallGoodsBean>? = null
    /**
     * Sent as the "page" request value and stepped by 10 per load-more, so it reads 0, 10, 20 and
     * so on; 0 also marks a fresh list.
     */
    private var page: Int = 0

    override fun getLayoutResId() = R.layout.frame_ticket

    override fun initViews(savedInstanceState: Bundle?) {

        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = this.layoutManager()
        this.itemDecoration()?.let { view!!.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(it) }
        // Each cell shows the image, validity days, name, normal price and an always-visible VIP
        // price line; tapping a cell opens GoodsDetailsActivity with the goods id.
        mAdapter = AbsBaseListAdapter<MallGoodsBean>(R.layout.it_mall).apply {
            setOnItemClickListener { view, data, position ->
                val bundle = Bundle()
                bundle.putInt("BUNDLE_KEY_TICKET_ID", data.id)
                goActivity(requireActivity(), GoodsDetailsActivity::class.java, bundle)

            }
            setOnBind { vh, data, position ->
                vh.getView<ImageView>(R.id.iv_mall_ticket_image).load(data.logo)
                vh.getView<TextView>(R.id.tv_mall_ticket_expired).text = "购买后" + data.expire + " 天内有效"
                vh.getView<TextView>(R.id.tv_mall_ticket_name).text = data.name
                vh.getView<TextView>(R.id.tv_mall_ticket_price).text = getPriceDesc(data.price?.price, data.pay_type)
                vh.setText(R.id.text_prive_vip, "VIP价格：" + getPriceDesc(data.price?.price_vip, data.pay_type)).setVisible(R.id.text_prive_vip, true)
            }
        }
        // Page advances before the request, e.g. from 0 to 10, so the reply is appended rather
        // than replacing the list.
        mAdapter!!.setOnLoadMoreListener({
            page += 10
            getGoodsList()
        }, view!!.findViewById<RecyclerView>(R.id.recycler_view))
        if (getHeaderView() != null) {
            mAdapter?.setHeaderView(getHeaderView())
        }
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        view!!.findViewById<SmartRefreshLayout>(R.id.frame_refresh).setOnRefreshListener { initData() }
        registerEvent()
    }

    /**
     * Resetting page to 0 makes the next goods reply replace the adapter data instead of appending
     * to it.
     */
    override fun initData() {
        page = 0
        getGoodsList()
        getUserInf()
    }

    fun getPageInf(): HashMap<String, String> {
        return HashMap<String, String>().apply {
            put("per_page", 10.toString())
            put("page", page.toString())
        }
    }

    private fun getUserInf() {
        RetrofitHelper.getInstance().userInfo.subscribe(object : BaseSubscriber<UserDetailsInfoBean>() {
            override fun success(result: BaseResult<UserDetailsInfoBean>) {
                fillUIHeader(result.data)
            }

            override fun error(e: String) {
                this@TicketFragment.toast(e)
            }
        })

    }

    /**
     * A null user leaves the header text untouched; each successful load sets the credit and
     * diamond click targets again.
     */
    private fun fillUIHeader(userInfoBean: UserDetailsInfoBean?) {
        userInfoBean?.let {
            view!!.findViewById<TextView>(R.id.tv_properties_coin).text = "金币：" + convertIfTooLarge(it.gold)
            view!!.findViewById<TextView>(R.id.tv_properties_credit).text = "积分：" + convertIfTooLarge(it.integral)
            view!!.findViewById<TextView>(R.id.tv_properties_diamond).text = "钻石：" + convertIfTooLarge(it.diamond)
            view!!.findViewById<TextView>(R.id.tv_properties_credit).setOnClickListener { goActivity(requireActivity(), TopUpWithCreditActivity::class.java) }
            view!!.findViewById<TextView>(R.id.tv_properties_diamond).setOnClickListener { goActivity(requireActivity(), DiamondTopUpActivity::class.java) }

        }
    }


    /**
     * Each call inflates a new header with no parent, so the header given to the adapter is a
     * different instance from the one tested for null.
     */
    private fun getHeaderView(): View? {
        return layoutInflater.inflate(R.layout.cp_mall_header, null);
    }

    private fun getGoodsList() {
        RetrofitHelper.getInstance().getGoodsList(getPageInf()).subscribe(object : BaseSubscriber<List<MallGoodsBean>>() {
            override fun success(result: BaseResult<List<MallGoodsBean>>) {
                // The refresh indicator is stopped on both the success and error paths.
                view!!.findViewById<SmartRefreshLayout>(R.id.frame_refresh).finishRefresh()
                val data = result.data
                if (data != null) {
                    if (page == 0) {
                        mAdapter?.setNewData(data)
                    } else {
                        mAdapter?.addData(data)
                    }
                    // a full page means more items may follow
                    mAdapter?.setEnableLoadMore((data.size == 10))
                }
                // Load-more is closed and the grid redrawn even when data is null, in which case
                // load-more keeps its previous enabled state.
                mAdapter!!.loadMoreComplete()
                mAdapter!!.notifyDataSetChanged()
            }

            override fun error(e: String) {
                view!!.findViewById<SmartRefreshLayout>(R.id.frame_refresh).finishRefresh()
                // A failed load-more goes back a page and ends; the next one asks again.
                if (page > 0) page -= 10
                mAdapter!!.loadMoreComplete()
                this@TicketFragment.toast(e)
            }
        })
    }

    /**
     * Maps pay_type 1 to 4 to a currency suffix after the price, e.g. ("30", 2) gives "30 钻石"; any
     * other type gives an empty string, and a null price prints as "null".
     */
    private fun getPriceDesc(price: String?, type: Int): String {
        when (type) {
            1 -> return price.toString() + " 余额"
            2 -> return price.toString() + " 钻石"
            3 -> return price.toString() + " 积分"
            4 -> return price.toString() + " 金币"
        }
        return ""
    }


    fun layoutManager(): LinearLayoutManager {
        return GridLayoutManager(requireContext(), 2)
    }

    fun itemDecoration(): SpacesItemDecoration? {
        return SpacesItemDecoration(px2dp(7), px2dp(7), 0, px2dp(15), true, 2, 1, 4)
    }

    /**
     * Runs on the main thread; only events whose type equals "CODE_MALL" reload page 0 and the
     * user header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStickyEvent(event: EventCode) {
        if ("CODE_MALL" == event.type) {
            initData()
        }
    }

}
