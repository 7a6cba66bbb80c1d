/*
 * Wires TeamSearchActivity to its layout. The constructor fills the activity's four view fields
 * and attaches click listeners to the cancel, clear and confirm views, each calling the activity's
 * OnClick. unbind undoes both steps and may run only once. The activity takes ids from both
 * com.raltazo.R and com.raltazo.game.R, so each id here must come from the same R class as its
 * matching annotation.
 */
package com.raltazo.activity.team;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.game.R;

public class TeamSearchActivity_ViewBinding implements Unbinder {
  private TeamSearchActivity target;

  /**
   * Kept so unbind can detach the listener set on this view.
   */
  private View view7f090315;

  private View view7f090192;

  private View view7f090073;

  /**
   * Searches from the window's decor view, so the activity's content view has to be in place
   * before this runs.
   */
  public TeamSearchActivity_ViewBinding(TeamSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeamSearchActivity_ViewBinding(final TeamSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the view is missing or is not of the
    // stated type.
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.text_keyword = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_keyword, "field 'text_keyword'", EditText.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.frame_empty = Utils.findRequiredViewAsType(source, com.raltazo.R.id.frame_empty, "field 'frame_empty'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, com.raltazo.R.id.text_cancel, "method 'OnClick'");
    view7f090315 = view;
    // The debouncing listener drops quick repeated clicks, so a double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.raltazo.R.id.image_clear, "method 'OnClick'");
    view7f090192 = view;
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
    TeamSearchActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running against fields that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.text_keyword = null;
    target.recycler_view = null;
    target.frame_empty = null;

    // Removing the listeners drops each view's reference back to the activity.
    view7f090315.setOnClickListener(null);
    view7f090315 = null;
    view7f090192.setOnClickListener(null);
    view7f090192 = null;
    view7f090073.setOnClickListener(null);
    view7f090073 = null;
  }
}
