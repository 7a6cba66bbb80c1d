/*
 * Connects GameReserveActivity's annotated fields and its OnClick handler to views under a root
 * view, and clears them again in unbind. Each field and id pair mirrors an @BindView or @OnClick
 * annotation in that activity, so a change to one means a change to the other. Every lookup is
 * required: a missing id or a wrong view class makes Butter Knife throw IllegalStateException
 * naming the field. Apart from the target, the only state is the two clickable views kept for
 * unbind.
 */
package com.raltazo.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.R;

public class GameReserveActivity_ViewBinding implements Unbinder {
  private GameReserveActivity target;

  /**
   * Confirm button, kept only so unbind can clear its listener, which holds the activity through
   * target.
   */
  private View view7f090073;

  /**
   * The all-rewards link has no field on the activity, so this is unbind's only handle on it.
   */
  private View view7f09035b;

  /**
   * Roots the lookups at the window's decor view, so the activity's content view has to be set
   * before this runs.
   */
  public GameReserveActivity_ViewBinding(GameReserveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GameReserveActivity_ViewBinding(final GameReserveActivity target, View source) {
    this.target = target;

    View view;
    // com.raltazo.R is imported as R here, so bare R.id names resolve to that class, and ids from
    // com.raltazo.game.R are written out in full.
    target.image_right = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'image_right'", ImageView.class);
    target.text_title = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.text_title, "field 'text_title'", TextView.class);
    target.image_game_type = Utils.findRequiredViewAsType(source, R.id.image_game_type, "field 'image_game_type'", ImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.text_name, "field 'text_name'", TextView.class);
    target.text_game_type = Utils.findRequiredViewAsType(source, R.id.text_game_type, "field 'text_game_type'", TextView.class);
    target.text_area_qq = Utils.findRequiredViewAsType(source, R.id.text_area_qq, "field 'text_area_qq'", TextView.class);
    target.text_area_wx = Utils.findRequiredViewAsType(source, R.id.text_area_wx, "field 'text_area_wx'", TextView.class);
    target.text_game_person = Utils.findRequiredViewAsType(source, R.id.text_game_person, "field 'text_game_person'", TextView.class);
    target.text_game_team = Utils.findRequiredViewAsType(source, R.id.text_game_team, "field 'text_game_team'", TextView.class);
    target.text_apply_time = Utils.findRequiredViewAsType(source, R.id.text_apply_time, "field 'text_apply_time'", TextView.class);
    target.text_time = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.text_time, "field 'text_time'", TextView.class);
    target.text_ticket = Utils.findRequiredViewAsType(source, R.id.text_ticket, "field 'text_ticket'", TextView.class);
    target.text_rule = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.text_rule, "field 'text_rule'", TextView.class);
    // A single lookup both fills bt_confirm and receives the click listener; the description
    // mentions both so an error message shows which binding needed the view.
    view = Utils.findRequiredView(source, com.raltazo.game.R.id.bt_confirm, "field 'bt_confirm' and method 'OnClick'");
    target.bt_confirm = Utils.castView(view, com.raltazo.game.R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    view7f090073 = view;
    // Debounced so rapid repeat taps are filtered; the view passed to OnClick lets the activity
    // branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.frame_rewards = Utils.findRequiredViewAsType(source, R.id.frame_rewards, "field 'frame_rewards'", LinearLayout.class);
    target.frame_rewards_list = Utils.findRequiredViewAsType(source, R.id.frame_rewards_list, "field 'frame_rewards_list'", LinearLayout.class);
    target.frame_rewards_win = Utils.findRequiredViewAsType(source, R.id.frame_rewards_win, "field 'frame_rewards_win'", LinearLayout.class);
    target.frame_rewards_lose = Utils.findRequiredViewAsType(source, R.id.frame_rewards_lose, "field 'frame_rewards_lose'", RelativeLayout.class);
    target.text_money_1 = Utils.findRequiredViewAsType(source, R.id.text_money_1, "field 'text_money_1'", TextView.class);
    target.text_money_2 = Utils.findRequiredViewAsType(source, R.id.text_money_2, "field 'text_money_2'", TextView.class);
    target.text_money_3 = Utils.findRequiredViewAsType(source, R.id.text_money_3, "field 'text_money_3'", TextView.class);
    target.text_win = Utils.findRequiredViewAsType(source, R.id.text_win, "field 'text_win'", TextView.class);
    target.text_lose = Utils.findRequiredViewAsType(source, R.id.text_lose, "field 'text_lose'", TextView.class);
    // Needed only for its click, so it is looked up but not stored on the activity.
    view = Utils.findRequiredView(source, R.id.text_rewards_all, "method 'OnClick'");
    view7f09035b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target before anything else makes a second unbind throw instead of running again.
    GameReserveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_right = null;
    target.text_title = null;
    target.image_game_type = null;
    target.text_name = null;
    target.text_game_type = null;
    target.text_area_qq = null;
    target.text_area_wx = null;
    target.text_game_person = null;
    target.text_game_team = null;
    target.text_apply_time = null;
    target.text_time = null;
    target.text_ticket = null;
    target.text_rule = null;
    target.bt_confirm = null;
    target.frame_rewards = null;
    target.frame_rewards_list = null;
    target.frame_rewards_win = null;
    target.frame_rewards_lose = null;
    target.text_money_1 = null;
    target.text_money_2 = null;
    target.text_money_3 = null;
    target.text_win = null;
    target.text_lose = null;

    // Detaching the listeners releases their hold on the activity; after this, the activity's
    // bound fields are all null.
    view7f090073.setOnClickListener(null);
    view7f090073 = null;
    view7f09035b.setOnClickListener(null);
    view7f09035b = null;
  }
}
