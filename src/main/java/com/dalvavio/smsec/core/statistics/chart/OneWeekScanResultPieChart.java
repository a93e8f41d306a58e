package com.dalvavio.smsec.core.statistics.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import c.g.j.a_2;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.dalvavio.smsec.common.resources.R;
import com.dalvavio.smsec.core.statistics.ScanStatistics;
import com.dalvavio.smsec.core.statistics.data.ScanResultEntry;
import com.dalvavio.smsec.core.statistics.data.ScanResultSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart for the scan result of the current week
 *
 */
public class OneWeekScanResultPieChart extends PieChart {

    /**
     * Both constructors load data at once, so statistics are read as soon as the view is inflated.
     */
    public OneWeekScanResultPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadData();
    }

    public OneWeekScanResultPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadData();
    }

    private void updateDescription(ScanResultEntry entry) {
        Description description = new Description();

        // Only problem results count toward the description: detected, deleted and failed. Clean
        // results are left out.
        int cnt = entry.getDetectedCount() + entry.getDeletedCount() + entry.getFailedCount();

        // cnt is passed twice: once to pick the plural form and once as the format argument.
        description.setText(getResources()
                .getQuantityString(
                        R.plurals.chart_one_week_detections_description_detections, cnt, cnt));
        description.i(10f);
        description.setTextAlign(Paint.Align.CENTER);
        description.j(0f);
        description.k(4f);
        setDescription(description);
        setExtraBottomOffset(12f);
    }

    /**
     * Color order must match the slice order in loadData: clean, failed, deleted, detected.
     */
    private int[] getColorsForResultTypes() {
        int[] colors;
        colors = new int[4];
        colors[0] = a_2.d(getContext(), R.color.dna_PMS_368);
        colors[1] = a_2.d(getContext(), R.color.intercept_x_item_info);
        colors[2] = a_2.d(getContext(), R.color.intercept_x_item_amber);
        colors[3] = a_2.d(getContext(), R.color.intercept_x_item_alert);
        return colors;
    }

    public void loadData() {
        ScanResultSummary scanStatisticsSummary =
                ScanStatistics.getScanResultSummary(getContext(), 1);
        List<PieEntry> entries = new ArrayList<>();
        // After the loop this holds the last summary entry, and its counts drive the description.
        ScanResultEntry scanResults = null;
        for (ScanResultEntry entry : scanStatisticsSummary.getEntries()) {
            scanResults = entry;
            int clean = scanResults.getCleanCount();
            int failed = scanResults.getFailedCount();
            int deleted = scanResults.getDeletedCount();
            int detected = scanResults.getDetectedCount();
            // With every count at zero the pie would have nothing to draw. A single slice of value
            // 1 fills the circle in the first color instead.
            if (clean == 0 && failed == 0 && deleted == 0 && detected == 0) {
                entries.add(new PieEntry(1));
            } else {
                // Slice order must match getColorsForResultTypes.
                entries.add(new PieEntry(entry.getCleanCount()));
                entries.add(new PieEntry(entry.getFailedCount()));
                entries.add(new PieEntry(entry.getDeletedCount()));
                entries.add(new PieEntry(entry.getDetectedCount()));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        int[] colors = getColorsForResultTypes();
        dataSet.setColors(colors);
        dataSet.V0(false);

        PieData chartData = new PieData(dataSet);

        setData(chartData);

        setTouchEnabled(false);
        setRotationEnabled(false);
        updateDescription(scanResults);
        setDrawHoleEnabled(true);
        setHoleRadius(40f);
        getLegend().g(false);
        invalidate();
    }

    @Override
    protected void j(Canvas c) {
        g.setTypeface(l.c());
        g.setTextSize(l.b());
        g.setColor(l.a());
        g.setTextAlign(l.n());
        TextPaint paint = new TextPaint(g);
        StaticLayout layout = new StaticLayout(
                l.m(), paint, c.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1,
                0, false);
        // save and restore keep the translation from affecting later drawing on this canvas.
        c.save();
        c.translate(getWidth() / 2.0f - l.d(), getHeight() - y.F() - l.e());
        layout.draw(c);
        c.restore();
    }
}
