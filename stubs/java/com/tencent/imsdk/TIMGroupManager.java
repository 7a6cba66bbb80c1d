// Stands in for Tencent IM's TIMGroupManager: joining groups of the in-process IM (no approval step).
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        String user = IMService.loginUser();
        if (user == null) {
            IMService.post(() -> callback.onError(IMService.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        IMService.joinGroup(groupId, user);
        IMService.post(callback::onSuccess);
    }
}
