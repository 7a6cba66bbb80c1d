package com.raltazo.utils.kotlin

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpacesItemDecoration
constructor(private val l: Int = 0, private val r: Int = 0, private val t: Int = 0, private val b: Int = 0, private val skipHorizontalOutSide: Boolean = false, private val columns: Int = 2, private val headerSize: Int = 0, private val firstRowTop: Int = 0) : RecyclerView.ItemDecoration() {

    /**
     * The named form: left/right (or space for both) beside each item, t (or top) and b below,
     * outer edges when includeEdge, spanCount columns after headerCount headers; vertical lists
     * only (orientation 1).
     */
    constructor(left: Int = 0, right: Int = 0, top: Int = 0, t: Int = top, b: Int = 0, space: Int = 0, includeEdge: Boolean = false,
                spanCount: Int = 2, headerCount: Int = 0, orientation: Int = RecyclerView.VERTICAL)
            : this(left + space, right + space, t, b, !includeEdge, spanCount, headerCount)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Layout positions are 0-based, so pos is 1-based: the first child gets pos 1, and pos is
        // 0 only when the view has no position.
        val pos = parent.getChildLayoutPosition(view) + 1
        var left = 0
        var right = 0
        // The first headerSize children are headers and take the full side spacing unless
        // skipHorizontalOutSide is set.
        if (pos <= headerSize) {
            left = if (skipHorizontalOutSide) 0 else l
            right = if (skipHorizontalOutSide) 0 else r
        } else {
            // Column after the headers; columns must be nonzero or % throws. With columns=2 and
            // headerSize=1, pos 2 gives i=1 (first column) and pos 3 gives i=0 (last column).
            val i = (pos - headerSize) % columns
            if (i == 0) {
                left = l
                right = if (skipHorizontalOutSide) 0 else r
            } else if (i == 1) {
                left = if (skipHorizontalOutSide) 0 else l
                right = r
            } else {
                left = if (skipHorizontalOutSide) 0 else l
                right = if (skipHorizontalOutSide) 0 else r
            }
        }
        outRect.left = left
        outRect.right = right
        outRect.bottom = b
        // Each item below the headers gets t above it, as every child gets b below.
        if (pos > headerSize) {
            outRect.top = t
        } else {
            outRect.top = 0
        }
        // The first row after the headers gets firstRowTop above it.
        if (pos > headerSize && pos <= headerSize + columns) {
            outRect.top = firstRowTop
        }
    }
}
