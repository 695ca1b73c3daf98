/*
 * Draws a ring progress indicator from two stroked arcs sharing one rectangle: the finished part
 * and the remainder, which together always close the circle. Setters store a value and call
 * invalidate, and onDraw recomputes the bounds from the current size on every pass.
 */
package com.evsaza.provistacare.customview.donutProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evsaza.provistacare.utils.SizeUtils;

/**
 * 环形进度（0-100）：完成部分从起始角度顺时针画，中间可显示百分比
 */
public class DonutProgress extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private int startingDegree;
    private boolean showText = true;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = SizeUtils.dp2px(context, 10);
        for (Paint p : new Paint[]{finishedPaint, unfinishedPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(stroke);
        }
        finishedPaint.setColor(Color.rgb(66, 145, 241));
        unfinishedPaint.setColor(Color.rgb(204, 204, 204));
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(SizeUtils.dp2px(context, 18));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float progress) {
        // Clamps into 0..100, so 150 becomes 100 and -5 becomes 0; onDraw relies on this to keep
        // the sweep within 0..360 degrees.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setStartingDegree(int startingDegree) {
        this.startingDegree = startingDegree;
        invalidate();
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the arc path, so the rectangle is inset by half its width; with
        // a 20 px stroke the arc runs 10 px in from each edge and is not clipped.
        float half = finishedPaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float sweep = progress * 360 / 100f;
        // The remainder starts where the finished arc ends: at 25% the finished arc covers 90
        // degrees and this one the other 270.
        canvas.drawArc(rect, startingDegree + sweep, 360 - sweep, false, unfinishedPaint);
        canvas.drawArc(rect, startingDegree, sweep, false, finishedPaint);
        if (showText) {
            // Ascent is negative and descent positive, so subtracting their mean centres the
            // glyphs vertically; the int cast truncates, showing 99.9 as 99%.
            canvas.drawText((int) progress + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
