/*
 * Writes a bitmap to a file in the given format at quality 100, creating parent directories first.
 * It returns false on a null or recycled bitmap or on an I/O error.
 */
package com.evsaza.provistacare.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

    /** 把图片压缩保存到文件，成功返回 true */
    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        if (src == null || src.isRecycled()) return false;
        File file = new File(filePath);
        // The result of mkdirs is ignored, because if it fails the FileOutputStream constructor
        // throws and the method returns false.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            // try-with-resources closes the stream whether compress succeeds or not.
            return src.compress(format, 100, os);
        } catch (IOException e) {
            return false;
        }
    }
}
