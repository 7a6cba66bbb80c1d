package com.raltazo.adapter.base;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * holder基类, 获取view对象及设置属性
 * 
 */
public interface IHolder {
	/**
	 * 通过viewId获取控件
	 * 
	 * @param viewId
	 * @return
	 */
	public <T extends View> T getView(int viewId);

	/**
	 * 设置控件是否可见
	 * 
	 * @param viewId
	 * @param visibility
	 */
	public void setVisibility(int viewId, int visibility);

	/**
	 * 设置文本内容
	 * 
	 * @param viewId
	 * @param text
	 */
	public void setText(int viewId, String text);

	/**
	 * 设置文本内容，颜色
	 * 
	 * @param viewId
	 * @param value
	 * @param textColor
	 */
	public void setText(int viewId, String value, int textColor);

	/**
	 * 设置文本内容，颜色，监听
	 * 
	 * @param viewId
	 * @param value
	 * @param textColor
	 * @param listener
	 */
	public void setText(int viewId, String value, int textColor, View.OnClickListener listener);

	/**
	 * 设置图片资源
	 * 
	 * @param viewId
	 * @param resId
	 */
	public void setImageResource(int viewId, int resId);

	/**
	 * 设置图片资源，监听
	 * 
	 * @param viewId
	 * @param resId
	 * @param listener
	 */
	public void setImageResource(int viewId, int resId, View.OnClickListener listener);

	/**
	 * 设置图片
	 * 
	 * @param viewId
	 * @param drawable
	 */
	public void setImageDrawable(int viewId, Drawable drawable);

	/**
	 * 设置图片，监听
	 * 
	 * @param viewId
	 * @param drawable
	 * @param listener
	 */
	public void setImageDrawable(int viewId, Drawable drawable, View.OnClickListener listener);

	/**
	 * 设置监听
	 * 
	 * @param viewId
	 * @param listener
	 */
	public void setOnClickListener(int viewId, View.OnClickListener listener);
}
