/*
 * Binds SplashActivity's frame_ad field to the R.id.frame_ad view, which by default is looked up
 * under the window's decor view. unbind clears the field and nulls target, so a second call throws
 * IllegalStateException.
 */
package com.raltazo.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.frame_ad = Utils.findRequiredViewAsType(source, R.id.frame_ad, "field 'frame_ad'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame_ad = null;
  }
}
