/*
 * Connects MemberActivity to its layout. The constructor looks up each view in the given root,
 * stores it into the activity's fields, and attaches click listeners on text_key and text_confirm
 * that forward to MemberActivity.OnClick. unbind reverses this by clearing the fields and
 * detaching both listeners, and it may be called only once per binding.
 */
package com.raltazo.activity.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.game.R;

public class MemberActivity_ViewBinding implements Unbinder {
  private MemberActivity target;

  /**
   * Kept only so unbind can remove the text_confirm listener.
   */
  private View view2131297048;

  /**
   * Kept only so unbind can remove the text_key listener.
   */
  private View view2131297082;

  public MemberActivity_ViewBinding(MemberActivity target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public MemberActivity_ViewBinding(final MemberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // from the layout, so a layout missing any of these ids fails here rather than later with a
    // NullPointerException.
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.image_avatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'image_avatar'", ImageView.class);
    target.image_circle = Utils.findRequiredViewAsType(source, com.raltazo.R.id.image_circle, "field 'image_circle'", ImageView.class);
    target.image_member = Utils.findRequiredViewAsType(source, R.id.image_member, "field 'image_member'", ImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
    target.image_bg = Utils.findRequiredViewAsType(source, com.raltazo.R.id.image_bg, "field 'image_bg'", ImageView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.recycler_view_rule = Utils.findRequiredViewAsType(source, com.raltazo.R.id.recycler_view_rule, "field 'recycler_view_rule'", RecyclerView.class);
    // text_key is looked up as a plain View first because it needs both a field and a listener;
    // castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, com.raltazo.R.id.text_key, "field 'text_key' and method 'OnClick'");
    target.text_key = Utils.castView(view, com.raltazo.R.id.text_key, "field 'text_key'", TextView.class);
    view2131297082 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's frame has
    // passed, which keeps a fast double tap from running OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.raltazo.R.id.text_confirm, "field 'text_confirm' and method 'OnClick'");
    target.text_confirm = Utils.castView(view, com.raltazo.R.id.text_confirm, "field 'text_confirm'", TextView.class);
    view2131297048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MemberActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.image_avatar = null;
    target.image_circle = null;
    target.image_member = null;
    target.text_name = null;
    target.text_time = null;
    target.image_bg = null;
    target.recycler_view = null;
    target.recycler_view_rule = null;
    target.text_key = null;
    target.text_confirm = null;

    // Detaching the listeners stops the views from holding the activity through the anonymous
    // listener objects.
    view2131297082.setOnClickListener(null);
    view2131297082 = null;
    view2131297048.setOnClickListener(null);
    view2131297048 = null;
  }
}
