/*
 * Draws 27 index letters in equal slices of the padded height and maps touch Y to a slice index.
 * choose holds the touched index, or -1 when idle. Touch events update it, notify the listener
 * only on change, and redraw. onDraw highlights that letter with a second copy in a blue circle to
 * its left.
 */
package com.evsaza.provistacare.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evsaza.provistacare.utils.SizeUtils;

/**
 * 字母侧边栏：A-Z 和 #，按住滑动时回调当前字母，当前字母放大并向左突出
 */
public class WaveSideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    private OnTouchLetterChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int choose = -1;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(SizeUtils.dp2px(context, 12));
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a usable height of 540 px gives 20 px per letter.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        // Align is CENTER, so the letter column sits one text size in from the right padding.
        float x = getWidth() - getPaddingRight() - paint.getTextSize();
        for (int i = 0; i < LETTERS.length; i++) {
            boolean chosen = i == choose;
            paint.setColor(chosen ? Color.WHITE : Color.DKGRAY);
            paint.setFakeBoldText(chosen);
            // Subtracting half of ascent plus descent centres the glyph vertically in slice i.
            float y = getPaddingTop() + itemHeight * (i + 0.5f) - (paint.ascent() + paint.descent()) / 2;
            if (chosen) {
                paint.setColor(Color.rgb(0x2B, 0x8C, 0xE8));
                // The circle is centred on the text's vertical middle, two text sizes left of the
                // column.
                canvas.drawCircle(x - 2 * paint.getTextSize(), y + (paint.ascent() + paint.descent()) / 2, paint.getTextSize() * 1.2f, paint);
                paint.setColor(Color.WHITE);
                canvas.drawText(LETTERS[i], x - 2 * paint.getTextSize(), y, paint);
                paint.setColor(Color.rgb(0x2B, 0x8C, 0xE8));
            }
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With 540 px usable and no padding, y = 105 gives 105 / 540 * 27 = 5.25, which is index 5
        // (F). Touches above or below the bar clamp to A or #.
        int index = (int) ((event.getY() - getPaddingTop()) / (getHeight() - getPaddingTop() - getPaddingBottom()) * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                break;
            default:
                // Only changes are reported, so holding on one letter does not repeat the
                // callback; releasing resets choose without a callback.
                if (index != choose) {
                    choose = index;
                    if (listener != null) listener.onLetterChange(LETTERS[index]);
                }
        }
        invalidate();
        return true;
    }
}
