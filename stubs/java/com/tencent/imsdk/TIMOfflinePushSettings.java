// Stands in for Tencent IM's TIMOfflinePushSettings; there is no offline push in the in-process IM.
package com.tencent.imsdk;

public class TIMOfflinePushSettings {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
