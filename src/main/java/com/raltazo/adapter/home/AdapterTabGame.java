/*
 * Shows game tabs in which the row whose layout position equals selectedId shows the highlighted
 * frame and every other row shows the normal frame. Both frames get the same name and logo, so a
 * change of selection only toggles visibility. setSelectedId does not redraw anything, so the
 * caller refreshes the adapter afterwards.
 */
package com.raltazo.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltazo.R;
import com.raltazo.entity.GameInfo;
import com.raltazo.utils.kotlin.ExtFunKt;

public class AdapterTabGame extends BaseQuickAdapter {
    /**
     * A layout position, not an item id. The default of -1 matches no row, so no tab is
     * highlighted at first. The value does not follow its item if rows are inserted or removed.
     */
    private int selectedId = -1;

    public AdapterTabGame() {
        super(R.layout.adapter_tab_game);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        GameInfo info = (GameInfo) item;

        RelativeLayout frame_game = holder.getView(R.id.frame_game);
        RelativeLayout frame_click = holder.getView(R.id.frame_click);
        if (selectedId == holder.getLayoutPosition()) {
            frame_click.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so only one of the two frames takes up space.
            frame_game.setVisibility(View.GONE);
        } else {
            frame_click.setVisibility(View.GONE);
            frame_game.setVisibility(View.VISIBLE);
        }

        TextView text_game = holder.getView(R.id.text_game);
        ImageView image_game = holder.getView(R.id.image_game);

        text_game.setText(info.getName());
        ExtFunKt.load(image_game, info.getLogo(), true, false);

        TextView text_game_click = holder.getView(R.id.text_game_click);
        ImageView image_game_click = holder.getView(R.id.image_game_click);

        text_game_click.setText(info.getName());
        ExtFunKt.load(image_game_click, info.getLogo(), true, false);

    }


    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
