/*
 * Single-choice list that accepts either GameInfo items, shown by name, or plain String items,
 * shown as they are. The row at layout position selectedId gets the selected icon.
 */
package com.raltazo.adapter.team;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltazo.R;
import com.raltazo.entity.GameInfo;

public class AdapterSelect extends BaseQuickAdapter {
    private int selectedId = -1;

    public AdapterSelect() {
        super(R.layout.adapter_game_select);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Starting from "" means an item of any other type, or null, shows an empty label instead
        // of throwing.
        String strName = "";
        if (item instanceof GameInfo) {
            strName = ((GameInfo) item).getName();
        } else if (item instanceof String) {
            strName = ((String) item);
        }

        TextView text_name = holder.getView(com.raltazo.game.R.id.text_name);
        text_name.setText(strName);
        ImageView image_select = holder.getView(com.raltazo.game.R.id.image_select);
        if (selectedId == holder.getLayoutPosition()) {
            image_select.setImageResource(R.mipmap.icon_selected);
        } else {
            image_select.setImageResource(R.mipmap.icon_unselected);
        }
    }

    public int getSelectedId() {
        return selectedId;
    }

    /**
     * This only stores the position; the caller must notify the adapter for the marks to change on
     * screen.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
