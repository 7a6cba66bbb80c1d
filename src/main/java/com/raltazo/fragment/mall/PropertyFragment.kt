/*
 * Shows a paged list of purchasable properties with the user's diamond balance, and buys one after
 * a confirm dialog. Loads go through getPropertyIndex: success feeds fillUI, and failure undoes
 * the page step. page holds an offset that initData resets to 0 and load-more raises by 10. A
 * successful purchase posts a CODE_MALL event, and onStickyEvent answers that event by reloading
 * from the start, so the balance and list refresh after buying.
 */
package com.raltazo.fragment.mall

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListAdapter
import com.raltazo.activity.base.BaseFragment
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.mall.Property
import com.raltazo.entity.mall.PropertyBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.convertIfTooLarge
import com.raltazo.utils.kotlin.toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PropertyFragment : BaseFragment() {

    /**
     * Created in initViews; most methods use it with !!, so they rely on initViews having run
     * first.
     */
    private var mAdapter: AbsBaseListAdapter<Property>? = null

    /**
     * Offset of the first item requested, in steps of 10 to match per_page; 0 marks the first
     * load, which fillUI uses to replace rather than append rows.
     */
    private var page = 0

    override fun getLayoutResId(): Int {
        return R.layout.frame_property
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mAdapter = AbsBaseListAdapter<Property>(R.layout.item_mall_property).apply {
            // Tapping a row opens a purchase confirmation for that property.
            this.setOnItemClickListener { _, data, _ ->
                showConfirm(data)
            }
            this.setOnBind { helper, data, _ ->
                helper.setText(com.raltazo.game.R.id.text_name, data.name)
                    .setText(com.raltazo.game.R.id.text_diamond, "${data.price}钻石")
                    .setText(R.id.text_diamond_vip, "VIP价格：${data.vip_price}钻石")
            }
        }
        // Each load-more advances the offset by one page before requesting, e.g. 0 to 10 to 20.
        mAdapter!!.setOnLoadMoreListener({
            page += 10
            getPropertyIndex()
        }, view!!.findViewById<RecyclerView>(R.id.recycler_view))

        if (getHeaderView() != null) {
            mAdapter?.setHeaderView(getHeaderView())
        }
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // Pull to refresh restarts from offset 0 through initData.
        view!!.findViewById<SmartRefreshLayout>(R.id.frame_refresh).setOnRefreshListener {
            initData()
        }
        registerEvent()
    }

    override fun initData() {
        page = 0
        getPropertyIndex()
    }

    fun getPageInf(): HashMap<String, String> {
        val map = HashMap<String, String>()
        // The page size 10 is the same number fillUI compares against to decide whether more pages
        // exist.
        map["per_page"] = 10.toString()
        map["page"] = "$page"
        return map
    }


    private fun getPropertyIndex() {
        RetrofitHelper.getInstance().getPropertyIndex(getPageInf())
            .subscribe(object : BaseSubscriber<PropertyBean>() {
                override fun success(result: BaseResult<PropertyBean>) {
                    // Both outcomes stop the refresh spinner, so a pull-to-refresh does not keep
                    // spinning.
                    view!!.findViewById<SmartRefreshLayout>(R.id.frame_refresh).finishRefresh()
                    fillUI(result.data)
                }

                override fun error(errormsg: String) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.frame_refresh).finishRefresh()
                    // A failed load-more goes back a page and ends; the next one asks again.
                    if (page > 0) page -= 10
                    mAdapter!!.loadMoreComplete()
                    toast(this@PropertyFragment, errormsg)
                }

            })
    }


    private fun showConfirm(item: Property) {
        // The dialog's background, cancel and confirm views all route to confirmClick; only
        // confirm passes the property id.
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm, null)
        view.findViewById<TextView>(R.id.text_content).text = "您确定购买${item.name}？"
        view.findViewById<View>(R.id.frame_dialog).setOnClickListener { confirmClick(it) }
        view.findViewById<View>(R.id.text_cancel).setOnClickListener { confirmClick(it) }
        // A null id becomes "", which buyProperty ignores, so nothing is bought.
        view.findViewById<View>(R.id.text_confirm).setOnClickListener { confirmClick(it, item.id ?: "") }
        createDialog(view)
    }

    /**
     * Tapping the background or cancel only closes the dialog; confirm starts the purchase and
     * closes at once, without waiting for the result.
     */
    private fun confirmClick(v: View?, propertyId: String = "") {
        when (v?.id) {
            R.id.text_cancel -> hideDialog()
            R.id.text_confirm -> {
                buyProperty(propertyId)
                hideDialog()
            }
            R.id.frame_dialog -> hideDialog()
        }
    }

    /**
     * 购买
     */
    private fun buyProperty(propertyId: String) {
        if (TextUtils.isEmpty(propertyId)) {
            return
        }
        val map = HashMap<String, String>()
        map["id"] = propertyId
        RetrofitHelper.getInstance().buyProperty(map).subscribe(object : BaseSubscriber<Any>() {
            override fun success(result: BaseResult<Any>) {
                toast(this@PropertyFragment, "购买成功")
                // This fragment also receives the event in onStickyEvent, which reloads the list
                // from offset 0.
                EventBus.getDefault().post(EventCode("CODE_MALL"))
            }

            override fun error(errormsg: String) {
                toast(this@PropertyFragment, errormsg)
            }

        })

    }



    private fun getHeaderView(): View? {
        return layoutInflater.inflate(R.layout.cp_property_header, null)
    }

    private fun fillUI(item: PropertyBean?) {
        // A null body leaves the list and the load-more state untouched.
        item?.let {
            view!!.findViewById<TextView>(R.id.text_diamond).text =
                it.user?.diamond?.convertIfTooLarge()

            // Offset 0 replaces the rows and later offsets append, e.g. page 20 adds items 21 to
            // 30.
            if (page == 0) {
                mAdapter?.setNewData(it.list)
            } else {
                it.list?.let { list ->
                    mAdapter?.addData(list)
                }
            }
            mAdapter?.let { adapter ->
                adapter.setEnableLoadMore(it.list?.size == 10)
            }
            mAdapter!!.loadMoreComplete()
            mAdapter!!.notifyDataSetChanged()

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onStickyEvent(event: EventCode) {
        if (event.type == "CODE_MALL") {
            initData()
        }
    }

}
