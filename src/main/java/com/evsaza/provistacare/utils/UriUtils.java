/*
 * Maps files to Uris that can be handed to other apps, and maps Uris back to a path that can be
 * opened as a local File, trying lookups before copying any bytes.
 */
package com.evsaza.provistacare.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 与文件路径的转换
 */
public class UriUtils {

    /** 应用的 FileProvider（清单里注册） */
    public static final String AUTHORITY = "com.evsaza.provistacare.fileProvider";

    /** 7.0 及以上用 FileProvider 的 content uri，其他用 file uri */
    public static Uri file2Uri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /** file uri 直接取路径；content uri 先查 _data，查不到就复制到缓存目录 */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        // A uri with no scheme is also read as a bare path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // The column index is checked because a provider may not expose _data. A missing
            // column, a null value or any query exception all fall through to the copy below.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (path != null) return path;
            }
        } catch (Exception ignored) {
        }
        // Each fallback writes a new file named by the current millisecond, and nothing here
        // deletes it, so every such call leaves a copy in the cache directory.
        File out = new File(context.getCacheDir(), "uri_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            // Copies 8 KB at a time until read signals end of stream. A null stream or any I/O
            // failure ends in the catch and gives null.
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
