/*
 * Butter Knife binding for TeamCreateActivity. The constructor looks up each annotated view under
 * the source view and stores it in the activity's fields. It routes clicks on four views to
 * OnClick and check changes on check_recruit to OnCheck. The views that carry listeners are kept
 * in their own fields, so that unbind can detach those listeners and then null every bound field
 * on the activity. Ids come from both com.raltazo.R and com.raltazo.game.R, following the
 * activity's annotations.
 */
package com.raltazo.activity.team;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.R;

public class TeamCreateActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private TeamCreateActivity target;

  /**
   * Listener-carrying views are held only so that unbind can remove their listeners.
   */
  private View view7f0900a3;

  private View view7f090073;

  private View view7f09019f;

  private View view7f0901a0;

  private View view7f090133;

  public TeamCreateActivity_ViewBinding(TeamCreateActivity target) {
    // Without an explicit root, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TeamCreateActivity_ViewBinding(final TeamCreateActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the quoted field if the id is missing or
    // the view has the wrong type.
    target.image_right = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'image_right'", ImageView.class);
    target.text_title = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.text_title, "field 'text_title'", TextView.class);
    target.text_name_n = Utils.findRequiredViewAsType(source, R.id.text_name_n, "field 'text_name_n'", TextView.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
    target.text_game = Utils.findRequiredViewAsType(source, R.id.text_game, "field 'text_game'", TextView.class);
    target.text_sign_n = Utils.findRequiredViewAsType(source, R.id.text_sign_n, "field 'text_sign_n'", TextView.class);
    target.edit_sign = Utils.findRequiredViewAsType(source, R.id.edit_sign, "field 'edit_sign'", EditText.class);
    // The view is found once, cast into the field, kept for unbind and given the checked-change
    // listener.
    view = Utils.findRequiredView(source, R.id.check_recruit, "field 'check_recruit' and method 'OnCheck'");
    target.check_recruit = Utils.castView(view, R.id.check_recruit, "field 'check_recruit'", CheckBox.class);
    view7f0900a3 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheck(p0, p1);
      }
    });
    target.frame_recruit = Utils.findRequiredViewAsType(source, R.id.frame_recruit, "field 'frame_recruit'", RelativeLayout.class);
    target.edit_recruit = Utils.findRequiredViewAsType(source, R.id.edit_recruit, "field 'edit_recruit'", EditText.class);
    view = Utils.findRequiredView(source, com.raltazo.game.R.id.bt_confirm, "field 'bt_confirm' and method 'OnClick'");
    target.bt_confirm = Utils.castView(view, com.raltazo.game.R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    view7f090073 = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // released, so a fast double tap on confirm runs OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.recycler_view = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.image_picker, "field 'image_picker' and method 'OnClick'");
    target.image_picker = Utils.castView(view, R.id.image_picker, "field 'image_picker'", ImageView.class);
    view7f09019f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_picker_delete, "field 'image_picker_delete' and method 'OnClick'");
    target.image_picker_delete = Utils.castView(view, R.id.image_picker_delete, "field 'image_picker_delete'", ImageView.class);
    view7f0901a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // frame_game has no field; it is bound only for its click method.
    view = Utils.findRequiredView(source, R.id.frame_game, "method 'OnClick'");
    view7f090133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TeamCreateActivity target = this.target;
    // Calling unbind twice is rejected instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.image_right = null;
    target.text_title = null;
    target.text_name_n = null;
    target.edit_name = null;
    target.text_game = null;
    target.text_sign_n = null;
    target.edit_sign = null;
    target.check_recruit = null;
    target.frame_recruit = null;
    target.edit_recruit = null;
    target.bt_confirm = null;
    target.recycler_view = null;
    target.image_picker = null;
    target.image_picker_delete = null;

    ((CompoundButton) view7f0900a3).setOnCheckedChangeListener(null);
    view7f0900a3 = null;
    view7f090073.setOnClickListener(null);
    view7f090073 = null;
    view7f09019f.setOnClickListener(null);
    view7f09019f = null;
    view7f0901a0.setOnClickListener(null);
    view7f0901a0 = null;
    view7f090133.setOnClickListener(null);
    view7f090133 = null;
  }
}
