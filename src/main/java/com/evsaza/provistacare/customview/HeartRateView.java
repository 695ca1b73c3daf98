package com.evsaza.provistacare.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.utils.SizeUtils;

/**
 * Draws a four-band heart rate scale across the top half, with a label under each band and the
 * boundary numbers 55, 70, 100 and 220 on the bands.
 */
public class HeartRateView extends View {

    private int mMaxRate = 220;

    private int mCurrentRate = 50;

    private Paint mSlowPaint;
    private Paint mGoodPaint;
    private Paint mNormalPaint;
    private Paint mFastPaint;
    private Paint mNumberPaint;
    private int mDefaultTextHeight = 40;

    private int oneDivision = 0;
    private int mDefaultBlockHeight = 50;

    public HeartRateView(Context context) {
        super(context);
        init(context, null);
    }

    public HeartRateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HeartRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //如果 宽高都是 mode wrap  改为 自定义宽高
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(300, 100);

            //如果宽度是 mode wrap 高度不变  改为自定义宽度
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(300, heightMeasureSpec);

            //如果高度是 mode wrap 宽度不变  改为自定义高度
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthMeasureSpec, 100);

        } else {
            //宽高都不是 mode wrap  和测量值一样
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //每个区域占1/4
        mDefaultBlockHeight = getHeight() / 2;
        // Blocks take the top half of the view and each band is a quarter of the width, rounded
        // down. The last band runs to getWidth(), so any remainder lands there. For example, a
        // width of 302 gives bands 75 wide and a last band 77 wide.
        oneDivision = (getWidth() / 4);
        // Labels go in the lower half, halfway down it plus 10 px. For example, a height of 100
        // gives a block height of 50 and a textY of 50 + 25 + 10 = 85. Paints are CENTER-aligned,
        // so each label's x is its band midpoint, e.g. 1.5 divisions for the second band.
        int textY = mDefaultBlockHeight + mDefaultBlockHeight / 2 + 10;

        //画矩形
        canvas.drawRect(0,0,oneDivision,getHeight()/2,mSlowPaint);
        //画文字
        canvas.drawText("慢", oneDivision / 2, mDefaultBlockHeight + mDefaultBlockHeight / 2 + 10, mSlowPaint);

        //画矩形
        canvas.drawRect(oneDivision,0,oneDivision * 2, getHeight() / 2, mGoodPaint);
        //画文字
        canvas.drawText("理想", (oneDivision * 2 + oneDivision) / 2, textY, mGoodPaint);

        //画矩形
        canvas.drawRect(oneDivision*2, 0, oneDivision * 3, getHeight() / 2, mNormalPaint);
        //画文字
        canvas.drawText("正常", (oneDivision * 3 + oneDivision * 2) / 2, textY, mNormalPaint);

        //画矩形
        canvas.drawRect(oneDivision*3, 0, getWidth(), getHeight() / 2, mFastPaint);
        //画文字
        canvas.drawText("快", (oneDivision * 4 + oneDivision * 3) / 2, textY, mFastPaint);

        //画区域分界处的数字
        canvas.drawText("55", oneDivision, mDefaultBlockHeight - mDefaultBlockHeight / 4, mNumberPaint);
        // Like 55, these are centered on band edges at 2 and 3 quarters of the width. The baseline
        // sits a quarter block height above the block bottom, e.g. 50 - 12 = 38 for a block of 50.
        canvas.drawText("70", oneDivision * 2, mDefaultBlockHeight - mDefaultBlockHeight / 4, mNumberPaint);
        canvas.drawText("100",oneDivision * 3, mDefaultBlockHeight - mDefaultBlockHeight / 4, mNumberPaint);

        // 220 is centered 40 px inside the right edge so the text stays within the view.
        canvas.drawText("220", getWidth() - 40, mDefaultBlockHeight - mDefaultBlockHeight / 4, mNumberPaint);
    }

    private void init(Context context, AttributeSet attrs) {
        initBlockPaint();
    }

    /**
     * All paints share a 14dp text size and CENTER alignment; onDraw relies on this by passing
     * centre x positions to drawText.
     */
    private void initBlockPaint() {
        mSlowPaint = new Paint();
        mSlowPaint.setColor(getResources().getColor(R.color.slow));
        mSlowPaint.setTextSize(SizeUtils.dp2px(getContext(), 14));
        mSlowPaint.setStyle(Paint.Style.FILL);
        mSlowPaint.setTextAlign(Paint.Align.CENTER);

        mGoodPaint = new Paint();
        mGoodPaint.setColor(getResources().getColor(R.color.good));
        mGoodPaint.setTextSize(SizeUtils.dp2px(getContext(), 14));
        mGoodPaint.setStyle(Paint.Style.FILL);
        mGoodPaint.setTextAlign(Paint.Align.CENTER);

        mNormalPaint = new Paint();
        mNormalPaint.setColor(getResources().getColor(R.color.normal));
        mNormalPaint.setTextSize(SizeUtils.dp2px(getContext(), 14));
        mNormalPaint.setStyle(Paint.Style.FILL);
        mNormalPaint.setTextAlign(Paint.Align.CENTER);

        mFastPaint = new Paint();
        mFastPaint.setColor(getResources().getColor(R.color.fast));
        mFastPaint.setTextSize(SizeUtils.dp2px(getContext(), 14));
        mFastPaint.setStyle(Paint.Style.FILL);
        mFastPaint.setTextAlign(Paint.Align.CENTER);

        mNumberPaint = new Paint();
        mNumberPaint.setColor(getResources().getColor(android.R.color.white));
        mNumberPaint.setTextSize(SizeUtils.dp2px(getContext(), 14));
        mNumberPaint.setStyle(Paint.Style.FILL);
        mNumberPaint.setTextAlign(Paint.Align.CENTER);
    }

    private int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
