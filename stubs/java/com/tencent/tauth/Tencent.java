// Stands in for the QQ SDK's Tencent: there is no QQ app here, so no session is ever valid and every login
// or share ends in its listener's onError, on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    private static final int NOT_INSTALLED = -6;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        fail(listener);
        return NOT_INSTALLED;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    /** Nothing was started for a result, so no result is QQ's to handle. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void fail(IUiListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(
                () -> listener.onError(new UiError(NOT_INSTALLED, "未安装QQ", null)));
    }
}
