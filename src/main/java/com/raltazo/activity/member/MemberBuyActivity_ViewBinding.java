/*
 * Binds MemberBuyActivity's title, list and confirm button from its layout and routes confirm taps
 * to MemberBuyActivity.OnClick through a debouncing listener; unbind clears the three fields and
 * detaches that listener, throwing if called a second time.
 */
package com.raltazo.activity.member;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.game.R;

public class MemberBuyActivity_ViewBinding implements Unbinder {
  private MemberBuyActivity target;

  /**
   * Held only so unbind can detach the confirm listener.
   */
  private View view2131297048;

  public MemberBuyActivity_ViewBinding(MemberBuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberBuyActivity_ViewBinding(final MemberBuyActivity target, View source) {
    this.target = target;

    View view;
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // Looked up as a plain View so that the same instance gets both the field and the listener;
    // castView then requires it to be a TextView.
    view = Utils.findRequiredView(source, com.raltazo.R.id.text_confirm, "field 'text_confirm' and method 'OnClick'");
    target.text_confirm = Utils.castView(view, com.raltazo.R.id.text_confirm, "field 'text_confirm'", TextView.class);
    view2131297048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MemberBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.recycler_view = null;
    target.text_confirm = null;

    view2131297048.setOnClickListener(null);
    view2131297048 = null;
  }
}
