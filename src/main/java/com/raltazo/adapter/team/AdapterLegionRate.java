/*
 * Lists holding periods on the level layout and marks the row at layout position selectedId as
 * chosen. For example, hold_time 6 and annualized_rate 4.5 give "6个月" and "(年化收益4.5%)". The
 * layout's image frame is never set here, so it keeps the layout's own visibility.
 */
package com.raltazo.adapter.team;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltazo.R;
import com.raltazo.entity.team.RateInfo;

public class AdapterLegionRate extends BaseQuickAdapter {

    /**
     * -1 means nothing is selected. The setter does not notify, so the caller refreshes the rows.
     */
    private int selectedId = -1;

    public AdapterLegionRate() {
        super(R.layout.adapter_level_up);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        RateInfo info = (RateInfo) item;
        ImageView image_select = holder.getView(com.raltazo.game.R.id.image_select);
        if (holder.getLayoutPosition() == selectedId) {
            image_select.setImageResource(R.mipmap.icon_selected);
        } else {
            image_select.setImageResource(R.mipmap.icon_unselected);
        }

        TextView text_name = holder.getView(com.raltazo.game.R.id.text_name);
        TextView text_tip = holder.getView(com.raltazo.game.R.id.text_tip);

        text_name.setText(info.getHold_time() + "个月");
        text_tip.setText("(年化收益" + info.getAnnualized_rate() + "%)");
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
