/*
 * Runs a paged list screen on a RecyclerView inside a refresh layout, which subclasses complete
 * with a row layout, a request observable and bind and click handlers. initViews wires the list
 * and hooks pull-to-refresh to firstPage and load-more to nextPage, and initData copies
 * extraParams into mParams before loading the first page. Both paths move currentIndex and then
 * call fetch, whose BaseSubscriber callbacks replace or append adapter rows and stop the spinner.
 * getPageInf turns currentIndex and mParams into request parameters.
 */
package com.raltazo.activity.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.entity.BaseResult
import com.raltazo.utils.kotlin.toast
import kotlinx.android.synthetic.main.ac_base_list_without_acb.*
import rx.Observable

abstract class AbsBaseListFragment<T> : BaseFragment() {

    /**
     * Set from pageIndexFrom() while the base class is still being constructed, and init calls
     * listLayoutId() at the same point, so overrides of either must not read the subclass's own
     * fields, which are not yet initialized.
     */
    private var currentIndex = pageIndexFrom()

    private val mParams = HashMap<String, String>()

    private var listAdapter: AbsBaseListAdapter<T>

    init {
        listAdapter = AbsBaseListAdapter<T>(listLayoutId()).apply {
            setOnItemClickListener { view, t, _ -> onItemClick(t, view) }
            setOnBind { baseViewHolder, t, _ -> onBind(baseViewHolder, t) }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.ac_base_list_without_acb
    }

    open fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }

    abstract fun listLayoutId(): Int

    open fun itemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    abstract fun getWorkerObservable(): Observable<BaseResult<List<T>>>

    abstract fun onItemClick(t: T, view: View)

    abstract fun onBind(holder: BaseViewHolder, t: T)

    open fun defaultPageSize(): Int {
        return 10
    }

    open fun defaultPageIndexParamName(): String {
        return "page"
    }

    open fun defaultPageSizeParamName(): String {
        return "per_page"
    }

    open fun extraParams(): HashMap<String, String>? {
        return HashMap<String, String>()
    }

    open fun pageIndexFrom(): Int {
        return 0
    }

    open fun pageLoaded() {

    }

    open fun getHeaderView(): View? {
        return null
    }

    final override fun initViews(savedInstanceState: Bundle?) {
        rv_base_list.layoutManager = layoutManager()
        rv_base_list.adapter = listAdapter
        itemDecoration()?.let {
            rv_base_list.addItemDecoration(it)
        }
        rv_base_list_srl.setOnRefreshListener {
            firstPage()
        }
        rv_base_list_srl.setOnLoadMoreListener {
            nextPage()
        }
        getHeaderView()?.let {
            listAdapter.setHeaderView(it)
        }
    }

    /** The request parameters of the current page, as getPageInf(). */
    val pageInf: HashMap<String, String>
        @JvmName("pageInf") get() = getPageInf()

    /**
     * Extras are copied first and the paging keys are put last, so an extra with the same name as
     * a paging key is overwritten. With the defaults and currentIndex 10, the map holds page=10
     * and per_page=10. fetch never calls this itself. firstPage and nextPage update currentIndex
     * before fetch, so getWorkerObservable sees the new value when it reads this map.
     */
    fun getPageInf(): HashMap<String, String> {
        val map = HashMap<String, String>()
        if (mParams.size > 0) {
            map.putAll(mParams)
        }
        map.put(defaultPageIndexParamName(), currentIndex.toString())
        map.put(defaultPageSizeParamName(), defaultPageSize().toString())
        return map
    }

    private fun fetch(isRefresh: Boolean) {
        getWorkerObservable().subscribe(object : BaseSubscriber<List<T>>() {
            override fun success(result: BaseResult<List<T>>) {
                if (isRefresh) {
                    listAdapter.data.clear()
                    rv_base_list_srl.finishRefresh()
                } else {
                    // Only load-more checks the count. With a page size of 10, a page of 7 rows
                    // marks the list as ended, and firstPage clears that flag again.
                    if (result.data.size < defaultPageSize()) {
                        rv_base_list_srl.setNoMoreData(true)
                    }
                    rv_base_list_srl.finishLoadMore()
                }
                listAdapter.addData(result.data)
                pageLoaded()
            }

            // Both branches wind currentIndex back by one page step. With pageIndexFrom 0, a size
            // of 10 and 25 rows shown, a failed refresh sets it to 15, so the next load-more asks
            // for 25. A failed load-more at 30 returns it to 20.
            override fun error(errormsg: String) {
                // The view may be gone by the time a request fails.
                if (isRefresh) {
                    // The rows shown stay, so the next load-more asks for the page after them.
                    currentIndex = pageIndexFrom() + listAdapter.data.size - defaultPageSize()
                    rv_base_list_srl?.finishRefresh()
                } else {
                    // The failed page is asked for again at the next load-more.
                    currentIndex -= defaultPageSize()
                    rv_base_list_srl?.finishLoadMore()
                }
                toast(errormsg)
            }
        })
    }

    final override fun initData() {
        // Extras are read only once, here, so later changes to what extraParams returns never
        // reach mParams.
        extraParams()?.let {
            mParams.putAll(it)
        }
        firstPage()
    }

    /**
     * The cast is unchecked. A missing key or absent arguments gives null, and a value of another
     * type fails only where the caller uses it as E.
     */
    protected fun <E> argument(bundleKey: String): E? {
        return arguments?.get(bundleKey) as E?
    }

    private fun firstPage() {
        rv_base_list_srl.setNoMoreData(false)
        currentIndex = pageIndexFrom()
        fetch(true)
    }

    private fun nextPage() {
        currentIndex += defaultPageSize()
        fetch(false)
    }

    protected fun listDataSize(): Int {
        return listAdapter.data.size
    }
}
