package com.raltazo.utils;

import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;

public class ViewUtil {

    /**
     * Screen position for a popup of contentView at anchor: below the anchor, or above it when
     * there is no room below, and shifted left so that it stays on the screen.
     */
    public static int[] calculatePopWindowPos(View anchor, View contentView) {
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int x = Math.max(0, Math.min(anchorLoc[0], ScreenUtils.getScreenWidth() - width));
        int y = anchorLoc[1] + anchor.getHeight();
        if (y + height > ScreenUtils.getScreenHeight()) {
            y = anchorLoc[1] - height;
        }
        return new int[]{x, y};
    }
}
