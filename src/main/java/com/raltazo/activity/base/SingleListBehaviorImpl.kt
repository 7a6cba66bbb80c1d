/*
 * Implements IBaseListBehavior from a RecyclerView, refresh layout, adapter and layout manager.
 * The constructor stores none of its arguments, and each of the three actions has an empty body.
 */
package com.raltazo.activity.base

import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SingleListBehaviorImpl<T> : IBaseListBehavior{

    constructor(recyclerView: RecyclerView,
                refreshLayout: SmartRefreshLayout,
                adapter: AbsBaseListAdapter<T>,
                layoutManager: RecyclerView.LayoutManager){
    }

    override fun onLoad() {

    }

    override fun onRefresh() {

    }

    override fun onLoadMore() {

    }
}
