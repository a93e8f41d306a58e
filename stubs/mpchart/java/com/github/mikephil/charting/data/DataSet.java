// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registry): only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    protected List<T> mValues;
    private final String mLabel;
    protected List<Integer> mColors = new ArrayList<>();
    protected boolean mDrawValues = true;
    protected float mValueTextSize = 17f;
    protected IValueFormatter mValueFormatter;

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<T>() : values;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getValues() { return mValues; }
    public int getEntryCount() { return mValues.size(); }
    public T getEntryForIndex(int index) { return mValues.get(index); }
    public String getLabel() { return mLabel; }

    public void setColors(int... colors) {
        mColors = new ArrayList<>();
        for (int c : colors) mColors.add(c);
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public List<Integer> getColors() { return mColors; }

    /** Colours repeat when there are fewer than the index asks for. */
    public int getColor(int index) { return mColors.get(index % mColors.size()); }

    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setValueTextSize(float size) { mValueTextSize = size; }
    public float getValueTextSize() { return mValueTextSize; }
    public void setValueFormatter(IValueFormatter f) { mValueFormatter = f; }
    public IValueFormatter getValueFormatter() { return mValueFormatter; }
}
