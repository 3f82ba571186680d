package com.torbetix.ai.app;

import com.torbetix.ai.util.FileUtils;

public class AppConst {

    static {
        FileUtils.createDir("audio");
        FileUtils.createDir("video");
        FileUtils.createDir("photo");
        FileUtils.createDir("header");
    }

    /**
     * Server root, without a trailing "/". The system property "torbetix.server" overrides it; it is
     * read once, when this class loads.
     */
    public static final String SERVER = System.getProperty("torbetix.server", "http://203.0.113.10");

    public static String userImageUrl = SERVER + "/maventsvoice/source/images/user/";//头像根路径
    public static String voicePublicUrl = SERVER + "/maventsvoice/source/voicepublic/";//公示
    public static String orderFileUrl = SERVER + "/maventsvoice/source/orderfile/";//报单文件根路径
    /**
     * Same path as orderFileUrl, on a different host.
     */
    public static String orderFileBackupUrl = "http://www.voice-service.example/maventsvoice/source/orderfile/";//报单文件根路径
    public static String appealImageUrl = SERVER + "/maventsvoice/source/images/appealimage/";//申诉图片

    public static final class Broadcast {
    }

    public static final class  nim_User{

    }

    public static final class User {

    }
}
