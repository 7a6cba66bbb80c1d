/*
 * Lists GameInfo rows, each with a name and an icon showing whether the row is selected; tapping a
 * row toggles its selection.
 */
package com.raltazo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltazo.R;
import com.raltazo.entity.GameInfo;

public class AdapterGameSelect extends BaseQuickAdapter {
    public AdapterGameSelect() {
        super(R.layout.adapter_game_select);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // The adapter is raw, so each item is cast and must be a GameInfo.
        GameInfo info = (GameInfo) o;
        ((TextView) holder.getView(com.raltazo.game.R.id.text_name)).setText(info.getName());
        ImageView image_select = holder.getView(com.raltazo.game.R.id.image_select);
        if (info.getSelect()) {
            image_select.setImageResource(R.mipmap.icon_selected);
        } else {
            image_select.setImageResource(R.mipmap.icon_unselected);
        }
        // The flag is flipped on the shared GameInfo itself, then only this row is rebound, so
        // convert runs again and picks the other icon.
        holder.itemView.setOnClickListener(v -> {
            info.setSelect(!info.getSelect());
            notifyItemChanged(holder.getLayoutPosition());
        });
    }
}
