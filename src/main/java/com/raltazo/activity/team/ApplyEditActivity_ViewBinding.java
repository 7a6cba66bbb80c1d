/*
 * Binds ApplyEditActivity's view fields by id and wires four clickable views to its OnClick
 * method; unbind undoes both. Every lookup is required, so binding must happen after the
 * activity's content view holds all of these ids. unbind may run only once.
 */
package com.raltazo.activity.team;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.game.R;

public class ApplyEditActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the bindings as already released.
     */
    private ApplyEditActivity target;

    /**
     * These views are kept so unbind can remove the click listeners set on them.
     */
    private View view2131296371;
    private View view2131296563;
    private View view2131296565;
    private View view2131296564;

    public ApplyEditActivity_ViewBinding(ApplyEditActivity target) {
        // Binding to an activity searches its window's decor view, so ids anywhere in the layout
        // are found.
        this(target, target.getWindow().getDecorView());
    }

    public ApplyEditActivity_ViewBinding(final ApplyEditActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException if the id is absent or the view
        // has the wrong type; the quoted text names the field in that message.
        target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.nested_scroll = Utils.findRequiredViewAsType(source, com.raltazo.R.id.nested_scroll, "field 'nested_scroll'", NestedScrollView.class);

        target.text_game = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_game, "field 'text_game'", TextView.class);
        target.text_part = Utils.findRequiredViewAsType(source, R.id.text_part, "field 'text_part'", TextView.class);
        target.text_level = Utils.findRequiredViewAsType(source, com.raltazo.R.id.text_level, "field 'text_level'", TextView.class);
        target.edit_qq = Utils.findRequiredViewAsType(source, com.raltazo.R.id.edit_qq, "field 'edit_qq'", EditText.class);
        target.edit_wx = Utils.findRequiredViewAsType(source, com.raltazo.R.id.edit_wx, "field 'edit_wx'", EditText.class);
        target.edit_mobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'edit_mobile'", EditText.class);

        view2131296371 = Utils.findRequiredView(source, R.id.bt_confirm, "method 'OnClick'");
        // The debouncing listener ignores rapid repeat taps, so a quick double tap calls OnClick
        // once.
        view2131296371.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        // The game, position and rank frames all route to the same OnClick, which switches on the
        // view id.
        view2131296563 = Utils.findRequiredView(source, com.raltazo.R.id.frame_game, "method 'OnClick'");
        view2131296563.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view2131296565 = Utils.findRequiredView(source, com.raltazo.R.id.frame_game_part, "method 'OnClick'");
        view2131296565.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view2131296564 = Utils.findRequiredView(source, com.raltazo.R.id.frame_game_level, "method 'OnClick'");
        view2131296564.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ApplyEditActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields and removing the listeners means the activity no longer holds these
        // views and their listeners no longer reach the activity.
        target.text_title = null;
        target.recycler_view = null;
        target.nested_scroll = null;

        target.text_game = null;
        target.text_part = null;
        target.text_level = null;
        target.edit_qq = null;
        target.edit_wx = null;
        target.edit_mobile = null;

        view2131296371.setOnClickListener(null);
        view2131296371 = null;

        view2131296563.setOnClickListener(null);
        view2131296563 = null;
        view2131296565.setOnClickListener(null);
        view2131296565 = null;
        view2131296564.setOnClickListener(null);
        view2131296564 = null;
    }
}
