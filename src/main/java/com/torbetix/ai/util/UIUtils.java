/*
 * Static UI helpers that reach the application context, resources, main handler and main thread id
 * through BaseApp, so BaseApp must be set up before any of them runs. Screen size is measured once
 * into static fields and filled lazily by the getters. Toasts share one Toasty style. User values
 * come from the SPUtils "sp_common" store, and the public-message time comes from SPMainUtils.
 * applyEmotions turns bracketed tokens into scaled ImageSpans using EmotionUtils.emotionMap.
 */
package com.torbetix.ai.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.app.base.BaseApp;
import com.zhy.autolayout.utils.ScreenUtils;

import es.dmoral.toasty.Toasty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtils {

    /**
     * Cached pixel sizes. A value of 0 means not yet measured, and getScreenWidth/getScreenHeight
     * then call initScreen.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * dip和px转换
     *
     * @param dip
     * @return
     */
    public static int dpToPx(int dip) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dip * scale + 0.5f);
    }

    public static Context getAppContext() {
        return BaseApp.getContext();
    }

    /**
     * 将文本中的表情标记替换为表情图片
     *
     * @param textView
     * @param text
     * @return
     */
    public static SpannableString applyEmotions(Context context, TextView textView, String text) {
        SpannableString spannable = new SpannableString(text);
        Resources res = context.getResources();
        // Matches a bracketed token of CJK or word characters, such as "[微笑]". Tokens that are not
        // in emotionMap stay as plain text.
        Pattern pattern = Pattern.compile("\\[([\u4E00-\u9FA5\\w])+\\]");//正则表达式
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            String key = matcher.group();//返回已找到的前一个子序列
            int start = matcher.start();//返回在以前匹配的初始索引。
            Integer drawableId = EmotionUtils.emotionMap.get(key);
            if (drawableId != null) {//如果存在这个key的话
                // The text size is truncated to int before the multiply: a 16.0 px size gives 16 *
                // 13 / 8 = 26 px.
                int iconSize = (int) textView.getTextSize() * 13 / 8;//图片大小
                Bitmap oldBitmap = BitmapFactory.decodeResource(res, drawableId);
                Bitmap newBitmap = Bitmap.createScaledBitmap(oldBitmap, iconSize, iconSize, true);//构造图片
                ImageSpan span = new ImageSpan(context, newBitmap);//根据图片创建图片块
                // The span covers the whole bracket token, so the image takes its place. The
                // exclusive flags keep text typed at either edge outside the span.
                spannable.setSpan(span, start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//将图片块占位text为key的长度
            }
        }
        return spannable;
    }

    public static String getHandCache(String key) {
        // Keys carry the "hand_cache" prefix in sp_common, matching saveHandCache. A missing key
        // gives "".
        return SPUtils.getInstance(getAppContext()).getString("hand_cache" + key, "");
    }

    public static void hideKeyboard(Activity activity) {
        // Does nothing if the window has no decor view yet, and any exception is swallowed.
        try {
            View decorView = activity.getWindow().peekDecorView();
            if (decorView != null) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 初始化屏幕，得到屏幕长宽高参数
     *
     * @param context
     */
    @SuppressWarnings("deprecation")
    public static void initScreen(Context context) {
        if (context == null)
            return;
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        ScreenUtils.getStatusBarHeight(context);
        getNavigationBarHeight(context);
    }


    /**
     * 运行在UI线程
     *
     * @param task 需要运行的任务
     */
    public static void runOnUiThread(Runnable task) {
        // 主线程
        if (Process.myTid() == UIUtils.getMainThreadId()) {
            // The calling thread's id matches BaseApp's main thread id, so the task runs inline
            // before this method returns.
            task.run();
        } else {
            // From any other thread, the task is queued on BaseApp's handler and runs later on
            // that handler's looper.
            UIUtils.getHandler().post(task);
        }
    }

    /**
     * 主线程延迟执行任务
     *
     * @param task       执行的job
     * @param delayMills 延迟的毫秒
     */
    public static void postDelayed(Runnable task, int delayMills) {
        // The task always goes through the handler, even when called from the main thread, so it
        // never runs inline.
        UIUtils.getHandler().postDelayed(task, delayMills);
    }

    public static void showToast(String msg, int code) {
        // Uses the same icon and colours as showShortToast. The 0 is Toast.LENGTH_SHORT, and code
        // is not passed to Toasty.
        Toasty.custom(getAppContext(), msg, getResources().getDrawable(R.mipmap.img_bg_null), getColor(R.color.white), getColor(R.color.bg_line_tit), 0, false, true).show();

    }

    public static void saveHandCache(String key, String value) {
        SPUtils.getInstance(getAppContext()).putString("hand_cache" + key, value);
    }

    /**
     * 返回屏幕高度
     *
     * @return
     */
    public static int getScreenHeight() {
        // Measures once, on first use. initScreen returns early without measuring when the context
        // is null, which leaves 0.
        if (screenHeight == 0) {
            initScreen(getAppContext());
        }
        return screenHeight;
    }

    /**
     * 获取虚拟按键的高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own "navigation_bar_height" dimen by name. If no such resource
        // exists, the id is 0 and the result stays 0.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void showShortToast(String msg) {
        Toasty.custom(getAppContext(), msg, getResources().getDrawable(R.mipmap.img_bg_null), getColor(R.color.white), getColor(R.color.bg_line_tit), 0, false, true).show();

    }

    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    /**
     * 返回屏幕宽度
     *
     * @return
     */
    public static int getScreenWidth() {
        if (screenWidth == 0) {
            initScreen(getAppContext());
        }
        return screenWidth;
    }

    /**
     * 打开当前应用的系统设置详情页
     */
    public static void openAppSettings(Context context) {
        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:" URI for this app so the settings screen opens on its details page.
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        context.startActivity(localIntent);
    }

    public static void showLongToast(String msg) {
        // Passes 1, Toast.LENGTH_LONG, and is otherwise identical to showShortToast.
        Toasty.custom(getAppContext(), msg, getResources().getDrawable(R.mipmap.img_bg_null), getColor(R.color.white), getColor(R.color.bg_line_tit), 1, false, true).show();

    }

    /**
     * 获取字符串
     * @param id
     * @return
     */
    public static String getString(int id) {
        return getResources().getString(id);
    }

    /**
     * 得到handler
     * @return
     */
    public static Handler getHandler() {
        return BaseApp.getHandler();
    }

    /**
     * 获取字符串数组
     * @param id
     * @return
     */
    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    /**
     * 获取主线程MainThreadId
     * @return
     */
    public static long getMainThreadId() {
        return BaseApp.getThreadId();
    }


    /**
     * 得到昵称
     *
     * @return
     */
    public static String getUserNickName() {
        return SPUtils.getInstance(getAppContext()).getString("user_nick_name", "");
    }

    public static String getPackageName() {
        return getAppContext().getPackageName();
    }

    /**
     * 得到公共消息更新时间
     *
     * @return
     */
    public static String getPublicMessageTime() {
        // The key is the user guid plus a suffix, so each user has a separate value in the
        // SPMainUtils store. The fixed default is returned when nothing has been saved.
        return SPMainUtils.getInstance(getAppContext()).getString(getUserGuid() + "get_publicmessage_time", "2019-01-01 12:00:00");
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    /**
     * 得到 token-num
     *
     * @return
     */
    public static String getTokenNum() {
        // Read from sp_common, giving "" until a value is stored.
        return SPUtils.getInstance(getAppContext()).getString("token_num", "");
    }



    /**
     * 得到guid
     *
     * @return
     */
    public static String getUserGuid() {
        // This guid also prefixes the SPMainUtils key used by getPublicMessageTime.
        return SPUtils.getInstance(getAppContext()).getString("user_guid", "");
    }

    /**
     * 得到登录手机号 (SP "phone", written at login and when a phone is bound)
     *
     * @return
     */
    public static String getUserPhone() {
        return SPUtils.getInstance(getAppContext()).getString("phone", "");
    }

    //获取当前Version Code
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageManager packageManager = getAppContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // Any failure is printed and 0 is returned.
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
