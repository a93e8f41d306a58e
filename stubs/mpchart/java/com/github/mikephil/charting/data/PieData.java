// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registry): only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;

public class PieData extends ChartData<IPieDataSet> {
    public PieData() {
        super(new ArrayList<IPieDataSet>());
    }

    public PieData(IPieDataSet dataSet) {
        this();
        setDataSet(dataSet);
    }

    public void setDataSet(IPieDataSet dataSet) {
        mDataSets.clear();
        mDataSets.add(dataSet);
    }

    public IPieDataSet getDataSet() { return mDataSets.isEmpty() ? null : mDataSets.get(0); }

    public float getYValueSum() {
        float sum = 0f;
        IPieDataSet set = getDataSet();
        for (int i = 0; set != null && i < set.getEntryCount(); i++) sum += set.getEntryForIndex(i).getY();
        return sum;
    }
}
