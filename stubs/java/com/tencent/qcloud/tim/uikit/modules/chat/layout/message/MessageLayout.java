// Stands in for TUIKit's MessageLayout: the messages of one conversation, others' on the left with the
// left bubble, the logged-in user's on the right; reloaded whenever the in-process IM changes.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.IMListView;
import com.tencent.imsdk.IMService;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends IMListView<MessageInfo> {
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final int dp = Math.round(getResources().getDisplayMetrics().density);
    private ChatInfo chatInfo;
    private Drawable leftBubble;
    private Drawable rightBubble;
    private OnItemClickListener listener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    @Override
    protected int viewType(MessageInfo info) {
        return info.getFromUser().equals(IMService.loginUser()) ? 1 : 0;
    }

    @Override
    protected View row(ViewGroup parent, int viewType) {
        return row(viewType == 1);
    }

    // row: [avatar][name over bubble] for others, mirrored for the logged-in user
    private View row(boolean self) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row.setPadding(12 * dp, 6 * dp, 12 * dp, 6 * dp);
        row.setGravity(self ? Gravity.END : Gravity.START);
        TextView avatar = new TextView(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(self ? 0xFF5C78FF : Color.GRAY);
        avatar.setBackground(circle);
        avatar.setGravity(Gravity.CENTER);
        avatar.setTextColor(Color.WHITE);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(self ? Gravity.END : Gravity.START);
        column.setPadding(8 * dp, 0, 8 * dp, 0);
        TextView name = new TextView(context);
        name.setTextColor(Color.GRAY);
        name.setTextSize(12);
        TextView bubble = new TextView(context);
        bubble.setTextColor(Color.BLACK);
        bubble.setTextSize(15);
        bubble.setMaxWidth(240 * dp);
        column.addView(name);
        column.addView(bubble);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(40 * dp, 40 * dp);
        if (self) {
            row.addView(column);
            row.addView(avatar, avatarParams);
        } else {
            row.addView(avatar, avatarParams);
            row.addView(column);
        }
        avatar.setTag("avatar");
        name.setTag("name");
        bubble.setTag("bubble");
        return row;
    }

    @Override
    protected void bind(ViewHolder holder, MessageInfo info) {
        boolean self = info.getFromUser().equals(IMService.loginUser());
        TextView avatar = holder.itemView.findViewWithTag("avatar");
        TextView name = holder.itemView.findViewWithTag("name");
        TextView bubble = holder.itemView.findViewWithTag("bubble");
        avatar.setText(info.getFromUser().isEmpty() ? "" : info.getFromUser().substring(0, 1));
        name.setText(info.getFromUser());
        name.setVisibility(!self && chatInfo.getType() == TIMConversationType.Group ? VISIBLE : GONE);
        bubble.setText(info.getElement().getText());
        Drawable bg = self ? rightBubble : leftBubble;
        if (bg == null) {
            GradientDrawable plain = new GradientDrawable();
            plain.setColor(self ? 0xFFB9C6FF : Color.WHITE);
            plain.setCornerRadius(8 * dp);
            bg = plain;
        } else if (bg.getConstantState() != null) {
            bg = bg.getConstantState().newDrawable().mutate();
        }
        bubble.setBackground(bg);
        bubble.setPadding(10 * dp, 8 * dp, 10 * dp, 8 * dp);
        avatar.setOnClickListener(v -> click(holder, v, false));
        bubble.setOnLongClickListener(v -> click(holder, v, true));
    }

    private boolean click(ViewHolder holder, View v, boolean longClick) {
        int pos = holder.getAdapterPosition();
        if (listener == null || pos == NO_POSITION) return false;
        if (longClick) listener.onMessageLongClick(v, pos, items.get(pos));
        else listener.onUserIconClick(v, pos, items.get(pos));
        return true;
    }

    public void setLeftBubble(Drawable drawable) {
        leftBubble = drawable;
        getAdapter().notifyDataSetChanged();
    }

    public void setRightBubble(Drawable drawable) {
        rightBubble = drawable;
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the conversation's messages and keeps them current; shown messages count as read. */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        onChanged();
    }

    @Override
    protected List<MessageInfo> current() {
        if (chatInfo == null) return null;
        IMService.markRead(chatInfo.getType(), chatInfo.getId());
        List<MessageInfo> now = new ArrayList<>();
        for (TIMMessage msg : IMService.messages(chatInfo.getType(), chatInfo.getId())) now.add(MessageInfo.from(msg));
        return now;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        if (!items.isEmpty()) scrollToPosition(items.size() - 1);
    }
}
