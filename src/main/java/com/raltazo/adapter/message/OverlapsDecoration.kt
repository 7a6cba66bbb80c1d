package com.raltazo.adapter.message

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raltazo.utils.kotlin.dp2px

/**
 * Lays a horizontal row of avatars over each other: every item after the first moves 10dp onto
 * the one before it.
 */
class OverlapsDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = if (parent.getChildAdapterPosition(view) > 0) -10.dp2px() else 0
    }
}
