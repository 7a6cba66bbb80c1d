/*
 * Shows a two-column grid of dolls fetched ten at a time, and opens a details screen when one is
 * tapped. initViews sets up the grid, the adapter's bind, click and load-more callbacks, and
 * pull-to-refresh. Refresh, the "CODE_MALL" event and initData all reset the offset and call
 * getDoll, which passes results to fillUI. The shared page field is an item offset that load-more
 * raises before each request.
 */
package com.raltazo.fragment.mall

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListAdapter
import com.raltazo.activity.base.BaseFragment
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.activity.mall.DollDetailsActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.mall.DollInfo
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.Util
import com.raltazo.utils.kotlin.SpacesItemDecoration
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.px2dp
import com.raltazo.utils.kotlin.toast
import kotlinx.android.synthetic.main.frame_ticket.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DollFragment : BaseFragment() {
    private var mAdapter: AbsBaseListAdapter<DollInfo>? = null

    /**
     * Sent as the "page" parameter and stepped by 10 to match per_page, so the third batch asks
     * with 20.
     */
    private var page = 0

    override fun initViews(savedInstanceState: Bundle?) {
        recycler_view.layoutManager = layoutManager()
        itemDecoration()?.let { recycler_view.addItemDecoration(it) }
        mAdapter = AbsBaseListAdapter<DollInfo>(R.layout.item_mall_doll)
            .apply {
                onBind = object :
                    ((BaseViewHolder, DollInfo, Int) -> Unit) {
                    override fun invoke(helper: BaseViewHolder, data: DollInfo, position: Int) {
                        helper.getView<ImageView>(com.raltazo.game.R.id.iv_doll).load(data.image)
                        // The integral text is the price followed by the label that
                        // Util.getTextType gives for pay_type.
                        helper.setText(R.id.tv_integral, StringBuilder().apply {
                            append(data.price)
                            append(data.pay_type?.let { Util.getTextType(it) })
                        }.toString())
                            .setText(com.raltazo.game.R.id.tv_name, data.name.toString())
                            .setText(com.raltazo.game.R.id.tv_remain, "剩余：${data.stock}")
                    }
                }
                setOnItemClickListener { view, data, _ ->
                    Bundle().apply { putString("EXTRA_KEY", data.id) }.run {
                        requireActivity().goActivity(DollDetailsActivity::class.java, this)
                    }
                }
                // The offset is raised before fetching so the request covers the next ten, and
                // error undoes the raise.
                setOnLoadMoreListener({
                    page += 10
                    getDoll()
                }, recycler_view)
            }
        recycler_view.adapter = mAdapter
        frame_refresh.setOnRefreshListener { initData() }
        registerEvent()
    }

    override fun initData() {
        // Returning to offset 0 makes fillUI replace the list instead of appending to it.
        page = 0
        getDoll()
    }

    override fun getLayoutResId() = R.layout.frame_ticket

    /**
     * The query map for one request, for example {per_page=10, page=20} on the third batch.
     */
    fun getPageInf() = HashMap<String, String>().apply {
        put("per_page", 10.toString())
        put("page", page.toString())
    }

    private fun getDoll() {
        RetrofitHelper.getInstance().getDoll(getPageInf())
            .subscribe(object : BaseSubscriber<List<DollInfo>>() {
                override fun success(result: BaseResult<List<DollInfo>>) {
                    frame_refresh.finishRefresh()
                    fillUI(result.data)
                }

                override fun error(errormsg: String) {
                    frame_refresh.finishRefresh()
                    // A failed load-more goes back a page and ends; the next one asks again.
                    if (page > 0) page -= 10
                    mAdapter!!.loadMoreComplete()
                    toast(errormsg)
                }
            })
    }

    private fun fillUI(dollList: List<DollInfo>) {
        // Offset 0 means a fresh load, so the list is replaced, and any other offset appends the
        // batch.
        if (page == 0) {
            mAdapter?.setNewData(dollList)
        } else {
            dollList?.let { mAdapter?.addData(it) }
        }
        // Only a full batch of 10 keeps load-more on, so a batch of 7 stops paging until a reload.
        mAdapter?.setEnableLoadMore(dollList?.size == 10)
        mAdapter!!.loadMoreComplete()
        mAdapter!!.notifyDataSetChanged()
    }

    fun layoutManager(): LinearLayoutManager {
        // GridLayoutManager subclasses LinearLayoutManager, so it fits the declared return type.
        return GridLayoutManager(requireContext(), 2)
    }

    fun itemDecoration(): SpacesItemDecoration? {
        return SpacesItemDecoration(7.px2dp(), 7.px2dp(), 0, 15.px2dp(), true, 2, 1)
    }

    /**
     * Runs on the main thread, and only a "CODE_MALL" type triggers a reload of the first batch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStickyEvent(event: EventCode) {
        when (event.type) {
            "CODE_MALL" -> {
                initData()
            }
        }
    }
}
