/*
 * Ties TeamDetailActivity's layout views to its fields and routes clicks on the edit link and the
 * confirm button to its OnClick method. The two-argument constructor does every lookup against the
 * given root, and the one-argument form uses the activity's window decor view. unbind undoes it
 * all by clearing each field and detaching both listeners, and a second unbind throws.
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

public class TeamDetailActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which is how a repeated unbind is detected.
	 */
	private TeamDetailActivity target;

	/**
	 * Both clickable views are kept so unbind can remove their listeners after the activity's
	 * fields are cleared.
	 */
	private View textEditView;
	private View confirmButtonView;

	public TeamDetailActivity_ViewBinding(TeamDetailActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Each required lookup fails with an exception naming the field if the id is absent from the
	 * layout or the view has the wrong type.
	 */
	public TeamDetailActivity_ViewBinding(final TeamDetailActivity target, View source) {
		this.target = target;

		target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
		target.image_team = Utils.findRequiredViewAsType(source, com.raltazo.R.id.image_team, "field 'image_team'", ImageView.class);
		target.image_level = Utils.findRequiredViewAsType(source, com.raltazo.R.id.image_level, "field 'image_level'", ImageView.class);
		// A single lookup serves both the field and the click listener, and the description names
		// both in case it fails.
		View view = Utils.findRequiredView(source, com.raltazo.R.id.text_edit, "field 'text_edit' and method 'OnClick'");
		target.text_edit = Utils.castView(view, com.raltazo.R.id.text_edit, "field 'text_edit'", TextView.class);
		textEditView = view;
		// The debouncing listener drops rapid repeated taps before they reach OnClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClick(p0);
			}
		});
		target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
		target.text_introduction = Utils.findRequiredViewAsType(source, R.id.text_introduction, "field 'text_introduction'", TextView.class);
		target.text_game = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_game, "field 'text_game'", TextView.class);
		target.text_captain = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_captain, "field 'text_captain'", TextView.class);
		target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
		target.text_require = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_require, "field 'text_require'", TextView.class);
		target.text_team_number = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_team_number, "field 'text_team_number'", TextView.class);
		target.text_times = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_times, "field 'text_times'", TextView.class);
		target.text_victories = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_victories, "field 'text_victories'", TextView.class);
		target.text_rewards = Utils.findRequiredViewAsType(source, R.id.text_rewards, "field 'text_rewards'", TextView.class);
		target.text_score = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_score, "field 'text_score'", TextView.class);
		target.text_diamond = Utils.findRequiredViewAsType(source, R.id.text_diamond, "field 'text_diamond'", TextView.class);
		target.text_rewards_number = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_rewards_number, "field 'text_rewards_number'", TextView.class);
		view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'bt_confirm' and method 'OnClick'");
		target.bt_confirm = Utils.castView(view, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
		confirmButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClick(p0);
			}
		});
		target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
		target.recycler_view_member = Utils.findRequiredViewAsType(source, com.raltazo.R.id.recycler_view_member, "field 'recycler_view_member'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		TeamDetailActivity target = this.target;
		// Guards against unbinding twice, after target has already been cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.text_title = null;
		target.image_team = null;
		target.image_level = null;
		target.text_edit = null;
		target.text_name = null;
		target.text_introduction = null;
		target.text_game = null;
		target.text_captain = null;
		target.text_time = null;
		target.text_require = null;
		target.text_team_number = null;
		target.text_times = null;
		target.text_victories = null;
		target.text_rewards = null;
		target.text_score = null;
		target.text_diamond = null;
		target.text_rewards_number = null;
		target.bt_confirm = null;
		target.recycler_view = null;
		target.recycler_view_member = null;

		// Detaches the listeners so the views no longer call back into the activity.
		textEditView.setOnClickListener(null);
		textEditView = null;
		confirmButtonView.setOnClickListener(null);
		confirmButtonView = null;
	}
}
