// Stands in for Tencent IM's TIMManager: login and logout against the in-process IM (IMService).
package com.tencent.imsdk;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** No offline push: every user of the in-process IM is online in this process. */
    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
    }

    /** Logs the user in, in place of whoever was logged in; the signature is not checked here. */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty()) {
            IMService.post(() -> callback.onError(IMService.ERR_INVALID, "user id is empty"));
            return;
        }
        IMService.login(identifier);
        IMService.post(callback::onSuccess);
    }

    public void logout(TIMCallBack callback) {
        IMService.logout();
        IMService.post(callback::onSuccess);
    }

    public String getLoginUser() {
        return IMService.loginUser();
    }
}
