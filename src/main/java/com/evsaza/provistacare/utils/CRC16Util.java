/*
 * Computes a 16-bit CRC over a byte array one bit at a time and formats the result as four
 * upper-case hex digits.
 */
package com.evsaza.provistacare.utils;

/**
 * 药盒蓝牙帧的校验：CRC-16/XMODEM（多项式 0x1021，初值 0），四位大写十六进制。
 */
public class CRC16Util {

    public static String CRC_XModem(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            // The & 0xff keeps a negative byte from sign-extending before it is moved into the
            // high byte.
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // Masking drops bits the left shifts pushed above bit 15, and an empty array gives 0000.
        return String.format("%04X", crc & 0xffff);
    }
}
