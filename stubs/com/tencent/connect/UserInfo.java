// Stand-in for QQ open SDK com.tencent.connect.UserInfo: the profile of the logged-in QQ account. The
// profile comes from this device's QQ account: nickname and avatar follow its open id.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(100030, "access token missing or expired", null));
            return;
        }
        String openId = token.getOpenId();
        String avatar = "http://qzapp.qlogo.cn/qzapp/" + token.getAppId() + "/" + openId + "/";
        try {
            // The profile is built here rather than fetched, with a fixed gender and an empty
            // province and city; the QQ SDK gets it from the QQ server.
            JSONObject profile = new JSONObject();
            profile.put("ret", 0);
            profile.put("msg", "");
            profile.put("nickname", "QQ" + openId.substring(0, 6));
            profile.put("gender", "男");
            profile.put("gender_type", 1);
            profile.put("province", "");
            profile.put("city", "");
            profile.put("figureurl", avatar + "30");
            profile.put("figureurl_1", avatar + "50");
            profile.put("figureurl_2", avatar + "100");
            listener.onComplete(profile);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
