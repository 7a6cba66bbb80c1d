/*
 * Binds BindWxActivity to its layout. edit_mobile and edit_code are looked up as fields, text_code
 * and text_area are both fields and click targets, and bt_confirm is a click target only. All
 * three clicks go to the activity's OnClick. unbind nulls the four fields, detaches the three
 * listeners and throws if called a second time.
 */
package com.raltazo.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.game.R;

public class BindWxActivity_ViewBinding implements Unbinder {
  private BindWxActivity target;

  private View view7f090317;

  private View view7f09030e;

  private View view7f090073;

  /**
   * Searches from the window's decor view, so the content view must be set before binding.
   */
  public BindWxActivity_ViewBinding(BindWxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindWxActivity_ViewBinding(final BindWxActivity target, View source) {
    this.target = target;

    target.edit_mobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'edit_mobile'", EditText.class);
    target.edit_code = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'edit_code'", EditText.class);
    View view;
    // One lookup serves both the field and the listener; castView throws if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.text_code, "field 'text_code' and method 'OnClick'");
    target.text_code = Utils.castView(view, R.id.text_code, "field 'text_code'", TextView.class);
    view7f090317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_area, "field 'text_area' and method 'OnClick'");
    target.text_area = Utils.castView(view, R.id.text_area, "field 'text_area'", TextView.class);
    view7f09030e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // bt_confirm has no field in this activity, so only its view is stored, for unbind.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'OnClick'");
    view7f090073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindWxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_mobile = null;
    target.edit_code = null;
    target.text_code = null;
    target.text_area = null;

    // Detaching the listeners drops each view's reference back to the activity.
    view7f090317.setOnClickListener(null);
    view7f090317 = null;
    view7f09030e.setOnClickListener(null);
    view7f09030e = null;
    view7f090073.setOnClickListener(null);
    view7f090073 = null;
  }
}
