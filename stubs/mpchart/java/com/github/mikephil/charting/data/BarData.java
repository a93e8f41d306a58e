// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registry): only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;
    private float mGroupFromX = Float.NaN;
    private float mGroupSpace = 0f;
    private float mBarSpace = 0f;

    public BarData(IBarDataSet... dataSets) {
        super(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) { mBarWidth = width; }
    public float getBarWidth() { return mBarWidth; }

    /** Places the bars of the data sets side by side, groups starting at fromX. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mGroupFromX = fromX;
        mGroupSpace = groupSpace;
        mBarSpace = barSpace;
    }

    public boolean isGrouped() { return !Float.isNaN(mGroupFromX); }
    public float getGroupFromX() { return mGroupFromX; }

    /** Width of one group: each set's bar and its space, plus the group space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSetCount() * (mBarWidth + barSpace) + groupSpace;
    }

    public float getGroupSpace() { return mGroupSpace; }
    public float getBarSpace() { return mBarSpace; }
}
