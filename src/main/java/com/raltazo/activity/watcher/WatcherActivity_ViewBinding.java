/*
 * Binds WatcherActivity.image_watcher to the view with id R.id.image_watcher, and clears that
 * field on unbind.
 */
package com.raltazo.activity.watcher;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.R;
import com.raltazo.views.watcher.ImageWatcher;

public class WatcherActivity_ViewBinding implements Unbinder {
  private WatcherActivity target;

  public WatcherActivity_ViewBinding(WatcherActivity target) {
    // With no root given, the lookup searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WatcherActivity_ViewBinding(WatcherActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not an ImageWatcher.
    target.image_watcher = Utils.findRequiredViewAsType(source, R.id.image_watcher, "field 'image_watcher'", ImageWatcher.class);
  }

  @Override
  public void unbind() {
    WatcherActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_watcher = null;
  }
}
