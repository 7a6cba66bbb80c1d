// Stands in for Tencent IM's TIMFriendshipManager: friend requests of the in-process IM, accepted at once.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> callback) {
        String user = IMService.loginUser();
        String friend = request.getIdentifier();
        if (user == null) {
            IMService.post(() -> callback.onError(IMService.ERR_NOT_LOGGED_IN, "not logged in"));
        } else if (friend == null || friend.isEmpty() || friend.equals(user)) {
            IMService.post(() -> callback.onError(IMService.ERR_INVALID, "invalid friend id"));
        } else {
            // Both users become each other's friends at once, whereas the cloud service may
            // require the other side's approval.
            IMService.addFriend(user, friend);
            IMService.post(() -> callback.onSuccess(new TIMFriendResult()));
        }
    }
}
