// Stands in for TUIKit's ConversationListLayout: the conversation list, rows from the app's layout
// conversation_adapter, reloaded whenever the in-process IM changes.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.R;
import com.tencent.imsdk.IMListView;
import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;
import java.util.List;

public class ConversationListLayout extends IMListView<ConversationInfo> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    private OnItemClickListener listener;
    private boolean loaded;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }

    @Override
    protected View row(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_adapter, parent, false);
    }

    @Override
    protected void bind(ViewHolder holder, ConversationInfo info) {
        View row = holder.itemView;
        ((ConversationIconView) row.findViewById(R.id.conversation_icon)).setConversation(info);
        ((TextView) row.findViewById(R.id.conversation_title)).setText(info.getTitle());
        MessageInfo last = info.getLastMessage();
        ((TextView) row.findViewById(R.id.conversation_last_msg)).setText(last == null || last.getExtra() == null ? "" : last.getExtra().toString());
        long time = last == null || last.getMsgTime() == 0 ? info.getLastMessageTime() : last.getMsgTime();
        ((TextView) row.findViewById(R.id.conversation_time)).setText(time == 0 ? "" : DateTimeUtil.getTimeFormatText(new Date(time * 1000)));
        UnreadCountTextView unread = row.findViewById(R.id.conversation_unread);
        unread.setText(String.valueOf(info.getUnRead()));
        unread.setVisibility(info.getUnRead() > 0 ? VISIBLE : GONE);
        row.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != NO_POSITION) listener.onItemClick(v, pos, items.get(pos));
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    void load() {
        loaded = true;
        onChanged();
    }

    @Override
    protected List<ConversationInfo> current() {
        return loaded ? ConversationManagerKit.getInstance().list() : null;
    }
}
