/*
 * Delegates row binding and item clicks to lambdas set after construction. convert calls the bind
 * lambda and then attaches a new click listener each time a row is bound.
 */
package com.raltazo.activity.base

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AbsBaseListAdapter<T>(layResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layResId) {

    /**
     * The setter is renamed so it does not clash with setOnBind() on the JVM.
     */
    @set:JvmName("setOnBindBehavior")
    var onBind: ((BaseViewHolder, T, Int) -> Unit)? = null
    private var onItemClickListener: ((view: View, data: T, position: Int) -> Unit)? = null

    override fun convert(helper: BaseViewHolder?, item: T) {
        if (helper == null) {
            return
        }
        onBind?.invoke(helper, item, helper.adapterPosition)

        helper.itemView.setOnClickListener {
            // The position is read at click time, so it reflects any moves made since binding.
            onItemClickListener?.invoke(it, item, helper.adapterPosition)
        }
    }

    fun setOnBind(listener: (vh: BaseViewHolder, data: T, position: Int) -> Unit) {
        onBind = listener
    }

    fun setOnItemClickListener(listener: (view: View, data: T, position: Int) -> Unit) {
        onItemClickListener = listener
    }

}
