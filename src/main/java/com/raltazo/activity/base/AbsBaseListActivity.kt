/*
 * Shows a paged list in a RecyclerView inside a refresh/load-more layout, spinning a loading image
 * until the first response arrives. Subclasses supply the request observable, row layout, binding
 * and click handling, and the init block wires the adapter to those hooks. initViews sets up the
 * list, then initData merges extra parameters and loads the first page. firstPage and nextPage
 * move currentIndex and call fetch. The success or error handlers in fetch update the adapter, end
 * the refresh or load-more state, and move the index back on failure.
 */
package com.raltazo.activity.base

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.RotateAnimation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.entity.BaseResult
import com.raltazo.listener.ItemClickListener
import com.raltazo.utils.kotlin.toast
import kotlinx.android.synthetic.main.ac_base_list.*
import rx.Observable

abstract class AbsBaseListActivity<T> : BaseActivity() {

    private var listener: ItemClickListener? = null

    private val mParams = HashMap<String, String>()
    /**
     * Sent as the page-index parameter; it starts at pageIndexFrom() and moves by
     * defaultPageSize() per page, so with the defaults it goes 0, 10, 20.
     */
    private var currentIndex = pageIndexFrom()
    var listAdapter: AbsBaseListAdapter<T>

    abstract fun getWorkerObservable(): Observable<BaseResult<List<T>>>

    abstract fun listLayoutId(): Int

    abstract fun onItemClick(data: T, view: View)

    abstract fun onBind(vh: BaseViewHolder, data: T)

    open fun defaultPageSize(): Int {
        return 10
    }

    open fun defaultPageSizeParamName(): String {
        return "per_page"
    }

    open fun defaultPageIndexParamName(): String {
        return "page"
    }

    open fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    open fun itemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    open fun extraParams(): HashMap<String, String> {
        return hashMapOf()
    }

    override fun getLayoutResId(): Int {
        // A custom layout must still hold views with the ids used here (iv_loading, rv_base_list,
        // rv_base_list_srl).
        return if (customLayout() != null) customLayout()!! else R.layout.ac_base_list
    }

    final override fun initData() {
        // Extra parameters are copied once; getPageInf later overwrites the index and size keys if
        // extraParams uses the same names.
        mParams.putAll(extraParams())
        showLoading()
        firstPage()
    }

    open fun customLayout(): Int? {
        return null
    }

    private fun showLoading() {
        iv_loading.visibility = View.VISIBLE
        //loading
        val rotateAnimation =
            RotateAnimation(
                0f,
                360f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
            )
        // The image turns once around its own centre; fetch clears the animation and hides the
        // image when a response or error comes back.
        rotateAnimation.duration = 1500
        rotateAnimation.interpolator = AccelerateDecelerateInterpolator()
        iv_loading.startAnimation(rotateAnimation)
    }

    final override fun initViews(savedInstanceState: Bundle?) {
        // configPage runs first, giving subclasses a hook before the list is wired.
        configPage(savedInstanceState)
        initAdapter()
    }

    private fun initAdapter() {
        rv_base_list.layoutManager = layoutManager()
        rv_base_list.adapter = listAdapter
        // reload() runs this again: the decoration is added only once.
        if (rv_base_list.itemDecorationCount == 0) itemDecoration()?.let { rv_base_list.addItemDecoration(it) }

        // Pull-to-refresh reloads from the first page and then notifies the listener, passing the
        // refresh layout and null data.
        rv_base_list_srl.setOnRefreshListener {
            firstPage()
            listener?.onItemClick(rv_base_list_srl, null)
        }
        rv_base_list_srl.setOnLoadMoreListener { nextPage() }
        if (getHeaderView() != null) {
            listAdapter.setHeaderView(getHeaderView())
        }
    }

    open fun getHeaderView(): View? {
        return null
    }

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    /** The request parameters of the current page, as getPageInf(). */
    val pageInf: HashMap<String, String>
        /**
         * The getter is named explicitly so it does not clash with getPageInf() on the JVM.
         */
        @JvmName("pageInf") get() = getPageInf()

    /**
     * Builds a new map on each call, with extra parameters first and then the current index and
     * size, which win on key clashes; with the defaults after one load-more it yields page=10 and
     * per_page=10.
     */
    fun getPageInf(): HashMap<String, String> {
        val params = HashMap<String, String>()
        if(mParams.size > 0) {
            params.putAll(mParams)
        }
        params[defaultPageIndexParamName()] = currentIndex.toString()
        params[defaultPageSizeParamName()] = defaultPageSize().toString()
        return params
    }

    private fun fetch(isRefresh: Boolean) {
        getWorkerObservable().subscribe(object : BaseSubscriber<List<T>>() {
            override fun success(result: BaseResult<List<T>>) {

                iv_loading.clearAnimation()
                iv_loading.visibility = View.GONE
                if (isRefresh) {
                    // A refresh replaces the list, so the old rows are cleared before the new ones
                    // are added.
                    listAdapter.getData().clear()
                    rv_base_list_srl.finishRefresh()
                } else {
                    // A short page ends paging: 7 rows with a page size of 10 turns load-more off
                    // until firstPage resets it.
                    if (result.data.size < defaultPageSize())
                        rv_base_list_srl.setNoMoreData(true)
                    rv_base_list_srl.finishLoadMore()
                }

                listAdapter.addData(result.data)
                listAdapter.notifyDataSetChanged()
                pageLoaded()  // after page data load and set
                // The empty view is set only for an empty response when there is no header.
                if (result.data.isEmpty() && getHeaderView() == null) {
                    listAdapter.setEmptyView(layoutInflater.inflate(R.layout.cp_empty_view, null))
                }
            }

            override fun error(errormsg: String) {
                iv_loading.clearAnimation()
                iv_loading.visibility = View.GONE
                if (isRefresh) {
                    // The rows shown stay, so the next load-more asks for the page after them.
                    currentIndex = pageIndexFrom() + listAdapter.getData().size - defaultPageSize()
                    rv_base_list_srl.finishRefresh()
                } else {
                    // The failed page is asked for again at the next load-more.
                    currentIndex -= defaultPageSize()
                    rv_base_list_srl.finishLoadMore()
                }
                this@AbsBaseListActivity.toast(errormsg)
            }
        })
    }

    fun reload() {
        initAdapter()
        firstPage()
    }

    fun firstPage() {
        // Clears the no-more-data flag that a short page may have set, so load-more works again.
        rv_base_list_srl.setNoMoreData(false)
        currentIndex = pageIndexFrom()
        fetch(true)
    }

    private fun nextPage() {
        // The index moves before fetch, so getPageInf already reports the page being requested.
        currentIndex += defaultPageSize()
        fetch(false)
    }

    open fun pageLoaded() { // after page data load and set
    }

    open fun pageIndexFrom(): Int {
        return 0
    }

    open fun configPage(savedInstanceState: Bundle?) {

    }

    protected fun listDataSize(): Int {
        return listAdapter.data.size
    }

    /**
     * Runs during base construction, so listLayoutId() must not depend on subclass fields, which
     * are not yet set.
     */
    init {
        listAdapter = AbsBaseListAdapter(listLayoutId())
        // The adapter callbacks drop the position and forward to the abstract hooks.
        listAdapter.setOnItemClickListener { view: View, data: T, _: Int ->
            onItemClick(
                data,
                view
            )
        }
        listAdapter.setOnBind { viewHolder: BaseViewHolder, data: T, _: Int -> onBind(viewHolder, data) }
    }

}
