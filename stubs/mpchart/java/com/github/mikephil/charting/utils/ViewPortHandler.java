// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registry): only the members the app calls.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The chart's content area within the view. */
public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth = 0f;
    protected float mChartHeight = 0f;

    public void setChartDimens(float width, float height, float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mChartWidth = width;
        mChartHeight = height;
        mContentRect.set(offsetLeft, offsetTop, width - offsetRight, height - offsetBottom);
    }

    public RectF getContentRect() { return mContentRect; }
    public float offsetLeft() { return mContentRect.left; }
    public float offsetTop() { return mContentRect.top; }
    public float offsetRight() { return mChartWidth - mContentRect.right; }
    public float offsetBottom() { return mChartHeight - mContentRect.bottom; }
}
