/*
 * Converts text one character at a time. Each ideograph in the range U+4E00 to U+9FA5 is replaced
 * by its first pinyin4j reading, in lower case and without tones. Every other character, and any
 * ideograph with no reading, is kept as it is.
 */
package com.evsaza.provistacare.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：汉字换成小写无声调的拼音，其他字符原样保留
 */
public class PinyinUtils {

    public static String getPingYin(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        // Surrounding whitespace is trimmed first, so blank input gives an empty string.
        for (char c : inputString.trim().toCharArray()) {
            String[] py = null;
            if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                try {
                    // For a character with several readings only py[0] is kept, so the result
                    // follows pinyin4j's order.
                    py = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination ignored) {
                }
            }
            // A null or empty reading array falls back to the character itself.
            sb.append(py != null && py.length > 0 ? py[0] : Character.toString(c));
        }
        return sb.toString();
    }
}
