// Stands in for Tencent IM's TIMFriendRequest: a friend request to one user id.
package com.tencent.imsdk.friendship;

public class TIMFriendRequest {
    private final String identifier;

    public TIMFriendRequest(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
