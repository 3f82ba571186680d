// Stand-in for NetEase IM com.netease.nimlib.sdk.friend.FriendService: the logged-in account's blacklist.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

public interface FriendService {
    List<String> getBlackList();

    InvocationFuture<Void> removeFromBlackList(String account);
}
