/*
 * Shows team members with avatar, name and a selection mark, and lets each tap toggle that member.
 * The selection flag is stored in each MemberInfo, so the data list itself records what is chosen
 * and stays correct when rows are rebound or recycled.
 */
package com.raltazo.adapter.home;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltazo.R;
import com.raltazo.entity.team.MemberInfo;
import com.raltazo.utils.kotlin.ExtFunKt;

public class AdapterMemberSelect extends BaseQuickAdapter {

    public AdapterMemberSelect() {
        super(R.layout.adapter_member_picker);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        MemberInfo info = (MemberInfo) item;
        ImageView image_head = holder.getView(com.raltazo.game.R.id.image_head);
        ExtFunKt.load(image_head, info.getUser().getAvatar(), true, false);
        TextView text_name = holder.getView(com.raltazo.game.R.id.text_name);
        text_name.setText(info.getUser().getName());
        ImageView image_select = holder.getView(com.raltazo.game.R.id.image_select);
        if (info.getSelect()) {
            image_select.setImageResource(R.mipmap.icon_selected);
        }else{
            image_select.setImageResource(R.mipmap.icon_unselected);
        }

        // The position is read when the click happens rather than at bind time, so the redraw
        // targets the row's current place even after the list has shifted.
        holder.itemView.setOnClickListener(v -> {
            info.setSelect(!info.getSelect());
            notifyItemChanged(holder.getLayoutPosition());
        });
    }

}
