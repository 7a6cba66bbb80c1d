/*
 * Implements ListView's getView once for subclasses: it inflates a row only when no recycled view
 * is given, builds a holder through getHolder, and keeps it in the view's tag. Every call, fresh
 * or recycled, ends in setHolder, where the subclass fills the row for that position.
 */
package com.raltazo.adapter.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * @param <K> 控件持有类型，避免多次findViewById，提高性能
 */
public abstract class AbsListAdapter<K> extends BaseAdapter {

    public Activity mActivity;

    public AbsListAdapter(Activity activity) {
        super();
        mActivity = activity;
    }

    protected abstract int getLayoutId();

    protected abstract K getHolder(View convertView);

    protected abstract void setHolder(K holder, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        K holder;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(getLayoutId(), null);// 创建viewHolder
            holder = getHolder(convertView);
            convertView.setTag(holder);// 绑定viewHolder
        } else {
            // The tag was set on the inflate branch, so a recycled view always carries a holder of
            // type K.
            holder = (K) convertView.getTag();// 复用viewHolder
        }
        setHolder(holder, position);
        return convertView;
    }

}
