// Stand-in for AVLoadingIndicatorView (com.wang.avi): a plain loading view, three dots pulsing while shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) { this(context, null); }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Layout attributes such as the indicator name and colour are ignored, while the library
        // reads them; this always paints grey dots.
        paint.setColor(Color.GRAY);
    }

    public void show() { setVisibility(VISIBLE); }

    public void hide() { setVisibility(GONE); }

    @Override
    protected void onDraw(Canvas canvas) {
        int beat = (int) (System.currentTimeMillis() / 300 % 3);
        float r = Math.min(getWidth() / 6f, getHeight() / 2f);
        for (int i = 0; i < 3; i++) canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, getHeight() / 2f, i == beat ? r : r * 0.6f, paint);
        if (isShown()) postInvalidateDelayed(300);
    }
}
