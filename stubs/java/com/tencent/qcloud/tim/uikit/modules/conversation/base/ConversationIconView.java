// Stands in for TUIKit's ConversationIconView: a conversation's avatar, the first of its icon URLs.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * Only the first URL is shown, unlike TUIKit, which combines several member avatars into one icon
 * for a group conversation.
 */
public class ConversationIconView extends AppCompatImageView {
    private final GradientDrawable placeholder = new GradientDrawable();

    public ConversationIconView(Context context) {
        this(context, null);
    }

    public ConversationIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(Color.LTGRAY);
        setScaleType(ScaleType.CENTER_CROP);
        setImageDrawable(placeholder);
    }

    public void setConversation(ConversationInfo info) {
        String url = info.getIconUrlList() == null || info.getIconUrlList().isEmpty() ? null : info.getIconUrlList().get(0);
        if (url == null) {
            Glide.with(this).clear(this);
            setImageDrawable(placeholder);
        } else {
            Glide.with(this).load(url).placeholder(placeholder).error(placeholder).into(this);
        }
    }
}
