/*
 * Connects AgreementActivity to its views. It fills text_title, text_content and bt_confirm and
 * makes bt_confirm call OnClick. In unbind it clears those fields and the listener, and it allows
 * only one unbind.
 */
package com.raltazo.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.game.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  private View view7f090073;

  public AgreementActivity_ViewBinding(AgreementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
    this.target = target;

    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.text_content = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_content, "field 'text_content'", TextView.class);
    View view;
    // bt_confirm is both a field and a click target, so a single lookup is cast to Button and also
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'bt_confirm' and method 'OnClick'");
    target.bt_confirm = Utils.castView(view, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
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
    AgreementActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.text_content = null;
    target.bt_confirm = null;

    view7f090073.setOnClickListener(null);
    view7f090073 = null;
  }
}
