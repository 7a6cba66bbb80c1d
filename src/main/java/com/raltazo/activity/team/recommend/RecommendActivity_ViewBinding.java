/*
 * Attaches click listeners to three views in RecommendActivity's layout, each forwarding to the
 * activity's OnClick, and removes them again in unbind. No fields of the activity are filled.
 */
package com.raltazo.activity.team.recommend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.game.R;

public final class RecommendActivity_ViewBinding implements Unbinder {
  private RecommendActivity target;

  private View view7f09036a;

  private View view7f09034d;

  private View view7f090073;

  public RecommendActivity_ViewBinding(RecommendActivity target) {
    // Searches from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public RecommendActivity_ViewBinding(final RecommendActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception if the view is absent from the layout.
    view = Utils.findRequiredView(source, R.id.text_time, "method 'OnClick'");
    view7f09036a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_part, "method 'OnClick'");
    view7f09034d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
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
    // No activity fields are bound here, so target is cleared directly without a local copy; a
    // second call still throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f09036a.setOnClickListener(null);
    view7f09036a = null;
    view7f09034d.setOnClickListener(null);
    view7f09034d = null;
    view7f090073.setOnClickListener(null);
    view7f090073 = null;
  }
}
