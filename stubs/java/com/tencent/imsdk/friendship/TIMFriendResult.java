// Stands in for Tencent IM's TIMFriendResult: the answer to a friend request that succeeded.
package com.tencent.imsdk.friendship;

public class TIMFriendResult {
}
