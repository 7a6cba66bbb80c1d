/*
 * Connects InformationActivity's annotated fields to views found in its layout. Clicks on the head
 * image and the confirm button are routed to its OnClick method through debouncing listeners. The
 * two clickable views are kept in fields so that unbind can detach their listeners after clearing
 * the activity's references, and unbind may run only once.
 */
package com.raltazo.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.game.R;

public class InformationActivity_ViewBinding implements Unbinder {
  private InformationActivity target;

  private View view7f090073;

  private View view7f090198;

  public InformationActivity_ViewBinding(InformationActivity target) {
    // Without an explicit root, lookups search the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public InformationActivity_ViewBinding(final InformationActivity target, View source) {
    this.target = target;

    View view;
    // R here is com.raltazo.game.R, so unqualified ids come from that class, while the fully
    // qualified ones come from com.raltazo.R.
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.image_back = Utils.findRequiredViewAsType(source, com.raltazo.R.id.image_back, "field 'image_back'", ImageView.class);
    // This view is both a field and a click source, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.image_head, "field 'image_head' and method 'OnClick'");
    target.image_head = Utils.castView(view, R.id.image_head, "field 'image_head'", ImageView.class);
    view7f090198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.image_camera = Utils.findRequiredViewAsType(source, com.raltazo.R.id.image_camera, "field 'image_camera'", ImageView.class);
    target.edit_nickname = Utils.findRequiredViewAsType(source, com.raltazo.R.id.edit_nickname, "field 'edit_nickname'", EditText.class);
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
    InformationActivity target = this.target;
    // A second unbind fails fast instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.image_back = null;
    target.image_head = null;
    target.image_camera = null;
    target.edit_nickname = null;

    // The listeners are removed so the retained views no longer call back into the activity.
    view7f090198.setOnClickListener(null);
    view7f090198 = null;
    view7f090073.setOnClickListener(null);
    view7f090073 = null;
  }
}
