/*
 * Adds a fixed pixel gap under every list item, including the last one.
 */
package com.evsaza.provistacare.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间距（像素），加在每一项的下边
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only bottom is assigned, and left, top and right are not changed here.
        outRect.bottom = space;
    }
}
