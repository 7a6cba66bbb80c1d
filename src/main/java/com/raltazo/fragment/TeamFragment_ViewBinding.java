/*
 * Connects TeamFragment's annotated view fields to the inflated source view and sends clicks on
 * four views to target.OnClick. The constructor looks up each required view by id and casts it to
 * the field type, and every click listener is a DebouncingOnClickListener. The four click-bound
 * views are kept in fields so that unbind can remove their listeners and clear every assigned
 * field. unbind works once; a second call throws IllegalStateException.
 */
package com.raltazo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.raltazo.game.R;
import com.raltazo.views.PageNestedScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TeamFragment_ViewBinding implements Unbinder {
  private TeamFragment target;

  /**
   * These references exist only so unbind can detach the listeners later.
   */
  private View imageRightClickView;
  private View imageFloatClickView;
  private View imageWelcomeClickView;
  private View textKeywordClickView;

  public TeamFragment_ViewBinding(final TeamFragment target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type fails the lookup; the description string names
    // the field in that error.
    target.frame_refresh = Utils.findRequiredViewAsType(source, R.id.frame_refresh, "field 'frame_refresh'", SmartRefreshLayout.class);
    target.nested_scroll = Utils.findRequiredViewAsType(source, com.raltazo.R.id.nested_scroll, "field 'nested_scroll'", PageNestedScrollView.class);
    target.frame_list = Utils.findRequiredViewAsType(source, com.raltazo.R.id.frame_list, "field 'frame_list'", LinearLayout.class);
    target.tab_title = Utils.findRequiredViewAsType(source, com.raltazo.R.id.tab_title, "field 'tab_title'", TabLayout.class);
    target.frame_tab_title = Utils.findRequiredViewAsType(source, com.raltazo.R.id.frame_tab_title, "field 'frame_tab_title'", RelativeLayout.class);
    target.tab_list = Utils.findRequiredViewAsType(source, com.raltazo.R.id.tab_list, "field 'tab_list'", TabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, com.raltazo.R.id.view_pager, "field 'view_pager'", ViewPager.class);
    View view;
    // image_right is both a field and a click target. It is fetched as a plain View for the
    // listener and then cast for the field.
    view = Utils.findRequiredView(source, com.raltazo.R.id.image_right, "field 'image_right' and method 'OnClick'");
    target.image_right = Utils.castView(view, com.raltazo.R.id.image_right, "field 'image_right'", ImageView.class);
    imageRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.raltazo.R.id.image_float, "field 'image_float' and method 'OnClick'");
    target.image_float = Utils.castView(view, com.raltazo.R.id.image_float, "field 'image_float'", ImageView.class);
    imageFloatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // image_welcome and text_keyword get only click listeners and are not assigned to fields.
    view = Utils.findRequiredView(source, com.raltazo.R.id.image_welcome, "method 'OnClick'");
    imageWelcomeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.raltazo.R.id.text_keyword, "method 'OnClick'");
    textKeywordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TeamFragment target = this.target;
    // target is nulled right after this check, and that is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor assigned, so the fragment keeps no references to the
    // released views.
    target.frame_refresh = null;
    target.nested_scroll = null;
    target.frame_list = null;
    target.tab_title = null;
    target.frame_tab_title = null;
    target.tab_list = null;
    target.view_pager = null;
    target.image_right = null;
    target.image_float = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // into the fragment.
    imageRightClickView.setOnClickListener(null);
    imageRightClickView = null;
    imageFloatClickView.setOnClickListener(null);
    imageFloatClickView = null;
    imageWelcomeClickView.setOnClickListener(null);
    imageWelcomeClickView = null;
    textKeywordClickView.setOnClickListener(null);
    textKeywordClickView = null;
  }
}
