/*
 * Points ChildFragment's recycler_view field at the view with that id and clears it again on
 * unbind; ButterKnife.bind in BaseFragment hands this object back as the Unbinder.
 */
package com.raltazo.fragment.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.game.R;

public class ChildFragment_ViewBinding implements Unbinder {
  private ChildFragment target;

  public ChildFragment_ViewBinding(ChildFragment target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChildFragment target = this.target;
    // A second unbind throws, which is why BaseFragment nulls its unbinder after calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
  }
}
