/*
 * Connects WebActivity's four view fields to the views found by id, and sends clicks on the back
 * image to target.OnClick through a debouncing listener. The one-argument constructor looks views
 * up under the window's decor view. imageBackView is kept so that unbind can remove its click
 * listener after nulling the four fields. unbind may run only once: it sets target to null, so a
 * second call throws IllegalStateException.
 */
package com.raltazo.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View imageBackView;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    target.frame_title = Utils.findRequiredViewAsType(source, R.id.frame_title, "field 'frame_title'", RelativeLayout.class);
    target.text_title = Utils.findRequiredViewAsType(source, com.raltazo.game.R.id.text_title, "field 'text_title'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    // The description string goes into the error message when the layout lacks R.id.image_back.
    view = Utils.findRequiredView(source, R.id.image_back, "method 'OnClick'");
    imageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame_title = null;
    target.text_title = null;
    target.progressbar = null;
    target.webview = null;

    imageBackView.setOnClickListener(null);
    imageBackView = null;
  }
}
