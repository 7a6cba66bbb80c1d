// Stands in for TUIKit's GeneralConfig: the kit's log level.
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
    private int logLevel;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
