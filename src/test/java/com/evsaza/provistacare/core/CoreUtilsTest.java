/*
 * Checks the plain utility helpers without an Android runtime: CRC-16 and MD5 digests, pinyin
 * conversion feeding the country-list sort, date formatting round trips, and recursive directory
 * clearing. Each test builds its own inputs, so no state is shared and the tests can run in any
 * order.
 */
package com.evsaza.provistacare.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsaza.provistacare.customview.SortModel;
import com.evsaza.provistacare.utils.CRC16Util;
import com.evsaza.provistacare.utils.EncryptUtils;
import com.evsaza.provistacare.utils.FileUtils;
import com.evsaza.provistacare.utils.PinyinComparator;
import com.evsaza.provistacare.utils.PinyinUtils;
import com.evsaza.provistacare.utils.TimeUtils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CoreUtilsTest {

    @Test
    public void pillBoxFrameChecksumsAndAccountKey() {
        // CRC-16/XMODEM check value as four upper-case hex digits; MD5 as hex
        assertEquals("31C3", CRC16Util.CRC_XModem("123456789".getBytes()));
        // An empty array still yields four hex digits, "0000", rather than an empty string, so
        // callers can rely on a fixed width.
        assertEquals("0000", CRC16Util.CRC_XModem(new byte[0]));
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", EncryptUtils.encryptMD5ToString(""));
        // The MD5 helper returns upper-case hex, as the check above shows, so this result is
        // lower-cased before it is compared with the lower-case expected value.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtils.encryptMD5ToString("abc").toLowerCase());
    }

    @Test
    public void countriesSortByPinyinWithOthersLast() {
        assertEquals("zhongguo", PinyinUtils.getPingYin("中国"));
        assertEquals("France", PinyinUtils.getPingYin("France"));
        List<SortModel> list = new ArrayList<>();
        for (String name : new String[]{"中国*+86", "澳大利亚*+61", "1Test*+1", "美国*+1", "阿根廷*+54"}) {
            SortModel m = new SortModel();
            m.setName(name);
            // The sort letter is the first pinyin character, upper-cased. Anything outside A to Z,
            // such as the leading digit of "1Test", is filed under "#".
            String l = PinyinUtils.getPingYin(name).substring(0, 1).toUpperCase();
            m.setLetters(l.matches("[A-Z]") ? l : "#");
            list.add(m);
        }
        Collections.sort(list, new PinyinComparator());
        StringBuilder order = new StringBuilder();
        for (SortModel m : list) order.append(m.getName(), 0, m.getName().indexOf('*')).append(',');
        // The expected order puts both A-initial names first, then M, then Z, and the "#" entry
        // after every letter.
        assertEquals("阿根廷,澳大利亚,美国,中国,1Test,", order.toString());
    }

    @Test
    public void timesAndFiles() throws Exception {
        long t = TimeUtils.string2Millis("2024-03-05 08:09:10");
        // Formatting the parsed millis gives back the same text, so parsing and formatting share
        // one default pattern.
        assertEquals("2024-03-05 08:09:10", TimeUtils.millis2String(t));
        assertEquals("2024-03", TimeUtils.date2String(new java.util.Date(t)).substring(0, 7));
        // Text that does not parse returns -1 instead of throwing.
        assertEquals(-1, TimeUtils.string2Millis("not a time"));
        assertEquals("08:09", TimeUtils.millis2String(t, new SimpleDateFormat("HH:mm", Locale.getDefault())));
        assertEquals("星期二", TimeUtils.getChineseWeek(new java.util.Date(t)));
        // The default pattern of year-month-day hour:minute:second has 19 characters, so the
        // current time string must be exactly that long.
        assertEquals(19, TimeUtils.getNowString().length());

        File dir = Files.createTempDirectory("core").toFile();
        new File(dir, "a/b").mkdirs();
        Files.write(new File(dir, "a/b/c.txt").toPath(), new byte[]{1});
        Files.write(new File(dir, "d.txt").toPath(), new byte[]{1});
        // deleteAllInDir removes nested folders and files but keeps the folder itself, as the next
        // two assertions confirm.
        assertTrue(FileUtils.deleteAllInDir(dir.getPath()));
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
        // A path that does not exist counts as success, not failure.
        assertTrue(FileUtils.deleteAllInDir(new File(dir, "missing").getPath()));
        // Removes the now-empty temp folder that the test created.
        dir.delete();
    }
}
