/*
 * Connects ModifyActivity to its layout. The constructor finds each required view in source (by
 * default the window's decor view), casts it and stores it in the activity's fields. Clicks on
 * bt_confirm, image_picker, image_picker_delete and frame_game go to OnClick through
 * DebouncingOnClickListener, and check changes go to OnCheck. The views that carry listeners are
 * kept in fields so that unbind can detach them; unbind also nulls the activity's fields and may
 * run only once.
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

public class ModifyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private ModifyActivity target;

  /**
   * This and the following view fields are kept only so unbind can remove the listeners set on
   * them.
   */
  private View checkRecruitView;

  private View confirmView;

  private View imagePickerView;

  private View imagePickerDeleteView;

  private View frameGameView;

  public ModifyActivity_ViewBinding(ModifyActivity target) {
    // Uses the activity's decor view as the root in which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyActivity_ViewBinding(final ModifyActivity target, View source) {
    this.target = target;

    target.image_right = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'image_right'", ImageView.class);
    target.text_title = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.text_title, "field 'text_title'", TextView.class);
    target.text_name_n = Utils.findRequiredViewAsType(source, R.id.text_name_n, "field 'text_name_n'", TextView.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
    target.text_game = Utils.findRequiredViewAsType(source, R.id.text_game, "field 'text_game'", TextView.class);
    target.text_sign_n = Utils.findRequiredViewAsType(source, R.id.text_sign_n, "field 'text_sign_n'", TextView.class);
    target.edit_sign = Utils.findRequiredViewAsType(source, R.id.edit_sign, "field 'edit_sign'", EditText.class);
    View view;
    // A required lookup fails when the id is absent, and the quoted text names the field and
    // method in the error.
    view = Utils.findRequiredView(source, R.id.check_recruit, "field 'check_recruit' and method 'OnCheck'");
    target.check_recruit = Utils.castView(view, R.id.check_recruit, "field 'check_recruit'", CheckBox.class);
    checkRecruitView = view;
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
    confirmView = view;
    // Repeated fast taps are collapsed, so a double tap does not send modify twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.recycler_view = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.image_picker, "field 'image_picker' and method 'OnClick'");
    target.image_picker = Utils.castView(view, R.id.image_picker, "field 'image_picker'", ImageView.class);
    imagePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_picker_delete, "field 'image_picker_delete' and method 'OnClick'");
    target.image_picker_delete = Utils.castView(view, R.id.image_picker_delete, "field 'image_picker_delete'", ImageView.class);
    imagePickerDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // frame_game has no field on the activity, only a click handler, so it is found but not
    // assigned.
    view = Utils.findRequiredView(source, R.id.frame_game, "method 'OnClick'");
    frameGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyActivity target = this.target;
    // A second unbind throws here instead of touching already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    ((CompoundButton) checkRecruitView).setOnCheckedChangeListener(null);
    checkRecruitView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    imagePickerView.setOnClickListener(null);
    imagePickerView = null;
    imagePickerDeleteView.setOnClickListener(null);
    imagePickerDeleteView = null;
    frameGameView.setOnClickListener(null);
    frameGameView = null;
  }
}
