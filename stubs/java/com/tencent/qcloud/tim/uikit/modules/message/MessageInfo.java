// Stands in for TUIKit's MessageInfo: one message as the kit shows it; extra is its display text.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

public class MessageInfo {
    private TIMTextElem element;
    private Object extra;
    private long msgTime;
    private int msgType;
    private String fromUser;

    public static MessageInfo from(TIMMessage msg) {
        MessageInfo info = new MessageInfo();
        info.element = msg.getElement();
        info.extra = msg.getElement().getText();
        info.msgTime = msg.timestamp();
        info.fromUser = msg.getSender();
        return info;
    }

    public TIMTextElem getElement() {
        return element;
    }

    public void setElement(TIMTextElem element) {
        this.element = element;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /** Seconds since the epoch. */
    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getFromUser() {
        return fromUser;
    }
}
