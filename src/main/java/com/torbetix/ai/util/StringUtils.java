/*
 * Text helpers for the app. One method classifies characters and another counts characters, letter
 * runs, number runs and punctuation in a string. Others format large counts with the 万 unit, mask
 * phone numbers and check strings for emptiness or a phone-number shape. It also reads one value
 * from a LitePal table, copies text to the clipboard and Base64-encodes text. Every method is
 * static and keeps no shared state.
 */
package com.torbetix.ai.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.torbetix.ai.model.MyClassModel;
import com.torbetix.ai.model.NumStatisticsModel;

import java.util.List;

import org.litepal.LitePal;

public class StringUtils {

    /**
     * Returns a code that getStatistics depends on: 1 for a CJK ideograph in U+4E00–U+9FA5, 2 for
     * an ASCII letter, 3 for a digit and 4 for a space. It returns 5 for the listed half-width
     * marks, 6 for the listed full-width marks, 7 for '.' and 0 for anything else, such as '-', a
     * tab or an emoji.
     */
    public static int getCharType(char c) {
        String tmp = Character.toString(c);
        //中文
        if (tmp.matches("^[\u4E00-\u9FA5]{1}$")) {
            return 1;
        }
        // 字母
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return 2;
        }
        //数字
        if (c >= '0' && c <= '9') {
            return 3;
        }
        //空格
        if (c == ' ') {
            return 4;
        }
        //半角特殊符号
        if (c == '!' || c == '?' || c == ',' || c == ';' || c == ':' || c == '[' || c == ']') {
            return 5;
        }
        //全角特殊符号
        if (c == '，' || c == '。' || c == '？' || c == '！' || c == '、' || c == '；'
                || c == '：' || c == '【' || c == '】') {
            return 6;
        }
        if (c == '.') {
            return 7;
        }
        return 0; // 未知类型
    }

    /**
     * 格式化数字字符串,超过一万时以万为单位
     *
     * @param num
     * @return
     */
    public static String formatCount(int num) {
        if (num > 10000) {
            // The integer division runs before the cast, so the fraction is dropped: 25000 gives
            // 2, then "2.0万". Exactly 10000 is not greater than 10000, so it comes back as
            // "10000".
            return ((double) (num / 10000)) + "万";
        }
        return "" + num;
    }

    public static String getModelValue(int num, int type) {
        // Takes the first row whose num and type both match, with both values bound as strings; a
        // missing row gives "".
        MyClassModel myClassModel = LitePal.where("num=? and type=?", "" + num, "" + type).findFirst(MyClassModel.class);
        if (myClassModel == null) {
            return "";
        }
        return toSafeString(myClassModel.getVal());
    }

    public static String toSafeString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    public static void copyToClipboard(String str) {
        ClipboardManager clip = (ClipboardManager) UIUtils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("Label", str));
    }

    /**
     * 隐藏手机号中间四位数字
     *
     * @return
     */
    public static String maskPhoneNumber(String phone) {
        try {
            // For example, "13812345678" becomes "138****5678". replaceAll masks every 11-digit
            // run in the string, and a null phone throws inside the try, which returns "".
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isEmpty(Object object) {
        // A List counts as empty only by size; any other object counts as empty when it is null or
        // its toString() is "".
        if (object instanceof List) {
            return ((List) object).size() == 0;
        }
        return object == null || object.toString().equals("");

    }

    /**
     * 判断是否是手机号
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Requires exactly 11 digits: a three-character prefix from the alternatives, followed by
        // 8 more digits.
        String regex = "^((1[3,5,7,8][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        return phoneNumber.matches(regex);
    }

    /**
     * 判断是否是可用的字符串
     *
     * @return
     */
    public static boolean isValid(String text) {
        // The literal text "null" is also treated as unusable, the same as null or "".
        return !(text == null || text.length() <= 0 || "null".equals(text));

    }


    /**
     * zfs weights CJK and full-width marks as 2 and everything else it counts as 1. wd counts runs
     * of letters and num counts runs of digits, where a digit after '.' continues the run, so
     * "3.14" is one number. Trace for "ab 12，": a gives zfs=1, wd=1; b gives zfs=2; the space adds
     * nothing; 1 gives zfs=3, num=1; 2 gives zfs=4; '，' gives zfs=6, bd=1. Spaces and type 0 add
     * nothing but still reset prevtype.
     */
    public static NumStatisticsModel getStatistics(String content) {
        int prevtype = 0;
        int zfs = 0;//字符数
        int num = 0;//几段数字
        int wd = 0; //英文几段
        int bd = 0; //标点数
        int count = 0; //汉字数量
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            int type = getCharType(c);
            if (type == 1) { // 中文算2个字符
                count++;
                zfs += 2;
            } else if (type == 2) {
                zfs++;
                if (prevtype != 2) {
                    wd++;
                }
            } else if (type == 3) {
                zfs++;
                if (prevtype != 3 && prevtype != 7) {
                    num++;
                }
            } else if (type == 5) {
                zfs++;//半角标点算1个字符
                bd++; //标点数量
            } else if (type == 6) {
                zfs += 2;//全角符号算2个字符
                bd++;    //标点数量
            } else if (type == 7) {
                zfs++;
                bd++; //标点数量
            }
            prevtype = type;
        }
        NumStatisticsModel numStatisticsModel = new NumStatisticsModel();
        numStatisticsModel.setBd(bd);
        numStatisticsModel.setCount(count);
        numStatisticsModel.setNum(num);
        numStatisticsModel.setWd(wd);
        numStatisticsModel.setZfs(zfs);
        return numStatisticsModel;
    }


    public static String base64Encode(String content) {
        // getBytes() uses the platform default charset, and NO_WRAP keeps line breaks out of the
        // output.
        return Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
    }

}
