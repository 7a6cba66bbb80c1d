// Stands in for Tencent IM's TIMMessage: one text message as the in-process IM keeps it.
package com.tencent.imsdk;

public class TIMMessage {
    private final String sender;
    private final TIMTextElem elem;
    private final long timestamp;

    TIMMessage(String sender, String text) {
        this.sender = sender;
        this.elem = new TIMTextElem();
        elem.setText(text);
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public String getSender() {
        return sender;
    }

    public TIMTextElem getElement() {
        return elem;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }
}
