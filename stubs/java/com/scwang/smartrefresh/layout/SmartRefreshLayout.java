// Stands in for SmartRefreshLayout 1.x: a layout around one content view; pulling the content down at
// its top refreshes, pulling it up at its end (or scrolling a RecyclerView to its end) loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike SmartRefreshLayout 1.x, the header and footer here are fixed gray text views, not
 * pluggable RefreshHeader and RefreshFooter views, and refresh starts only by dragging, since this
 * stub has no autoRefresh or setEnableRefresh: a refresh is possible whenever a refresh listener
 * is set.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final int touchSlop;
    private final int indicatorHeight;
    private final TextView header, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore, enableLoadMoreSet, noMoreData;
    private int state = IDLE;
    private float downX, downY, offset;
    private int dragDirection; // 1 pulls down (refresh), -1 pulls up (load more), 0 none

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        header = indicator(Gravity.TOP);
        footer = indicator(Gravity.BOTTOM);
    }

    /** Scrolling a RecyclerView content to its end starts a load-more. */
    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1) && canLoadMore()) startLoadMore();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RecyclerView list = findList(getContent());
        if (list != null) {
            list.removeOnScrollListener(endWatcher);
            list.addOnScrollListener(endWatcher);
        }
    }

    private TextView indicator(int gravity) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setVisibility(INVISIBLE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorHeight, gravity));
        return view;
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the view, or a view under (x, y) inside it, can still scroll in that direction. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) continue;
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) return true;
            }
        }
        return false;
    }

    private boolean canLoadMore() {
        return state == IDLE && enableLoadMore && !noMoreData && loadMoreListener != null;
    }

    private boolean startDrag(MotionEvent ev) {
        View content = getContent();
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (content == null || state != IDLE || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) return false;
        float x = downX - content.getLeft(), y = downY - content.getTop();
        if (dy > 0 && refreshListener != null && !canScroll(content, -1, x, y)) dragDirection = 1;
        else if (dy < 0 && enableLoadMore && loadMoreListener != null && !canScroll(content, 1, x, y)) dragDirection = -1;
        return dragDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) startDrag(ev);
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && !startDrag(ev)) return true;
                float pulled = (ev.getY() - downY) / 2;
                offset = dragDirection > 0 ? Math.max(0, pulled) : Math.min(0, pulled);
                offset = Math.max(-2f * indicatorHeight, Math.min(2f * indicatorHeight, offset));
                moveContent(offset, false);
                if (dragDirection > 0) show(header, offset >= indicatorHeight ? "松开刷新" : "下拉刷新");
                else show(footer, noMoreData ? "没有更多数据了" : -offset >= indicatorHeight ? "松开加载" : "上拉加载更多");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection > 0 && offset >= indicatorHeight) startRefresh();
                else if (dragDirection < 0 && -offset >= indicatorHeight && canLoadMore()) startLoadMore();
                else settle();
                dragDirection = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void show(TextView indicator, String text) {
        indicator.setText(text);
        indicator.setVisibility(VISIBLE);
    }

    private void moveContent(float y, boolean animate) {
        View content = getContent();
        if (content == null) return;
        content.animate().cancel();
        if (animate) content.animate().translationY(y).setDuration(200).start();
        else content.setTranslationY(y);
    }

    private void settle() {
        offset = 0;
        moveContent(0, true);
        header.setVisibility(INVISIBLE);
        footer.setVisibility(INVISIBLE);
    }

    private void startRefresh() {
        state = REFRESHING;
        show(header, "正在刷新…");
        moveContent(indicatorHeight, true);
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = LOADING;
        show(footer, "正在加载…");
        moveContent(-indicatorHeight, true);
        loadMoreListener.onLoadMore(this);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Turns load-more on unless setEnableLoadMore said otherwise. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!enableLoadMoreSet) enableLoadMore = true;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Settles at once; the library's finishRefresh() waits a short while so its header can
        // show the finished state first.
        if (state == REFRESHING) {
            state = IDLE;
            settle();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            settle();
        }
        return this;
    }

    /** While true, load-more does not start; pulling up at the end says there is no more. */
    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        enableLoadMoreSet = true;
        return this;
    }
}
