// Stands in for TUIKit's ContactLayout: the logged-in user's friends, one row each, kept current.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.imsdk.IMListView;
import com.tencent.imsdk.IMService;

import java.util.List;

public class ContactLayout extends IMListView<String> {
    private boolean loaded;

    public ContactLayout(Context context) {
        this(context, null);
    }

    public ContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }

    @Override
    protected View row(ViewGroup parent, int viewType) {
        int dp = Math.round(getResources().getDisplayMetrics().density);
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row.setPadding(16 * dp, 14 * dp, 16 * dp, 14 * dp);
        row.setTextColor(Color.BLACK);
        row.setTextSize(16);
        return row;
    }

    @Override
    protected void bind(ViewHolder holder, String friend) {
        ((TextView) holder.itemView).setText(friend);
    }

    /**
     * Lists only the friends, unlike TUIKit, which also puts entries such as new contacts, group
     * chats and the blacklist above them.
     */
    public void initDefault() {
        loaded = true;
        onChanged();
    }

    @Override
    protected List<String> current() {
        return loaded ? IMService.friends() : null;
    }
}
