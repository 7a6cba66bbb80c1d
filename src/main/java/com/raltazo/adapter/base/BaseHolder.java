/*
 * Wraps a RecyclerView row and caches child lookups by id, so each findViewById runs once per
 * holder. The setter overloads all funnel into the fullest form, and each of those fetches its
 * view through getView.
 */
package com.raltazo.adapter.base;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * holder基类, 获取view对象及设置属性
 *
 */
public class BaseHolder extends RecyclerView.ViewHolder implements IHolder {
    public View mConvertView;
    /**
     * 存放控件的集合, 反复查找提升性能
     */
    private SparseArray<View> mViews;

    public BaseHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
        mViews = new SparseArray<View>();
    }

    /**
     * 通过viewId获取控件
     *
     * @param viewId
     * @return
     */
    public <T extends View> T getView(int viewId) {
        // SparseArray.get returns null for an unknown key, which sends us to findViewById on the
        // row root.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    @Override
    public void setText(int viewId, String value) {
        // Passing -1 as the color means the current color is kept.
        setText(viewId, value, -1);
    }

    @Override
    public void setText(int viewId, String value, int textColor) {
        // A null listener removes any click listener left on the view by an earlier bind of this
        // recycled row.
        setText(viewId, value, textColor, null);
    }

    @Override
    public void setText(int viewId, String value, int textColor, View.OnClickListener listener) {
        TextView textView = getView(viewId);
        textView.setText(value);
        // -1 is the "no color" marker, so the value 0xFFFFFFFF (opaque white) is never applied
        // here.
        if (textColor != -1) {
            textView.setTextColor(textColor);
        }
        textView.setOnClickListener(listener);
    }

    @Override
    public void setImageResource(int viewId, int resId) {
        // Same clearing rule as setText: the null listener replaces any listener set before.
        setImageResource(viewId, resId, null);
    }

    @Override
    public void setImageResource(int viewId, int resId, View.OnClickListener listener) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        imageView.setOnClickListener(listener);
    }

    @Override
    public void setImageDrawable(int viewId, Drawable drawable) {
        setImageDrawable(viewId, drawable, null);
    }

    @Override
    public void setImageDrawable(int viewId, Drawable drawable, View.OnClickListener listener) {
        ImageView imageView = getView(viewId);
        imageView.setImageDrawable(drawable);
        imageView.setOnClickListener(listener);
    }

    @Override
    public void setVisibility(int viewId, int visibility) {
        // Visibility takes View.VISIBLE, View.INVISIBLE or View.GONE.
        getView(viewId).setVisibility(visibility);
    }

    @Override
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
    }

}
