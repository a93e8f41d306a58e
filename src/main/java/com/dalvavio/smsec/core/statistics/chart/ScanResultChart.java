/*
 * Builds a stacked bar chart from the scan statistics summary, with one bar per summary entry
 * whose four segments are the clean, low-reputation, PUA and malicious counts. Both constructors
 * call loadData. loadData reads the summary, fills the dataset, then applies the description, axis
 * and legend settings before invalidating. The x-axis formatter depends on loadData negating each
 * entry index, so bars sit at zero and negative positions. loadData also sets noData, which
 * callers read through isNoData.
 */
package com.dalvavio.smsec.core.statistics.chart;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.dalvavio.smsec.core.resources.R;
import com.dalvavio.smsec.core.statistics.ScanStatistics;
import com.dalvavio.smsec.core.statistics.model.ScanResultEntry;
import com.dalvavio.smsec.core.statistics.model.ScanStatisticsSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar chart showing recent scan results
 */
public class ScanResultChart extends BarChart {

    /**
     * Starts true, but loadData resets it to false before scanning entries. After any load it is
     * true only if at least one entry has all four counts at zero, and an empty entry list leaves
     * it false.
     */
    private boolean noData = true;

    public ScanResultChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadData();
    }

    public ScanResultChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadData();
    }

    /**
     * configure the chart axes
     */
    private void configureAxes() {
        XAxis xAxis = getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setCenterAxisLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                // Granularity 1 keeps labels on whole numbers, so the cast is exact. Positions 0
                // to -3 come from entry indices 0 to 3 after negation, and any other position,
                // such as -4, is printed as the plain number "-4".
                switch ((int) v) {
                    case -3:
                        return getContext().getResources().getString(R.string.chart_recent_detections_legend_three_week_ago);
                    case -2:
                        return getContext().getResources().getString(R.string.chart_recent_detections_legend_two_week_ago);
                    case -1:
                        return getContext().getResources().getString(R.string.chart_recent_detections_legend_last_week);
                    case 0:
                        return getContext().getResources().getString(R.string.chart_recent_detections_legend_this_week);
                    default:
                        return String.valueOf((int) v);
                }
            }
        });

        AxisBase leftAxis = getAxisLeft();
        leftAxis.setGranularity(1f);
        // The value axis is pinned at zero instead of letting the chart choose a lower bound from
        // the data.
        leftAxis.setAxisMinimum(0);
        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * configure the chart description
     */
    private void configureDescription() {
        ChartDescription description = new ChartDescription(getContext(), R.string.chart_recent_detections_description);
        // Works together with the extra bottom offset set below, which reserves the room the
        // description is drawn in.
        description.setYOffset(-40);
        setDescription(description);
        // an extra offset to give the description enough space
        setExtraBottomOffset(40);
    }

    /**
     * configure the chart legend
     */
    private void configureLegend() {
        Legend legend = getLegend();
        // Drawn inside the plot area at the top right, so the legend shares space with the bars
        // rather than taking its own row.
        legend.setDrawInside(true);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setTextSize(14);
    }

    /**
     * get the colors for the chart values
     *
     * @return color array
     */
    private int[] getColorsForResultTypes() {
        // The order must match the stack values and stack labels in loadData: clean, low
        // reputation, PUA, malicious. Each color is resolved against the current context's
        // resources.
        return new int[]{ContextCompat.getColor(getContext(), R.color.dna_PMS_368),
                ContextCompat.getColor(getContext(), R.color.intercept_x_item_info),
                ContextCompat.getColor(getContext(), R.color.intercept_x_item_amber),
                ContextCompat.getColor(getContext(), R.color.intercept_x_item_alert)
        };
    }

    public boolean isNoData() {
        return this.noData;
    }

    /**
     * get the stored values and populate the chart
     */
    public void loadData() {
        // Reads the summary fresh on every call, and loadData is public, so callers can rerun it
        // to redraw with current statistics.
        ScanStatisticsSummary statisticsSummary = ScanStatistics.getSummary(getContext(), 4);

        List<BarEntry> entries = new ArrayList<>();

        this.noData = false;

        for (ScanResultEntry entry : statisticsSummary.getEntries()) {
            // One all-zero entry is enough to mark the chart as having no data, even when other
            // entries have counts.
            if (entry.getClean() == 0 && entry.getLowRep() == 0 && entry.getPua() == 0 && entry.getMalicious() == 0)
                this.noData = true;

            // The index is negated, so entry index 2 plots at x = -2, which the axis formatter
            // labels as two weeks ago. The float array becomes the stacked segments in the same
            // order as the labels and colors.
            entries.add(
                    new BarEntry(
                    -entry.getIndex(),
                    new float[]{
                            entry.getClean(),
                            entry.getLowRep(),
                            entry.getPua(),
                            entry.getMalicious()
                    }
            ));
        }

        BarDataSet dataset = new BarDataSet(entries, "");
        dataset.setStackLabels(new String[]{
                getContext().getResources().getString(R.string.chart_recent_detections_legend_clean),
                getContext().getResources().getString(R.string.chart_recent_detections_legend_lowrep),
                getContext().getResources().getString(R.string.chart_recent_detections_legend_pua),
                getContext().getResources().getString(R.string.chart_recent_detections_legend_malicious)
        });
        dataset.setColors(getColorsForResultTypes());

        // Per-segment numbers are hidden, so the stacked heights and the left axis carry the
        // counts.
        dataset.setDrawValues(false);
        BarData data = new BarData(dataset);
        data.setBarWidth(0.575f);

        // Data is set before the configure calls, and scaling and touch are turned off so the
        // chart only displays.
        setData(data);
        setScaleEnabled(false);
        setTouchEnabled(false);
        configureDescription();
        configureAxes();
        configureLegend();

        // Forces a redraw so that a repeated call shows the new data.
        invalidate();
    }
}
