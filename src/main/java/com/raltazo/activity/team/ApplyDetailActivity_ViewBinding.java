/*
 * Binds ApplyDetailActivity's title, image list, action buttons, applicant fields and back icon
 * from a root view. Clicks on confirm, refuse and back go to target.OnClick through debouncing
 * listeners. The one-argument constructor uses the window decor view as the root. unbind nulls
 * every field it set, detaches the three listeners, and fails if called a second time.
 */
package com.raltazo.activity.team;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.game.R;

public class ApplyDetailActivity_ViewBinding implements Unbinder {
  private ApplyDetailActivity target;

  /**
   * The raw views with listeners are kept so unbind can detach them independently of the
   * activity's fields.
   */
  private View confirmView;

  private View refuseView;

  private View backView;

  public ApplyDetailActivity_ViewBinding(ApplyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is absent from source, so the layout must contain every
   * view listed here.
   */
  public ApplyDetailActivity_ViewBinding(final ApplyDetailActivity target, View source) {
    this.target = target;

    View view;
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // confirm is bound twice over, once as a typed field on the activity and once as a click
    // source for OnClick.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'bt_confirm' and method 'OnClick'");
    target.bt_confirm = Utils.castView(view, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.raltazo.R.id.bt_refuse, "field 'bt_refuse' and method 'OnClick'");
    target.bt_refuse = Utils.castView(view, com.raltazo.R.id.bt_refuse, "field 'bt_refuse'", Button.class);
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.image_user = Utils.findRequiredViewAsType(source, com.raltazo.R.id.image_user, "field 'image_user'", ImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_game = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_game, "field 'text_game'", TextView.class);
    target.text_part = Utils.findRequiredViewAsType(source, R.id.text_part, "field 'text_part'", TextView.class);
    target.text_level = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_level, "field 'text_level'", TextView.class);
    target.text_qq = Utils.findRequiredViewAsType(source, R.id.text_qq, "field 'text_qq'", TextView.class);
    target.text_wx = Utils.findRequiredViewAsType(source, R.id.text_wx, "field 'text_wx'", TextView.class);
    target.text_mobile = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_mobile, "field 'text_mobile'", TextView.class);
    // The back icon gets no activity field. It is bound only to forward clicks, which OnClick
    // handles by finishing the activity.
    view = Utils.findRequiredView(source, com.raltazo.R.id.image_back, "method 'OnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyDetailActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of touching nulled
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.recycler_view = null;
    target.bt_confirm = null;
    target.bt_refuse = null;
    target.image_user = null;
    target.text_name = null;
    target.text_game = null;
    target.text_part = null;
    target.text_level = null;
    target.text_qq = null;
    target.text_wx = null;
    target.text_mobile = null;

    // Detaching the listeners drops the views' references to the activity, and backView is
    // included even though it has no activity field.
    confirmView.setOnClickListener(null);
    confirmView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
