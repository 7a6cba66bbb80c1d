/*
 * Adapts a List to a RecyclerView: each row is inflated from getLayoutId(viewType) into a
 * BaseHolder, and convert fills it with the matching item. setRefreshData and addDataRefresh
 * change the list in place and then rebind every row.
 */
package com.raltazo.adapter.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    public Activity mActivity;
    private List<T> mList;

    public RecyclerAdapter(Activity activity) {
        mActivity = activity;
        mList = new ArrayList<>();
    }

    /**
     * mActivity stays null with this constructor.
     */
    public RecyclerAdapter(List<T> list) {
        mList = list;
    }

    public void setRefreshData(List<T> resultList) {
        if (mList != null) {
            // If resultList is mList itself, clear empties it before addAll, so the list ends up
            // empty.
            mList.clear();
            mList.addAll(resultList);
        }
        notifyDataSetChanged();
    }

    public void addDataRefresh(List<T> resultList) {
        if (mList != null) {
            mList.addAll(resultList);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据viewType 加载不同layout布局
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new BaseHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // position is always below getItemCount, so get stays in range while mList is not changed
        // without a notify call.
        convert(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list reports 0, so onBindViewHolder is never reached with it.
        return mList != null ? mList.size() : 0;
    }

    /**
     * 通过viewType加载不同item的Layout, 支持"以不变应万变"
     *
     * @param viewType
     * @return
     */
    public abstract int getLayoutId(int viewType);

    public abstract void convert(BaseHolder holder, T item, int position);
}
