/*
 * Shows a ViewPager a third as wide as this layout, centred, with child clipping off so
 * neighbouring pages stay visible on both sides; touches anywhere in the layout are forwarded to
 * the pager, and the public methods delegate to it.
 */
package com.evsaza.provistacare.customview.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 画廊：中间一页，左右露出相邻的页；整块区域的滑动都交给中间的 ViewPager
 */
public class XGallery extends FrameLayout {

    private final ViewPager viewPager;

    public XGallery(Context context) {
        this(context, null);
    }

    public XGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        viewPager = new ViewPager(context);
        viewPager.setClipChildren(false);
        // Keeping three pages attached on each side means the exposed neighbours are already laid
        // out when they slide into view.
        viewPager.setOffscreenPageLimit(3);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 中间页占三分之一宽
        LayoutParams lp = (LayoutParams) viewPager.getLayoutParams();
        lp.width = w / 3;
        // Posted so the new width is applied after the current size change finishes, rather than
        // requesting layout in the middle of it.
        post(() -> viewPager.setLayoutParams(lp));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return viewPager.dispatchTouchEvent(event);
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setSelection(int position, boolean smoothScroll) {
        viewPager.setCurrentItem(position, smoothScroll);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }
}
