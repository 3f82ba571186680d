/*
 * Package-private, stateless implementation of the messaging SDK's UserInfoProvider. It ignores
 * every argument, so its answer never depends on the account or session, and one instance can
 * serve every caller.
 */
package com.torbetix.ai.app;

import android.graphics.Bitmap;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * Every callback returns null: no avatar, display name or user info for any account or session.
 */
class EmptyUserInfoProvider
        implements UserInfoProvider {
    EmptyUserInfoProvider() {
    }

    @Override
    public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
        return null;
    }

    @Override
    public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        return null;
    }

    @Override
    public UserInfo getUserInfo(String account) {
        return null;
    }
}
