/*
 * Builds a command frame stamped with the phone's current local time and ending in an additive
 * checksum.
 */
package com.evsaza.provistacare.bioland;

import java.util.Calendar;

/**
 * 发给血压计、血糖仪的命令
 */
public class Commands {

    /**
     * 带当前时间的命令：head, len, type, 年(减2000), 月, 日, 时, 分, 秒, 校验(前面各字节之和的低8位)，共 len 个字节
     */
    public byte[] getSystemdate(byte head, byte len, byte type) {
        Calendar c = Calendar.getInstance();
        // len must be at least 10, which is nine fixed bytes plus the checksum; a smaller len
        // throws.
        byte[] data = new byte[len];
        data[0] = head;
        data[1] = len;
        data[2] = type;
        data[3] = (byte) (c.get(Calendar.YEAR) - 2000);
        data[4] = (byte) (c.get(Calendar.MONTH) + 1);
        data[5] = (byte) c.get(Calendar.DAY_OF_MONTH);
        data[6] = (byte) c.get(Calendar.HOUR_OF_DAY);
        data[7] = (byte) c.get(Calendar.MINUTE);
        data[8] = (byte) c.get(Calendar.SECOND);
        int sum = 0;
        // Signed sums keep the same low 8 bits as unsigned ones; for example, 200 + 100 keeps 44
        // either way.
        for (int i = 0; i < len - 1; i++) sum += data[i];
        data[len - 1] = (byte) sum;
        return data;
    }
}
