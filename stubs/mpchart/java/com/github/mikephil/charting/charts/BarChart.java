// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registry): only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mFitBars = false;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFitBars(boolean enabled) { mFitBars = enabled; }

    /** Groups the bars of the data sets side by side; see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mData == null) {
            throw new RuntimeException("You need to set data for the chart before grouping bars.");
        }
        mData.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    /** Left and right x of every bar: per data set, per entry. */
    public List<float[]> getBarBounds() {
        List<float[]> bounds = new ArrayList<>();
        float w = mData.getBarWidth();
        float groupWidth = mData.getGroupWidth(mData.getGroupSpace(), mData.getBarSpace());
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            IBarDataSet set = mData.getDataSetByIndex(d);
            float[] b = new float[set.getEntryCount() * 2];
            for (int i = 0; i < set.getEntryCount(); i++) {
                float left;
                if (mData.isGrouped()) {
                    left = mData.getGroupFromX() + i * groupWidth + mData.getGroupSpace() / 2f
                            + d * (w + mData.getBarSpace()) + mData.getBarSpace() / 2f;
                } else {
                    left = set.getEntryForIndex(i).getX() - w / 2f;
                }
                b[i * 2] = left;
                b[i * 2 + 1] = left + w;
            }
            bounds.add(b);
        }
        return bounds;
    }

    @Override
    protected void drawData(Canvas c) {
        List<float[]> bounds = getBarBounds();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0f;
        for (int d = 0; d < bounds.size(); d++) {
            IBarDataSet set = mData.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                minX = Math.min(minX, bounds.get(d)[i * 2]);
                maxX = Math.max(maxX, bounds.get(d)[i * 2 + 1]);
                maxY = Math.max(maxY, set.getEntryForIndex(i).getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        float minY = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : 0f;
        maxY = maxY <= minY ? minY + 1f : maxY * 1.1f;
        RectF content = mViewPortHandler.getContentRect();
        float sx = content.width() / (maxX - minX);
        float sy = content.height() / (maxY - minY);

        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextSize(mXAxis.getTextSize() * getResources().getDisplayMetrics().density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int d = 0; d < bounds.size(); d++) {
            IBarDataSet set = mData.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = content.left + (bounds.get(d)[i * 2] - minX) * sx;
                float right = content.left + (bounds.get(d)[i * 2 + 1] - minX) * sx;
                float[] vals = e.isStacked() ? e.getYVals() : new float[]{e.getY()};
                float base = 0f;
                for (int k = 0; k < vals.length; k++) {
                    mRenderPaint.setColor(e.isStacked() ? set.getColor(k) : (mData.getDataSetCount() > 1 ? set.getColor(0) : set.getColor(i)));
                    float bottom = content.bottom - (base - minY) * sy;
                    float top = content.bottom - (base + vals[k] - minY) * sy;
                    c.drawRect(left, top, right, bottom, mRenderPaint);
                    base += vals[k];
                }
                if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                    c.drawText(mXAxis.getFormattedLabel(e.getX()), (left + right) / 2f, content.bottom + mTextPaint.getTextSize(), mTextPaint);
                }
            }
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            IBarDataSet set = mData.getDataSetByIndex(d);
            String[] stack = set.getStackLabels();
            if (stack != null && stack.length > 0) {
                for (int k = 0; k < stack.length; k++) {
                    labels.add(stack[k]);
                    colors.add(set.getColor(k));
                }
            } else {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
        int[] colorArray = new int[colors.size()];
        for (int i = 0; i < colorArray.length; i++) colorArray[i] = colors.get(i);
        drawLegendEntries(c, labels.toArray(new String[0]), colorArray);
    }
}
