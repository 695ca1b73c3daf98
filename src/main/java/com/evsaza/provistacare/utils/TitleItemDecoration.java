/*
 * Decorates a RecyclerView whose rows are grouped by the letters of each SortModel in mData. Every
 * row that starts a group gets a coloured strip with its letter above it. getItemOffsets reserves
 * mTitleHeight pixels over each group start and onDraw paints into exactly that gap, both deciding
 * through isGroupStart. mData is indexed by layout position, so it must keep the same order and
 * size as the adapter's rows.
 */
package com.evsaza.provistacare.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.SortModel;

import java.util.List;

/**
 * 字母分组标题：每组第一项的上方画出该组的字母
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    private final List<SortModel> mData;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private final int mTitleHeight;
    private final int mTitleBgColor;
    private final int mTitleTextColor;

    public TitleItemDecoration(Context context, List<SortModel> data) {
        mData = data;
        mTitleHeight = SizeUtils.dp2px(context, 30);
        mTitleBgColor = ContextCompat.getColor(context, R.color.title_item_bg);
        mTitleTextColor = ContextCompat.getColor(context, R.color.title_item_text);
        mPaint.setTextSize(SizeUtils.dp2px(context, 16));
    }

    /**
     * Position 0 always starts a group, and any later row starts one when its letters differ from
     * the row before. Positions outside mData, such as -1, give false, so no header is reserved or
     * drawn for them.
     */
    private boolean isGroupStart(int position) {
        return position > -1 && position < mData.size()
                && (position == 0 || !mData.get(position).getLetters().equals(mData.get(position - 1).getLetters()));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if (!isGroupStart(position)) continue;
            // The strip's bottom edge sits on the outer edge of the child's top margin, the edge
            // of the space getItemOffsets reserved.
            int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            mPaint.setColor(mTitleBgColor);
            c.drawRect(left, bottom - mTitleHeight, right, bottom, mPaint);
            String letter = mData.get(position).getLetters();
            mPaint.setColor(mTitleTextColor);
            mPaint.getTextBounds(letter, 0, letter.length(), mBounds);
            // The letter is inset half a strip height from the left, and its baseline is set so
            // the text bounds sit roughly centred. For a 90 px strip and 40 px tall bounds, the
            // baseline is (90 - 40) / 2 = 25 px above the strip's bottom.
            c.drawText(letter, left + mTitleHeight / 2f, bottom - (mTitleHeight - mBounds.height()) / 2f, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, isGroupStart(position) ? mTitleHeight : 0, 0, 0);
    }
}
