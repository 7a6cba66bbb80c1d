/*
 * Builds and shows an Android Dialog around a caller-supplied layout view, configured through the
 * nested Builder. The Builder collects the view, optional WindowParams, two cancel flags and a
 * theme that defaults to R.style.pickDialog, and build() passes them to the constructor only when
 * a view is set. create(context) detaches the view from any earlier parent, makes the dialog,
 * applies bottom gravity, dim, padding, background, animation and size when WindowParams is
 * present, and then shows it. The height can be reduced by the navigation bar height, which
 * hasNavigationBar and getVirtualBarHeight read through reflection.
 */
package com.raltazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.raltazo.R;

import java.lang.reflect.Method;

public class PickDialog {

	/**
	 * Replaced on every create() call and null before the first one, so getDialog returns only the
	 * most recent dialog.
	 */
	private Dialog dialog;
	private  View layoutView;
	private  boolean canceledOnTouchOutside;
	private  boolean cancelable;
	private WindowParams windowParams;
	private int themeResId;


	public PickDialog(Builder builder) {
		this.layoutView = builder.layoutView;
		this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
		this.cancelable = builder.cancelable;
		this.windowParams = builder.windowParams;
		this.themeResId= builder.themeResId;
	}

	public Dialog create(Context context) {
		// Another call takes the layout view out of the earlier dialog, so the new one can hold it.
		if (layoutView.getParent() instanceof ViewGroup) {
			((ViewGroup) layoutView.getParent()).removeView(layoutView);
		}
		dialog = new Dialog(context,themeResId);
		if (windowParams!=null){
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			// A dim amount of -1 or below leaves the theme's dim in place.
			if (windowParams.getDimAmount() > -1) {
				window.setDimAmount(windowParams.getDimAmount());
			}
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			View decorView = window.getDecorView();
			decorView.setPadding(windowParams.getLeft(),windowParams.getTop(),windowParams.getRight(),windowParams.getBottom());
			WindowManager.LayoutParams attributes = window.getAttributes();
			// Resource ids of zero or less skip the call, keeping the theme's background; the
			// animation check below works the same way.
			if (windowParams.getBackgroundDrawableResource() > 0) {
				window.setBackgroundDrawableResource(windowParams.getBackgroundDrawableResource());
			}
			if (windowParams.getAnimationStyle() > 0) {
				window.setWindowAnimations(windowParams.getAnimationStyle());
			}
			// Explicit size applies only when width and height are both positive; otherwise the
			// MATCH_PARENT layout set above stays. With a navigation bar the height shrinks by the
			// bar's height, e.g. 1920 with a 126-pixel bar gives 1794.
			if (windowParams.getWidth() > 0 && windowParams.getHeight() > 0) {
				attributes.width = windowParams.getWidth();
				if (hasNavigationBar(context)){
					attributes.height = windowParams.getHeight() - getVirtualBarHeight(context);
				}else {
					attributes.height = windowParams.getHeight();
				}
			}
			window.setAttributes(attributes);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The content fills the window because it is given MATCH_PARENT LinearLayout params,
			// and it is set on the window rather than the dialog.
			window.setContentView(layoutView,layoutParams);
		}else {
			dialog.setContentView(layoutView);
		}
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		// The dialog is only shown for a non-null context, but it is returned either way.
		if (context != null) {
			dialog.show();
		}
		return dialog;
	}


	

	public Dialog getDialog() {
		return dialog;
	}

	public View getLayoutView() {
		return layoutView;
	}

	/**
	 * Starts from the platform's config_showNavigationBar resource (false when the id is not
	 * found). The qemu.hw.mainkeys system property then overrides it: "1" means no bar, "0" means
	 * a bar, and any other value keeps the resource result. Reflection failures are swallowed, so
	 * the resource result stands.
	 */
	public static boolean hasNavigationBar(Context context) {
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			// the emulator property overrides the resource setting
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {

		}
		return hasNavigationBar;
	}


	/**
	 * Returns the real screen height from getRealMetrics minus the height reported by getHeight,
	 * which is the space taken by system bars. Any reflection failure leaves the result at 0, so
	 * create() then cuts nothing from the height.
	 */
	public static int getVirtualBarHeight(Context context) {
		int vh = 0;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		try {
			Class c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			vh = dm.heightPixels - display.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vh;
	}





	public static class Builder {

		/**
		 * 布局 默认为空
		 */
		private View layoutView;


		/**
		 * dialog属性设置
		 */
		private  WindowParams windowParams;

		/**
		 * 点击空白的地方是否可以消失 默认可以消失
		 */
		private boolean canceledOnTouchOutside = true;

		/**
		 * 物理按键是否可以点击 默认可以点击
		 */
		private boolean cancelable = true;

		/**
		 * 样式
		 */
		private int themeResId=R.style.pickDialog;



		/**
		 * Without window params, create() calls setContentView on the dialog and uses only the
		 * theme's window settings.
		 */
		public Builder setWindowParams(WindowParams windowParams) {
			this.windowParams = windowParams;
			return this;
		}

		public Builder setLayoutView(View layoutView) {
			this.layoutView = layoutView;
			return this;
		}

		public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setThemeResId(int themeResId) {
			this.themeResId = themeResId;
			return this;
		}

		/**
		 * A missing layout view throws here, which lets create() use layoutView without a null
		 * check.
		 */
		public PickDialog build(){
			if (layoutView==null){
				throw new RuntimeException("PickDialog.class: layoutView is not null");
			}else {
				return new PickDialog(this);
			}

		}

	}
}
