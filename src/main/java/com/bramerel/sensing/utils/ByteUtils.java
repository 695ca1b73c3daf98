/*
 * Pads a string to a target length with a repeated filler and returns the result as UTF-8 bytes,
 * or null if that encoding is unavailable.
 */
package com.bramerel.sensing.utils;

import java.io.UnsupportedEncodingException;

public class ByteUtils {

    /**
     * 字节数组按指定长度从左边补齐
     * @param MaxLength  长度
     */
    public static byte[] lefeJoin(int MaxLength, String oldString, String insertString){

        // Length is counted in chars, not bytes, and the filler is appended whole. For MaxLength
        // 5, old "ab" and filler "0", the loop adds "000", giving "000ab". A gap of zero or less
        // adds nothing.
        int length = MaxLength - oldString.length();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i += insertString.length() ){
            sb.append(insertString);
        }
        sb.append(oldString);
        try {
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 字节数组按指定长度从右边补齐
     * @param MaxLength  长度
     * @param oldString old
     * @param insertString 补齐字节
     */
    public static byte[] rightJoin(int MaxLength, String oldString, String insertString){

        // Uses the same padding count as lefeJoin, but places the filler after the old string.
        int length = MaxLength - oldString.length();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i += insertString.length()){
            sb.append(insertString);
        }

        oldString = oldString + sb.toString();
        try {
            return oldString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

}
