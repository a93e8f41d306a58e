/*
 * Bar chart that fills itself on construction with two bars: full-device scans at x 0 and
 * on-install scans at x 1, taken from ScanStatistics. loadData builds the data set, switches off
 * zooming and touch, then calls setupAxes. setupAxes turns those two x positions into text labels
 * and hides the y labels, because the bar values are drawn on the bars themselves.
 */
package com.dalvavio.smsec.core.statistics.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.dalvavio.smsec.common.resources.R;
import com.dalvavio.smsec.core.statistics.ColorSet;
import com.dalvavio.smsec.core.statistics.ScanStatistics;
import com.dalvavio.smsec.core.statistics.data.ScanCounterEntry;
import com.dalvavio.smsec.core.statistics.data.ScanCounterSummary;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart for the scan counter of the current week
 *
 */
public class OneWeekScanCounterChart extends BarChart {

    public OneWeekScanCounterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Data is loaded straight from the constructor, so inflating the view already reads the
        // statistics.
        loadData();
    }

    public OneWeekScanCounterChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadData();
    }

    private void setupAxes() {
        XAxis xAxis = getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setCenterAxisLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setTextSize(10f);
        // Maps x 0 and 1 to the two legend strings; any other x is shown as its integer, for
        // example 2.0 becomes "2".
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float v, AxisBase axis) {
                switch ((int) v) {
                    case 0:
                        return getContext()
                                .getResources()
                                .getString(R.string.chart_one_week_scans_legend_full_device);
                    case 1:
                        return getContext()
                                .getResources()
                                .getString(
                                        R.string.chart_one_week_scans_legend_on_app_install);
                    default:
                        return String.valueOf((int) v);
                }
            }
        });
        AxisBase leftAxis = getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        // Pins the baseline at 0, so bars grow from the bottom even when every count is zero.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);

        AxisBase rightAxis = getAxisRight();
        rightAxis.setEnabled(false);
    }

    public void loadData() {
        // Same call ScanCounterChart makes, but with 1 instead of 4.
        ScanCounterSummary scanStatistics = ScanStatistics.getScanCounterSummary(getContext(), 1);

        List<BarEntry> entries = new ArrayList<>();

        // Each summary entry adds a pair of bars at the fixed positions 0 and 1. With one entry
        // the chart shows exactly two bars, and with no entries the data set stays empty.
        for (ScanCounterEntry entry : scanStatistics.getEntries()) {
            entries.add(new BarEntry(0, entry.getFullDeviceScans()));
            entries.add(new BarEntry(1, entry.getAppInstallScans()));
        }
        // The library cycles colors by entry index, so in each pair the full-device bar gets the
        // first palette color and the install bar gets the second.
        int[] colors = ColorSet.buildColors(2);
        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(10);
        // Zero decimal places, so a count of 3.0 is printed as "3".
        dataSet.setValueFormatter(new DefaultValueFormatter(0));

        BarData barChartData = new BarData(dataSet);
        // Width in x units; with one unit between positions, this leaves a gap of 0.6 between the
        // two bars.
        barChartData.setBarWidth(0.4f);
        setData(barChartData);

        setScaleEnabled(false);
        setTouchEnabled(false);

        setDescription(null);
        setupAxes();

        getLegend().setEnabled(false);
        invalidate();
    }
}
