/*
 * Binds LegionSearchActivity's seven annotated fields and three click targets to views found under
 * a root view, and clears them in unbind. All three clicks are forwarded through debouncing
 * listeners to the same OnClick, which tells them apart by view id.
 */
package com.raltazo.activity.team;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.R;

/**
 * Binder for LegionSearchActivity. It imports com.raltazo.R, so ids from com.raltazo.game.R are fully
 * qualified, matching the annotations.
 */
public class LegionSearchActivity_ViewBinding implements Unbinder {
  private LegionSearchActivity target;

  private View viewBtConfirm;

  private View viewTextCancel;

  private View viewImageClear;

  /**
   * With no root given, the window decor view is used, so the content view must already be set.
   */
  public LegionSearchActivity_ViewBinding(LegionSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LegionSearchActivity_ViewBinding(final LegionSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing or has another view class; the quoted text
    // names the field in that error.
    target.image_right = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'image_right'", ImageView.class);
    target.text_title = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.text_title, "field 'text_title'", TextView.class);
    target.text_keyword = Utils.findRequiredViewAsType(source, R.id.text_keyword, "field 'text_keyword'", EditText.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.frame_empty = Utils.findRequiredViewAsType(source, R.id.frame_empty, "field 'frame_empty'", LinearLayout.class);
    target.text_empty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'text_empty'", TextView.class);
    // bt_confirm is both a field and a click target, so it is found once as a plain View and then
    // cast to Button for the field.
    view = Utils.findRequiredView(source, com.raltazo.game.R.id.bt_confirm, "field 'bt_confirm' and method 'OnClick'");
    target.bt_confirm = Utils.castView(view, com.raltazo.game.R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    viewBtConfirm = view;
    // The debouncing listener drops rapid repeat clicks before OnClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // text_cancel and image_clear have no field, so only their View is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'OnClick'");
    viewTextCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_clear, "method 'OnClick'");
    viewImageClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LegionSearchActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_right = null;
    target.text_title = null;
    target.text_keyword = null;
    target.recycler_view = null;
    target.frame_empty = null;
    target.text_empty = null;
    target.bt_confirm = null;

    // Clearing each stored listener stops those views from keeping a reference to the activity
    // after unbind.
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
    viewTextCancel.setOnClickListener(null);
    viewTextCancel = null;
    viewImageClear.setOnClickListener(null);
    viewImageClear = null;
  }
}
