package com.evsaza.provistacare.lib_zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class EncodingHandler {
    private static final int BLACK = 0xff000000;

    /**
     * to generate the two-dimensional code
     *
     * @param str    the content to encode
     * @param widthAndHeight ： the width of two dimension code
     * @throws WriterException
     */
    public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
        // Dark modules become opaque black; every other pixel keeps the array's default 0, which
        // in ARGB_8888 is transparent, not white.
        Hashtable<EncodeHintType, String> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // set the specified character code
        BitMatrix matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
        // Taken from the matrix, not widthAndHeight, because the writer can return a larger matrix
        // when the content needs it.
        int width = matrix.getWidth();// get the width of two dimension code
        int height = matrix.getHeight();// get the height of two dimension code
        // Row-major with stride width: a 200x200 code gives 40,000 ints, and pixel (x, y) sits at
        // y * width + x.
        int[] pixels = new int[width * height];// set the QR code's area
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {  // if the pixel point of two dimension code
                    pixels[y * width + x] = 0xff000000;// to set the color
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888); // to create the bitmap
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height); // bitmap setting pixel point
        return bitmap;
    }
}
