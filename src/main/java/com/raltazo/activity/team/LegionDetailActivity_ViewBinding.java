/*
 * Connects each view field of LegionDetailActivity to its view in the inflated layout, looking the
 * views up by id from both resource classes. It routes clicks on text_level, text_edit and
 * bt_confirm to the activity's single OnClick through debouncing listeners. unbind undoes all of
 * this, and after it the same binding cannot be used again.
 */
package com.raltazo.activity.team;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.R;

public class LegionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws instead of running against cleared fields.
   */
  private LegionDetailActivity target;

  /**
   * These three views are kept only so that unbind can detach their click listeners.
   */
  private View viewTextLevel;
  private View viewTextEdit;
  private View viewConfirm;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole
   * activity window.
   */
  public LegionDetailActivity_ViewBinding(LegionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LegionDetailActivity_ViewBinding(final LegionDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the given class, and the quoted field name goes into that message.
    target.image_right = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'image_right'", ImageView.class);
    target.text_title = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.text_title, "field 'text_title'", TextView.class);
    target.frame_feat_item = Utils.findRequiredViewAsType(source, R.id.frame_feat_item, "field 'frame_feat_item'", LinearLayout.class);
    target.image_team = Utils.findRequiredViewAsType(source, R.id.image_team, "field 'image_team'", ImageView.class);
    target.image_level = Utils.findRequiredViewAsType(source, R.id.image_level, "field 'image_level'", ImageView.class);
    target.text_level_name = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.text_level_name, "field 'text_level_name'", TextView.class);
    // Clickable views are found first and cast afterwards, so the one view can both fill the field
    // and get the listener.
    view = Utils.findRequiredView(source, R.id.text_level, "field 'text_level' and method 'OnClick'");
    target.text_level = Utils.castView(view, R.id.text_level, "field 'text_level'", TextView.class);
    viewTextLevel = view;
    // The debouncing listener drops rapid repeat clicks, so one tap reaches OnClick once; the
    // clicked view is passed on so OnClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_edit, "field 'text_edit' and method 'OnClick'");
    target.text_edit = Utils.castView(view, R.id.text_edit, "field 'text_edit'", TextView.class);
    viewTextEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.text_name = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.text_name, "field 'text_name'", TextView.class);
    target.text_introduction = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.text_introduction, "field 'text_introduction'", TextView.class);
    target.text_game = Utils.findRequiredViewAsType(source, R.id.text_game, "field 'text_game'", TextView.class);
    target.text_captain = Utils.findRequiredViewAsType(source, R.id.text_captain, "field 'text_captain'", TextView.class);
    target.text_time = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.text_time, "field 'text_time'", TextView.class);
    target.text_require = Utils.findRequiredViewAsType(source, R.id.text_require, "field 'text_require'", TextView.class);
    target.text_team_number = Utils.findRequiredViewAsType(source, R.id.text_team_number, "field 'text_team_number'", TextView.class);
    view = Utils.findRequiredView(source, com.raltazo.game.R.id.bt_confirm, "field 'bt_confirm' and method 'OnClick'");
    target.bt_confirm = Utils.castView(view, com.raltazo.game.R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.recycler_view = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.recycler_view_member = Utils.findRequiredViewAsType(source, R.id.recycler_view_member, "field 'recycler_view_member'", RecyclerView.class);
  }

  /**
   * Nulls every bound field before detaching the listeners, so the activity keeps no view
   * references once it is unbound.
   */
  @Override
  public void unbind() {
    LegionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_right = null;
    target.text_title = null;
    target.frame_feat_item = null;
    target.image_team = null;
    target.image_level = null;
    target.text_level_name = null;
    target.text_level = null;
    target.text_edit = null;
    target.text_name = null;
    target.text_introduction = null;
    target.text_game = null;
    target.text_captain = null;
    target.text_time = null;
    target.text_require = null;
    target.text_team_number = null;
    target.bt_confirm = null;
    target.recycler_view = null;
    target.recycler_view_member = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    viewTextLevel.setOnClickListener(null);
    viewTextLevel = null;
    viewTextEdit.setOnClickListener(null);
    viewTextEdit = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
