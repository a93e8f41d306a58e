// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registry): only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {
    private boolean mRotateEnabled = true;
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private final RectF mCircleBox = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRotationEnabled(boolean enabled) { mRotateEnabled = enabled; }
    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }
    public void setEntryLabelColor(int color) { mEntryLabelColor = color; }
    public void setEntryLabelTextSize(float size) { mEntryLabelTextSize = size; }

    @Override
    protected void drawData(Canvas c) {
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        if (set == null || sum <= 0f) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        float radius = Math.min(content.width(), content.height()) / 2f;
        mCircleBox.set(content.centerX() - radius, content.centerY() - radius, content.centerX() + radius, content.centerY() + radius);
        float angle = 270f;
        mTextPaint.setColor(mEntryLabelColor);
        mTextPaint.setTextSize(mEntryLabelTextSize * getResources().getDisplayMetrics().density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getY() / sum * 360f;
            mRenderPaint.setColor(set.getColor(i));
            c.drawArc(mCircleBox, angle, sweep, true, mRenderPaint);
            if (e.getLabel() != null && sweep > 0f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                c.drawText(e.getLabel(), content.centerX() + (float) Math.cos(mid) * radius * 0.7f,
                        content.centerY() + (float) Math.sin(mid) * radius * 0.7f, mTextPaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mRenderPaint.setColor(Color.WHITE);
            c.drawCircle(content.centerX(), content.centerY(), radius * mHoleRadiusPercent / 100f, mRenderPaint);
        }
    }

    /** The index of the slice at a point, or -1 outside the circle or hole. */
    public int getIndexForPoint(float x, float y) {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        float sum = mData == null ? 0f : mData.getYValueSum();
        float radius = mCircleBox.width() / 2f;
        double dist = Math.hypot(x - mCircleBox.centerX(), y - mCircleBox.centerY());
        if (set == null || sum <= 0f || dist > radius || (mDrawHole && dist < radius * mHoleRadiusPercent / 100f)) {
            return -1;
        }
        double a = (Math.toDegrees(Math.atan2(y - mCircleBox.centerY(), x - mCircleBox.centerX())) + 90d + 360d) % 360d;
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            start += set.getEntryForIndex(i).getY() / sum * 360f;
            if (a < start) {
                return i;
            }
        }
        return set.getEntryCount() - 1;
    }

    /** A tap selects the slice under it and tells the listener; a tap elsewhere clears it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mSelectionListener != null) {
            int index = getIndexForPoint(event.getX(), event.getY());
            if (index < 0) {
                mSelectionListener.onNothingSelected();
            } else {
                PieEntry e = mData.getDataSet().getEntryForIndex(index);
                mSelectionListener.onValueSelected(e, new Highlight(index, e.getY(), 0));
            }
        }
        return true;
    }
}
