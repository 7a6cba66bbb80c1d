/*
 * Fills a RecyclerView with six fixed rows, each showing its own position and the tab number given
 * at construction, using the it_sign_up_record layout. onCreateViewHolder inflates one row per
 * holder, and onBindViewHolder passes the position and tab to bind.
 */
package com.raltazo.activity.demo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltazo.R

class DemoChildListAdapter(tab: Int) : RecyclerView.Adapter<DemoChildListAdapter.DemoViewHolder>() {

    private val tab: Int = tab


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DemoViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return DemoViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: DemoViewHolder, position: Int) {
        holder.bind(position, tab)
    }

    override fun getItemCount(): Int {
        // The count ignores any data, so positions 0 to 5 are always shown.
        return 6
    }

    class DemoViewHolder : RecyclerView.ViewHolder {

        /**
         * Nullable because findViewById returns null when the inflated layout lacks the id, and
         * bind then skips that view.
         */
        private var mPositionView: TextView?
        private var mTabView: TextView?

        constructor(inflater: LayoutInflater, parent: ViewGroup)
                : super(inflater.inflate(R.layout.it_sign_up_record, parent, false)) {
            mPositionView = itemView.findViewById(R.id.tv_sign_up_subject)
            mTabView = itemView.findViewById(R.id.tv_sign_up_date_time)
        }

        fun bind(position: Int, tabIndex: Int) {
            mPositionView?.setText(position.toString())
            mTabView?.setText(tabIndex.toString())
        }
    }


}
