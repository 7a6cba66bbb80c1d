package com.raltazo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

/**
 * A page that scrolls its header away before the list inside it scrolls. Once the header is gone
 * (setNeedScroll(false)) the page keeps still and leaves the touches to the list, until it is
 * asked to scroll again.
 */
public class PageNestedScrollView extends NestedScrollView {

    private boolean needScroll = true;

    public PageNestedScrollView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return needScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Scrolling up first takes the header away; scrolling down first lets the list reach its
        // top.
        if (needScroll && dy > 0 && canScrollVertically(1)) {
            int before = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - before;
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed, type);
        }
    }
}
