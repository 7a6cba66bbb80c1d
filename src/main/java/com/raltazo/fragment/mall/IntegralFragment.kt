/*
 * Shows the user's integral and balance above a paged list of integral offers, and lets the user
 * buy an offer after a confirmation dialog. initViews wires the adapter, pull-to-refresh,
 * load-more and the buttons. A refresh (initData) and a load-more both go through
 * getIntegralIndex, which sends the paging map and passes the result to fillUI. The shared field
 * page is read by fillUI to decide whether to replace or append the list. After a successful
 * purchase, buyIntegral posts a CODE_MALL event, and this fragment's subscriber answers it by
 * reloading from 0.
 */
package com.raltazo.fragment.mall

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltazo.R
import com.raltazo.activity.base.BaseFragment
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.activity.mall.IntegralReleaseActivity
import com.raltazo.activity.mall.IntegralReleaseRecordActivity
import com.raltazo.adapter.mall.AdapterIntegralIndex
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.mall.Integral
import com.raltazo.entity.mall.IntegralInfo
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.convertIfTooLarge
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 积分页面
 */
class IntegralFragment : BaseFragment(), View.OnClickListener {

    private var mAdapter: AdapterIntegralIndex? = null
    /**
     * Item offset sent as the "page" parameter, not a page count: it is 0 on refresh and grows by
     * 10 on each load-more, giving 0, 10, 20 and so on.
     */
    private var page: Int = 0

    override fun getLayoutResId(): Int = R.layout.frame_integral

    override fun initViews(savedInstanceState: Bundle?) {
        mAdapter = AdapterIntegralIndex()
        // The offset is advanced before the request, so getPageInf sends the new value; the error
        // callback steps it back if the request fails.
        mAdapter!!.setOnLoadMoreListener({
            page += 10
            getIntegralIndex()
        }, view!!.findViewById(R.id.recycler_view))
        mAdapter!!.setOnItemClickListener{adapter, view, position ->
            (adapter.getItem(position) as? IntegralInfo)?.let {
                showConfirm(it)
            }
        }
        // Each getHeaderView call inflates a new view with no parent, so the check and the header
        // that is set are separate instances.
        if (getHeaderView() != null && mAdapter != null)
            mAdapter!!.setHeaderView(getHeaderView())
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // A pull-to-refresh restarts from offset 0 by way of initData.
        view!!.findViewById<SmartRefreshLayout>(R.id.frame_refresh)
            .setOnRefreshListener {initData()}
        view!!.findViewById<ImageView>(R.id.image_confirm).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.text_release).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.text_record).setOnClickListener(this)
        registerEvent()
    }

    /**
     *  填充数据
     */
    private fun fillUI(integral: Integral?) {
        integral?.let {
            // The text is set only when both user and its value exist; otherwise it is set to null
            // and the field shows empty.
            view!!.findViewById<TextView>(R.id.text_integral).text = it.user?.integral?.let { value -> convertIfTooLarge(value) }
            view!!.findViewById<TextView>(R.id.text_bonus).text = it.user?.balance?.let { value -> convertIfTooLarge(value) }
            // Offset 0 means a refresh, so the list is replaced; any other offset appends the new
            // items to the ones already shown.
            if (page == 0) {
                mAdapter?.setNewData(it.list)
            } else {
                it.list?.let {
                    mAdapter?.addData(it)
                }
            }
            // Load-more stays on only when a full page of 10 came back. For example, 7 items, or a
            // null list (null == 10 is false), turn it off because there is no further page.
            mAdapter?.setEnableLoadMore(it.list?.size == 10)
            mAdapter!!.loadMoreComplete()
            mAdapter!!.notifyDataSetChanged()
        }

    }

    private fun getHeaderView() = layoutInflater.inflate(R.layout.cp_integral_header, null)

    override fun onClick(v: View?) {
        when(v?.id) {
            com.raltazo.game.R.id.text_release-> {
                refreshImageConfirm()
                activity?.goActivity(IntegralReleaseActivity::class.java)
            }
            com.raltazo.game.R.id.text_record-> {
                activity?.goActivity(IntegralReleaseRecordActivity::class.java)
            }
            com.raltazo.game.R.id.image_confirm-> {
                refreshImageConfirm()
            }
        }
    }

    private fun refreshImageConfirm() {
        // isShown is false also when an ancestor is hidden, so in that case the panel is made
        // visible.
        if (view!!.findViewById<RelativeLayout>(R.id.frame_release).isShown) {
            view!!.findViewById<RelativeLayout>(R.id.frame_release).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.image_confirm).setImageResource(R.mipmap.integral_add)
        } else {
            view!!.findViewById<RelativeLayout>(R.id.frame_release).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.image_confirm).setImageResource(R.mipmap.integral_adding)
        }
    }

    /**
     * Resetting the offset here makes fillUI replace the list instead of appending to it.
     */
    override fun initData() {
        page = 0
        getIntegralIndex()
    }

    /**
     * Builds the request's paging map: per_page is fixed at 10, and page is the current offset, as
     * a string.
     */
    fun getPageInf(): HashMap<String,String>  {
        val map = HashMap<String, String>()
        map.put("per_page",10.toString())
        map.put("page",page .toString())
        return map
    }

    /**
     * 积分寄卖主页
     */
    private fun getIntegralIndex() {
        RetrofitHelper.getInstance().getIntegralIndex(getPageInf())
            .subscribe(object : BaseSubscriber<Integral>(){
                override fun success(t: BaseResult<Integral>) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.frame_refresh).finishRefresh()
                    fillUI(t.data)
                }

                override fun error(errormsg: String) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.frame_refresh).finishRefresh()
                    // A failed load-more goes back a page and ends; the next one asks again.
                    if (page > 0) page -= 10
                    mAdapter!!.loadMoreComplete()
                    toast(this@IntegralFragment,errormsg)
                }

            })
    }

    /**
     * 二次确认弹框
     */
    private fun showConfirm(integralInfo: IntegralInfo) {
        val v = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm, null)
        v.findViewById<TextView>(R.id.text_content).text = "您确定花费"+integralInfo.balance+"赏金购买"+integralInfo.integral+"积分？"
        v.findViewById<View>(R.id.frame_dialog).setOnClickListener { confirmClick(it) }
        v.findViewById<View>(R.id.text_cancel).setOnClickListener { confirmClick(it) }
        // A null id becomes an empty string, which buyIntegral treats as nothing to buy.
        v.findViewById<View>(R.id.text_confirm).setOnClickListener { confirmClick(it,integralInfo.id ?: "") }
        createDialog(v)
    }

    private fun confirmClick(view: View?,integralId:String = "") {
        when (view?.id) {
            R.id.text_cancel -> {
                hideDialog()
            }
            R.id.frame_dialog -> {
                hideDialog()
            }
            // The purchase request is started first, and the dialog is then closed without waiting
            // for the result.
            R.id.text_confirm -> {
                buyIntegral(integralId)
                hideDialog()
            }
        }
    }

    /**
     * 购买积分
     */
    private fun buyIntegral(integralId: String) {
        if (TextUtils.isEmpty(integralId)) return
        var map = HashMap<String,String>()
        map.put("id",integralId)
        RetrofitHelper.getInstance().buyIntegral(map)
            .subscribe(object : BaseSubscriber<Any>(){
                override fun success(t: BaseResult<Any>) {
                    toast(this@IntegralFragment,"购买成功")
                    // The fragment's own CODE_MALL subscriber receives this event and reloads the
                    // offers and balances from offset 0.
                    EventBus.getDefault().post(EventCode("CODE_MALL"))
                }

                override fun error(errormsg: String) {
                    toast(this@IntegralFragment,errormsg)
                }

            })
    }

    /**
     * Only non-sticky events delivered on the main thread reach this method, and any event type
     * other than CODE_MALL is ignored.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onStickyEvent(event: EventCode) {
        if (event.type == "CODE_MALL") {
            initData()
        }
    }

}
