/*
 * Lists tickets for picking, each labelled with its name and remaining count; for example, name
 * "A" with quantity 3 gives "A  (余3张)". An entry with no ticket object gets an empty label, so a
 * recycled row is cleared.
 */
package com.raltazo.adapter.home;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltazo.R;
import com.raltazo.entity.TicketInfo;
import com.raltazo.entity.Tickets;

public class AdapterTicketSelect extends BaseQuickAdapter {

    public AdapterTicketSelect() {
        super(R.layout.adapter_game_select);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        Tickets info = (Tickets) item;

        TicketInfo ticket = info.getTicket();

        TextView text_name = holder.getView(com.raltazo.game.R.id.text_name);

        if (null != ticket)
            text_name.setText(ticket.getName() + "  (余" + info.getQuantity() + "张)");
        else
            text_name.setText("");

    }

}
