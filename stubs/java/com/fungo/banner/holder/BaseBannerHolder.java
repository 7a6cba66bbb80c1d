// Stands in for the banner library's BaseBannerHolder: the layout of one page, how it shows its item and what a click on it does.
package com.fungo.banner.holder;

import android.view.View;

public interface BaseBannerHolder<T> {
    int getHolderResId();

    void onBindData(View itemView, T data);

    void onPageClick(View itemView, int position, T data);
}
