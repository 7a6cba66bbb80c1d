/*
 * Binds each match row by casting the item to MatchInfo and filling its views: the type label and
 * icon, a rounded logo from the media host, the name, a zone marker, the start time, the joined
 * ticket names and the first reward. Each optional or two-way field is set in both branches, so a
 * recycled row never keeps the previous match's values.
 */
package com.raltazo.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltazo.R;
import com.raltazo.entity.Tickets;
import com.raltazo.entity.home.MatchInfo;
import com.raltazo.utils.Util;

public class AdapterHomeList extends BaseQuickAdapter {
    public AdapterHomeList() {
        super(R.layout.adapter_home_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Any item that is not a MatchInfo makes this cast throw ClassCastException.
        MatchInfo info = (MatchInfo) item;
        TextView text_type = holder.getView(R.id.text_type);
        text_type.setText(info.getType_name());

        ImageView image_logo = holder.getView(R.id.image_logo);
        ImageView image_type = holder.getView(R.id.image_type);
        // The logo path is appended to a fixed media host, and the corner radius of 10dp is
        // converted to pixels for the screen density.
        Glide.with(mContext).load("http://media.example/" + info.getLogo()).apply(RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(10)))).into(image_logo);
        // Type "1" gets the first icon and any other value gets the second; getType must not be
        // null because equals is called on it.
        if (info.getType().equals("1")) {
            image_type.setImageResource(R.mipmap.home_game_type_1);
        } else {
            image_type.setImageResource(R.mipmap.home_game_type_2);
        }


        TextView text_name = holder.getView(com.raltazo.game.R.id.text_name);
        TextView text_area_wx = holder.getView(R.id.text_area_wx);
        TextView text_area_qq = holder.getView(R.id.text_area_qq);
        text_type.setText(info.getType_name());
        text_name.setText(info.getName());
        // Zone "1" shows text_area_wx and any other value shows text_area_qq. INVISIBLE keeps the
        // hidden label's space, so the row layout does not shift between zones.
        if (info.getZone().equals("1")) {
            text_area_wx.setVisibility(View.VISIBLE);
            text_area_qq.setVisibility(View.INVISIBLE);
        } else {
            text_area_wx.setVisibility(View.INVISIBLE);
            text_area_qq.setVisibility(View.VISIBLE);
        }
        TextView text_time = holder.getView(com.raltazo.game.R.id.text_time);
        text_time.setText(info.getSport_in());
        TextView text_ticket = holder.getView(R.id.text_ticket);
        // Tickets with no ticket object are skipped. For tickets A and B the loop builds "A/B/",
        // and an empty list builds "". A null list clears the label a recycled row may still hold.
        if (info.getTickets() != null) {
            String ticket = "";
            for (Tickets tickets : info.getTickets()) {
                if (null != tickets.getTicket()) {
                    ticket += tickets.getTicket().getName();
                    ticket += "/";
                }
            }
            // deleteLast drops the trailing "/"
            text_ticket.setText("门票：" + Util.deleteLast(ticket));
        } else {
            text_ticket.setText("");
        }

        // The reward label shows the first award, and is cleared when there is none.
        TextView text_rewards = holder.getView(com.raltazo.game.R.id.text_rewards);
        if (null != info.getFirst_award())
            text_rewards.setText("奖励：" + info.getFirst_award().getGoods());
        else
            text_rewards.setText("");
    }
}
