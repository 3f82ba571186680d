/*
 * Converts text one char at a time with pinyin4j, appending the first reading of each Chinese
 * character and the character itself otherwise.
 */
package com.torbetix.ai.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese to pinyin, through pinyin4j.
 */
public class PinyinUtils {

    /**
     * Lowercase pinyin without tones, e.g. "张三" gives "zhangsan"; characters that are not Chinese
     * (digits, Latin letters) are kept as they are. A character with several readings gives its
     * first one.
     */
    public static String getPinyin(String text) {
        // A new format is made on each call, so the method keeps no shared state.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as "v"; for example, "女" gives "nv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // pinyin4j returns null for a character that is not Chinese, which leads to the
                // else branch below.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // An invalid format combination is only printed; readings stays null and the
                // character is kept as it is.
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
