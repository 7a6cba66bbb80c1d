/*
 * Binds LegionListActivity's title view and its two legion cards from a root view, and sends
 * clicks on either card to target.OnClick through debouncing listeners. The one-argument
 * constructor uses the activity window's decor view as that root. unbind reverses every step and
 * can run only once.
 */
package com.raltazo.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.game.R;

public class LegionListActivity_ViewBinding implements Unbinder {
  private LegionListActivity target;

  /**
   * The raw card views are kept here so unbind can still detach their listeners after the
   * activity's fields are nulled.
   */
  private View frameCreateView;

  private View frameJoinView;

  public LegionListActivity_ViewBinding(LegionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LegionListActivity_ViewBinding(final LegionListActivity target, View source) {
    this.target = target;

    View view;
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    // findRequiredView throws if the id is missing from source. The description string only makes
    // that error message readable.
    view = Utils.findRequiredView(source, com.raltazo.R.id.frame_create, "field 'frame_create' and method 'OnClick'");
    target.frame_create = Utils.castView(view, com.raltazo.R.id.frame_create, "field 'frame_create'", ConstraintLayout.class);
    frameCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.raltazo.R.id.frame_join, "field 'frame_join' and method 'OnClick'");
    target.frame_join = Utils.castView(view, com.raltazo.R.id.frame_join, "field 'frame_join'", ConstraintLayout.class);
    frameJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LegionListActivity target = this.target;
    // A second unbind call throws instead of running silently, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.frame_create = null;
    target.frame_join = null;

    // Removing the listeners drops the anonymous classes' references to the activity held by these
    // views.
    frameCreateView.setOnClickListener(null);
    frameCreateView = null;
    frameJoinView.setOnClickListener(null);
    frameJoinView = null;
  }
}
