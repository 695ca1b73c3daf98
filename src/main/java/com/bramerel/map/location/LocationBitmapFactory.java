package com.bramerel.map.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Draws the location layer's images from drawables.
 */
final class LocationBitmapFactory {

  private final Context context;

  LocationBitmapFactory(Context context) {
    this.context = context;
  }

  /** The drawable at its own size, tinted when a tint is given. */
  Bitmap generateBitmap(int drawableRes, Integer tintColor) {
    Drawable drawable = context.getResources().getDrawable(drawableRes, context.getTheme()).mutate();
    if (tintColor != null) {
      drawable.setTint(tintColor);
    }
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
        Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    drawable.draw(new Canvas(bitmap));
    return bitmap;
  }

  /** A soft grey disc under the puck, wider than its background by the elevation on each side. */
  Bitmap generateShadowBitmap(LocationLayerOptions options) {
    Bitmap background = generateBitmap(options.backgroundDrawable(), null);
    int size = background.getWidth() + 2 * Math.round(options.elevation());
    Bitmap shadow = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.argb(64, 0, 0, 0));
    new Canvas(shadow).drawCircle(size / 2f, size / 2f, size / 2f, paint);
    return shadow;
  }
}
