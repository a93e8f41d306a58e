/*
 * Grouped bar chart of full-device and on-install scan counts for the last four weeks, filled on
 * construction. loadData puts each week at x = -weeksAgo, so that weeks -3 to 0 run from left to
 * right. It sorts both series, groups them side by side, and then sets up the description, axes
 * and legend. isZeroEntryFound tells callers whether any week had no full-device scan.
 */
package com.dalvavio.smsec.core.statistics.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.dalvavio.smsec.common.resources.R;
import com.dalvavio.smsec.core.statistics.ColorSet;
import com.dalvavio.smsec.core.statistics.ScanStatistics;
import com.dalvavio.smsec.core.statistics.data.ScanCounterEntry;
import com.dalvavio.smsec.core.statistics.data.ScanCounterSummary;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.EntryXComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chart for the scan counter of the last four weeks
 *
 */
public class ScanCounterChart extends BarChart {
    /**
     * True after a load if any week had zero full-device scans; app-install counts are not
     * checked.
     */
    private boolean zeroEntryFound = true;

    public ScanCounterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadData();
    }

    public ScanCounterChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadData();
    }

    private void setupAxes() {
        XAxis xAxis = getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setCenterAxisLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float v, AxisBase axis) {
                switch ((int) v) {
                    // Turns the x positions -3 to 0 into relative week labels; any other x is
                    // shown as its integer.
                    case -3:
                        return getContext()
                                .getResources()
                                .getString(R.string.chart_recent_scans_legend_three_week_ago);
                    case -2:
                        return getContext()
                                .getResources()
                                .getString(R.string.chart_recent_scans_legend_two_week_ago);
                    case -1:
                        return getContext()
                                .getResources()
                                .getString(R.string.chart_recent_scans_legend_last_week);
                    case 0:
                        return getContext()
                                .getResources()
                                .getString(R.string.chart_recent_scans_legend_this_week);
                    default:
                        return String.valueOf((int) v);
                }
            }
        });
        AxisBase leftAxis = getAxisLeft();
        // A step of 1 keeps the y labels on whole scan counts.
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        AxisBase rightAxis = getAxisRight();
        rightAxis.setEnabled(false);
    }

    private void setupDescription() {
        ChartDescription description = new ChartDescription(getContext(), R.string.chart_recent_scans_description);
        // The -40 y offset together with the extra 40 bottom offset keeps room for the description
        // below the axis labels.
        description.setYOffset(-40f);
        setDescription(description);

        setExtraBottomOffset(40f);
    }

    private void setupLegend() {
        Legend legend = getLegend();

        // The legend is drawn inside the chart area, at the top right.
        legend.setDrawInside(true);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setTextSize(14f);
    }

    public boolean isZeroEntryFound() {
        return zeroEntryFound;
    }

    public void loadData() {
        ScanCounterSummary scanStatistics = ScanStatistics.getScanCounterSummary(getContext(), 4);

        List<BarEntry> fullDeviceEntries = new ArrayList<>();
        List<BarEntry> appInstallEntries = new ArrayList<>();
        // Reset before the loop, so each reload computes the flag again.
        zeroEntryFound = false;
        for (ScanCounterEntry entry : scanStatistics.getEntries()) {
            if (entry.getFullDeviceScans() == 0) {
                zeroEntryFound = true;
            }
            // A week with weeksAgo 2 lands at x -2, which the axis formatter labels as two weeks
            // ago.
            fullDeviceEntries.add(new BarEntry(-entry.getWeeksAgo(), entry.getFullDeviceScans()));
            appInstallEntries.add(new BarEntry(-entry.getWeeksAgo(), entry.getAppInstallScans()));
        }

        // Both series are sorted by ascending x, because the library expects entries in x order
        // for its lookups.
        Collections.sort(fullDeviceEntries, new EntryXComparator());
        Collections.sort(appInstallEntries, new EntryXComparator());

        // The first palette color marks full-device scans and the second marks app-install scans,
        // in the bars and the legend.
        int[] colors = ColorSet.buildColors(2);
        BarDataSet fullDeviceDataSet = new BarDataSet(fullDeviceEntries, getContext()
                .getResources()
                .getString(R.string.chart_recent_scans_legend_full_device));
        BarDataSet appInstallDataSet = new BarDataSet(appInstallEntries,
                getContext().getResources().getString(R.string.chart_recent_scans_legend_on_app_install));

        fullDeviceDataSet.setColor(colors[0]);
        appInstallDataSet.setColor(colors[1]);

        // Values are hidden on the bars; the left axis shows the counts instead.
        fullDeviceDataSet.setDrawValues(false);
        appInstallDataSet.setDrawValues(false);

        BarData barData = new BarData(fullDeviceDataSet, appInstallDataSet);
        barData.setBarWidth(0.43f);
        setData(barData);

        // groupBars needs the data set first. Each group is (0.43 + 0.02) × 2 + 0.1 = 1.0 wide,
        // matching the step of 1, so starting at -3.5 centers the groups on -3, -2, -1 and 0.
        groupBars(-4 + 0.5f, 0.1f, 0.02f);
        setScaleEnabled(false);
        setTouchEnabled(false);
        setupDescription();
        setupAxes();
        setupLegend();

        invalidate();
    }
}
