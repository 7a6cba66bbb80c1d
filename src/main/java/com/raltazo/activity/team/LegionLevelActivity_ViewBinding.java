/*
 * Binds LegionLevelActivity's annotated fields and the bt_confirm click to views found under a
 * root view, and clears them again in unbind. The ids come from com.raltazo.game.R, except
 * text_level, which uses com.raltazo.R to match its annotation.
 */
package com.raltazo.activity.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.game.R;

public class LegionLevelActivity_ViewBinding implements Unbinder {
  private LegionLevelActivity target;

  private View viewBtConfirm;

  public LegionLevelActivity_ViewBinding(LegionLevelActivity target) {
    // With no root given, the activity's window decor view is used, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  public LegionLevelActivity_ViewBinding(final LegionLevelActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing or the view is not of the stated
    // class; the quoted text names the field in that error.
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.image_head = Utils.findRequiredViewAsType(source, R.id.image_head, "field 'image_head'", ImageView.class);
    target.image_legion_level = Utils.findRequiredViewAsType(source, R.id.image_legion_level, "field 'image_legion_level'", ImageView.class);
    target.text_level_name = Utils.findRequiredViewAsType(source, R.id.text_level_name, "field 'text_level_name'", TextView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
    target.text_level = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_level, "field 'text_level'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'OnClick'");
    viewBtConfirm = view;
    // The debouncing listener drops clicks that arrive in quick succession, then forwards to the
    // activity's OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LegionLevelActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.image_head = null;
    target.image_legion_level = null;
    target.text_level_name = null;
    target.text_name = null;
    target.text_time = null;
    target.text_level = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
  }
}
