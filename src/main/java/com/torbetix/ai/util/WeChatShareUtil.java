/*
 * Sends share requests to WeChat through its OpenSDK. One shared instance holds the IWXAPI and the
 * context; each getInstance call re-registers the API against the context it is given. Webpage
 * shares go through sendMessage with a caller thumbnail compressed to at most 30 KB. Music shares
 * build their own message with a bundled PNG thumbnail.
 */
package com.torbetix.ai.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbetix.ai.R;

public class WeChatShareUtil {
    /**
     * This is public and mutable, and each getInstance call replaces its context and api.
     */
    public static WeChatShareUtil instance; //微信分享单例
    private IWXAPI api;
    private Context context;

    /**
     * Not synchronized. Each call unregisters the previous api and builds a new one bound to the
     * context passed in, so the most recent caller's context is the one used.
     */
    public static WeChatShareUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareUtil();
        }
        if (instance.api != null) {
            //从IWXAPI中取消注册APP.
            instance.api.unregisterApp();
        }
        instance.context = context;
        instance.initApi();
        return instance;
    }

    /**
     * 生成transaction，未传入时只使用当前时间戳
     */
    private String getTransaction(@Nullable String transaction) {
        // For example, "music" gives "music" followed by the current milliseconds; null gives the
        // milliseconds alone.
        return (transaction == null) ? String.valueOf(System.currentTimeMillis()) :
                transaction + System.currentTimeMillis();
    }

    private void initApi() {
        //微信的AppId
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

    }

    private boolean sendMessage(WXMediaMessage.IMediaObject mediaObject,
                                @Nullable String title,
                                @Nullable Bitmap bitmap,
                                @Nullable String doc,
                                int scene) {
        WXMediaMessage wxMediaMessage = new WXMediaMessage(mediaObject);
        if (title != null) wxMediaMessage.title = title;
        if (doc != null) wxMediaMessage.description = doc;
        //缩略图
        if (bitmap != null) wxMediaMessage.thumbData = WXUtil.compressToSize(bitmap, 30 * 1024);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // This uses the bare timestamp rather than getTransaction.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        req.scene = scene;
        // true means the request was handed to WeChat, not that the user finished sharing.
        return api.sendReq(req);
    }


    /**
     * scene意思是类型，有三种
     * SendMessageToWX.Req.WXSceneSession  聊天界面
     * SendMessageToWX.Req.WXSceneTimeline 朋友圈
     * SendMessageToWX.Req.WXSceneFavorite 收藏
     */
    public void shareMusic(String musicUrl,
                           String musicDataUrl,
                           String title,
                           String doc,
                           int scene
    ) {
        WXMusicObject wxMusicObject = new WXMusicObject();
        wxMusicObject.musicUrl = musicUrl;
        wxMusicObject.musicDataUrl = musicDataUrl;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxMusicObject;
        //歌名
        msg.title = title;
        //内容描述
        msg.description = doc;
        //缩率图,
        Bitmap  thumb= BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.img_wx_share);

        // The bitmap was just decoded here, so recycling it is harmless. The PNG is not
        // size-limited the way sendMessage's thumbnail is.
        msg.thumbData = WXUtil.compressPng(thumb,true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = getTransaction("music");
        req.message = msg;
        req.scene = scene;
        // The sendReq result is discarded, so callers cannot tell if dispatch failed.
        api.sendReq(req);
    }

    public boolean shareWebpage(String webpage,
                                String title,
                                Bitmap bitmap,
                                String doc,
                                int scene) {//接收请求类型
        // Only the URL is set on the page object; title, description and thumbnail are applied in
        // sendMessage.
        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = webpage;
        return sendMessage(object, title, bitmap, doc, scene);
    }
}
