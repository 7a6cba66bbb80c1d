/*
 * Looks up each view field of GameDetailActivity under a root view, checks its type, and wires two
 * clickable views to the activity's OnClick method; unbind undoes all of it. The constructor must
 * run after the layout is in place, because every lookup is required. A missing id or a view of
 * the wrong class makes Butter Knife throw IllegalStateException, with the field named in the
 * message. Apart from the target, the only state is the two click views kept for unbind, and
 * unbind may be called at most once.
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

import com.raltazo.game.R;

/**
 * Binds GameDetailActivity's fields and click handlers to views under one root view, and unbind()
 * releases them. The ids come from both com.raltazo.game.R and com.raltazo.R, and each one must exist
 * in the inflated layout.
 */
public class GameDetailActivity_ViewBinding implements Unbinder {
  private GameDetailActivity target;

  /**
   * Holds the confirm button so unbind can detach its listener; nulling the fields alone would
   * leave that listener holding the activity through target.
   */
  private View view7f090073;

  /**
   * Holds the view that opens all rewards; it has no activity field, so this reference is the only
   * way unbind can reach it.
   */
  private View view7f09035b;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run or the
   * required lookups fail.
   */
  public GameDetailActivity_ViewBinding(GameDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GameDetailActivity_ViewBinding(final GameDetailActivity target, View source) {
    this.target = target;

    View view;
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.image_game_type = Utils.findRequiredViewAsType(source, com.raltazo.R.id.image_game_type, "field 'image_game_type'", ImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_game_type = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_game_type, "field 'text_game_type'", TextView.class);
    target.text_area_qq = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_area_qq, "field 'text_area_qq'", TextView.class);
    target.text_area_wx = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_area_wx, "field 'text_area_wx'", TextView.class);
    target.text_game_person = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_game_person, "field 'text_game_person'", TextView.class);
    target.text_game_team = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_game_team, "field 'text_game_team'", TextView.class);
    target.text_apply_time = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_apply_time, "field 'text_apply_time'", TextView.class);
    target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
    target.text_ticket = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_ticket, "field 'text_ticket'", TextView.class);
    target.text_rule = Utils.findRequiredViewAsType(source, R.id.text_rule, "field 'text_rule'", TextView.class);
    // One lookup serves both the field and the click binding, and the description names both so a
    // failure message says which binding needed the view.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'bt_confirm' and method 'OnClick'");
    target.bt_confirm = Utils.castView(view, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    view7f090073 = view;
    // The debounced listener filters rapid repeat taps; both listeners call the same OnClick,
    // which has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.frame_rewards = Utils.findRequiredViewAsType(source, com.raltazo.R.id.frame_rewards, "field 'frame_rewards'", LinearLayout.class);
    target.frame_rewards_list = Utils.findRequiredViewAsType(source, com.raltazo.R.id.frame_rewards_list, "field 'frame_rewards_list'", LinearLayout.class);
    target.frame_rewards_win = Utils.findRequiredViewAsType(source, com.raltazo.R.id.frame_rewards_win, "field 'frame_rewards_win'", LinearLayout.class);
    target.frame_rewards_lose = Utils.findRequiredViewAsType(source, com.raltazo.R.id.frame_rewards_lose, "field 'frame_rewards_lose'", RelativeLayout.class);
    target.text_money_1 = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_money_1, "field 'text_money_1'", TextView.class);
    target.text_money_2 = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_money_2, "field 'text_money_2'", TextView.class);
    target.text_money_3 = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_money_3, "field 'text_money_3'", TextView.class);
    target.text_win = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_win, "field 'text_win'", TextView.class);
    target.text_lose = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_lose, "field 'text_lose'", TextView.class);
    // Bound only for clicks, so the view is found but not stored on the activity.
    view = Utils.findRequiredView(source, com.raltazo.R.id.text_rewards_all, "method 'OnClick'");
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
    // Reading and clearing target first makes a second unbind fail at once with "Bindings already
    // cleared." instead of nulling the fields again.
    GameDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing the listeners drops the anonymous classes' reference to the activity; after this,
    // any access to the activity's bound fields sees null.
    view7f090073.setOnClickListener(null);
    view7f090073 = null;
    view7f09035b.setOnClickListener(null);
    view7f09035b = null;
  }
}
