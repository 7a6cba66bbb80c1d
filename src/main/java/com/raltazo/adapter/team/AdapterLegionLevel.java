/*
 * Lists levels with a logo, a name and the points each needs, and marks the row at layout position
 * selectedId as chosen. setSelectedId changes only the field, so the caller notifies the adapter
 * to redraw the old and new rows.
 */
package com.raltazo.adapter.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltazo.R;
import com.raltazo.entity.LevelInfo;

public class AdapterLegionLevel extends BaseQuickAdapter {
    /**
     * The default of -1 matches no position, so nothing is marked until a selection is set.
     */
    private int selectedId = -1;

    public AdapterLegionLevel() {
        super(R.layout.adapter_level_up);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        LevelInfo info = (LevelInfo) item;
        ImageView imageLevel = holder.getView(R.id.image_level);
        ConstraintLayout frame_image = holder.getView(R.id.frame_image);
        // The frame is forced visible on every bind because the same layout is also used by
        // AdapterLegionRate.
        frame_image.setVisibility(View.VISIBLE);
        Glide.with(mContext).load("http://media.example/" + info.getLogo()).into(imageLevel);
        ImageView image_select = holder.getView(com.raltazo.game.R.id.image_select);
        if (holder.getLayoutPosition() == selectedId) {
            image_select.setImageResource(R.mipmap.icon_selected);
        } else {
            image_select.setImageResource(R.mipmap.icon_unselected);
        }

        TextView text_level_name=holder.getView(com.raltazo.game.R.id.text_level_name);
        TextView text_name = holder.getView(com.raltazo.game.R.id.text_name);
        TextView text_tip = holder.getView(com.raltazo.game.R.id.text_tip);

        text_level_name.setText(info.getName());
        // The level name fills both name views.
        text_name.setText(info.getName());
        // For example, an integral of 500 gives "(500积分)".
        text_tip.setText("(" + info.getIntegral() + "积分)");
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
