/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16 digest bytes as 32 upper-case hex
 * characters.
 */
package com.evsaza.provistacare.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class EncryptUtils {

    /** MD5 of the UTF-8 bytes as upper-case hex; "" for null */
    public static String encryptMD5ToString(String data) {
        if (data == null) return "";
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // %02X pads each byte to two digits, so 0x0A prints as 0A. A negative byte prints as
            // its unsigned value, so -1 gives FF.
            for (byte b : md5) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
