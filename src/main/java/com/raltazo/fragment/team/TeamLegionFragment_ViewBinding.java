/*
 * Points TeamLegionFragment's recycler_view field at the view with that id when the fragment's
 * view is bound, and sets it back to null on unbind.
 */
package com.raltazo.fragment.team;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.game.R;

public class TeamLegionFragment_ViewBinding implements Unbinder {
  private TeamLegionFragment target;

  public TeamLegionFragment_ViewBinding(TeamLegionFragment target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TeamLegionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field, so this object cannot unbind again even though it keeps
    // no other state.
    this.target = null;

    target.recycler_view = null;
  }
}
