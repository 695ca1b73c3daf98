/*
 * Empties a directory depth first and reports whether every top-level entry was removed. The
 * directory itself stays.
 */
package com.evsaza.provistacare.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /** 删除目录里的所有文件和子目录（目录本身保留）；目录不存在也算成功 */
    public static boolean deleteAllInDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) return true;
        if (!dir.isDirectory()) return false;
        File[] files = dir.listFiles();
        if (files == null) return true;
        boolean ok = true;
        // &= records a failure but keeps going, so every entry is still attempted.
        for (File f : files) ok &= delete(f);
        return ok;
    }

    private static boolean delete(File f) {
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            // Children go first because File.delete fails on a non-empty directory. Their results
            // are ignored, so a failed child only shows as the parent's delete returning false.
            if (files != null) for (File c : files) delete(c);
        }
        return f.delete();
    }
}
