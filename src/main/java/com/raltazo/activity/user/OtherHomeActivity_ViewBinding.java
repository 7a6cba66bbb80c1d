/*
 * Fills OtherHomeActivity's thirteen annotated view fields from the activity's layout and clears
 * them again in unbind. Each lookup is required, so a missing id or a view of another type fails
 * at binding time with a message naming the field. No click listeners are set, so unbinding only
 * nulls fields, and a second unbind throws IllegalStateException.
 */
package com.raltazo.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.game.R;

public class OtherHomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private OtherHomeActivity target;

  public OtherHomeActivity_ViewBinding(OtherHomeActivity target) {
    // Searches the window's decor view when no root view is passed.
    this(target, target.getWindow().getDecorView());
  }

  public OtherHomeActivity_ViewBinding(OtherHomeActivity target, View source) {
    this.target = target;

    // R is com.raltazo.game.R here, matching the ids used in the activity's annotations.
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.tv_user_inf_edit = Utils.findRequiredViewAsType(source, R.id.tv_user_inf_edit, "field 'tv_user_inf_edit'", TextView.class);
    target.iv_mine_avatar_edit = Utils.findRequiredViewAsType(source, R.id.iv_mine_avatar_edit, "field 'iv_mine_avatar_edit'", ImageView.class);
    target.iv_mine_avatar = Utils.findRequiredViewAsType(source, R.id.iv_mine_avatar, "field 'iv_mine_avatar'", ImageView.class);
    target.tv_mine_username = Utils.findRequiredViewAsType(source, R.id.tv_mine_username, "field 'tv_mine_username'", TextView.class);
    target.tv_mine_user_id = Utils.findRequiredViewAsType(source, R.id.tv_mine_user_id, "field 'tv_mine_user_id'", TextView.class);
    target.iv_squad_ranks_image = Utils.findRequiredViewAsType(source, R.id.iv_squad_ranks_image, "field 'iv_squad_ranks_image'", ImageView.class);
    target.tv_squad_members = Utils.findRequiredViewAsType(source, R.id.tv_squad_members, "field 'tv_squad_members'", TextView.class);
    target.tv_squad_name = Utils.findRequiredViewAsType(source, R.id.tv_squad_name, "field 'tv_squad_name'", TextView.class);
    target.tv_squad_desc = Utils.findRequiredViewAsType(source, R.id.tv_squad_desc, "field 'tv_squad_desc'", TextView.class);
    target.cl_squad_shit = Utils.findRequiredViewAsType(source, R.id.cl_squad_shit, "field 'cl_squad_shit'", ConstraintLayout.class);
    target.frame_legion = Utils.findRequiredViewAsType(source, R.id.frame_legion, "field 'frame_legion'", LinearLayout.class);
    // The field recycler_view is bound to the rv_user_home_rank id, as its annotation declares.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.rv_user_home_rank, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OtherHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a later call sees the bindings as already gone.
    this.target = null;

    target.text_title = null;
    target.tv_user_inf_edit = null;
    target.iv_mine_avatar_edit = null;
    target.iv_mine_avatar = null;
    target.tv_mine_username = null;
    target.tv_mine_user_id = null;
    target.iv_squad_ranks_image = null;
    target.tv_squad_members = null;
    target.tv_squad_name = null;
    target.tv_squad_desc = null;
    target.cl_squad_shit = null;
    target.frame_legion = null;
    target.recycler_view = null;
  }
}
