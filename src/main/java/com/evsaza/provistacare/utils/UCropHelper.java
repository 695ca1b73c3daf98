/*
 * Opens UCrop on the source image with an x:y aspect ratio, writing into a new timestamped JPEG in
 * the cache directory; context must be an Activity or the cast fails.
 */
package com.evsaza.provistacare.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 裁剪图片：打开 UCrop，结果以 UCrop.REQUEST_CROP 回到调用的页面
 */
public class UCropHelper {

    public static void handleCropResult(Uri source, Context context, float x, float y) {
        Uri destination = Uri.fromFile(new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop.of(source, destination).withAspectRatio(x, y).start((Activity) context);
    }
}
