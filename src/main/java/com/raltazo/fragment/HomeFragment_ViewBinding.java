/*
 * Ties HomeFragment's view fields to views found by id under a root view and routes clicks on
 * text_all and image_float to its OnClick method, and unbind undoes both. The constructor looks up
 * each required view and casts it to the field's type, keeping the two clickable views in fields
 * so unbind can remove their listeners. frame_refresh and recycler_view take ids from
 * com.raltazo.game.R and the rest from com.raltazo.R, matching the annotations in HomeFragment.
 */
package com.raltazo.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fungo.banner.BannerView;
import com.google.android.material.tabs.TabLayout;
import com.raltazo.game.R;
import com.raltazo.views.PageNestedScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private HomeFragment target;

  private View view7f09030b;

  private View view7f090194;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.frame_refresh = Utils.findRequiredViewAsType(source, R.id.frame_refresh, "field 'frame_refresh'", SmartRefreshLayout.class);
    target.nested_scroll = Utils.findRequiredViewAsType(source, com.raltazo.R.id.nested_scroll, "field 'nested_scroll'", PageNestedScrollView.class);
    target.frame_list = Utils.findRequiredViewAsType(source, com.raltazo.R.id.frame_list, "field 'frame_list'", LinearLayout.class);
    target.tab_title = Utils.findRequiredViewAsType(source, com.raltazo.R.id.tab_title, "field 'tab_title'", TabLayout.class);
    target.frame_tab_title = Utils.findRequiredViewAsType(source, com.raltazo.R.id.frame_tab_title, "field 'frame_tab_title'", RelativeLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.tab_list = Utils.findRequiredViewAsType(source, com.raltazo.R.id.tab_list, "field 'tab_list'", TabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, com.raltazo.R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.banner_view = Utils.findRequiredViewAsType(source, com.raltazo.R.id.banner_view, "field 'banner_view'", BannerView.class);
    // text_all is both a field and a click target, so the one lookup is cast for the field and
    // then given the listener.
    view = Utils.findRequiredView(source, com.raltazo.R.id.text_all, "field 'text_all' and method 'OnClick'");
    target.text_all = Utils.castView(view, com.raltazo.R.id.text_all, "field 'text_all'", TextView.class);
    view7f09030b = view;
    // Butter Knife's debouncing listener drops a click that arrives while another debounced click
    // is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.raltazo.R.id.image_float, "method 'OnClick'");
    view7f090194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, since the first already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame_refresh = null;
    target.nested_scroll = null;
    target.frame_list = null;
    target.tab_title = null;
    target.frame_tab_title = null;
    target.recycler_view = null;
    target.tab_list = null;
    target.view_pager = null;
    target.banner_view = null;
    target.text_all = null;

    // Removing the listeners drops the views' references to the fragment.
    view7f09030b.setOnClickListener(null);
    view7f09030b = null;
    view7f090194.setOnClickListener(null);
    view7f090194 = null;
  }
}
