// Stands in for the bytedance ad SDK's TTAdNative: every load answers the listener's onError on the main
// thread, since no ad is served here.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    private static final int NO_AD = 20001;

    TTAdNative() {
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        noAd(listener::onError);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        noAd(listener::onError);
    }

    private interface ErrorCallback {
        void onError(int code, String message);
    }

    private static void noAd(ErrorCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(NO_AD, "暂无广告"));
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
