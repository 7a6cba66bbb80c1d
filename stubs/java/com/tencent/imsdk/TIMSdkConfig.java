// Stands in for Tencent IM's TIMSdkConfig: app id and log level, which the in-process IM does not need.
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;
    private int logLevel;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
