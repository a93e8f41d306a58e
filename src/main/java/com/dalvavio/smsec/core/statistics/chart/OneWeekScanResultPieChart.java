/*
 * Donut chart of the scan results for the week, filled on construction. loadData turns each
 * summary entry into clean, low-reputation, PUA and malicious slices, colored in that same order
 * by getColorsForResultTypes. updateDescription writes the detection count as plural text.
 * drawDescription overrides the library's drawing so that this text can wrap over several lines
 * below the donut.
 */
package com.dalvavio.smsec.core.statistics.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.dalvavio.smsec.common.resources.R;
import com.dalvavio.smsec.core.statistics.ScanStatistics;
import com.dalvavio.smsec.core.statistics.model.ScanResultEntry;
import com.dalvavio.smsec.core.statistics.model.ScanStatisticsSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart for the scan result of the current week
 *
 */
public class OneWeekScanResultPieChart extends PieChart {

    public OneWeekScanResultPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadData();
    }

    public OneWeekScanResultPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadData();
    }

    /**
     * Expects a non-null entry; loadData passes the last entry its loop visited.
     */
    private void updateDescription(ScanResultEntry entry) {
        Description description = new Description();

        // Only problem results count toward the description: malicious, PUA and low reputation. Clean
        // results are left out.
        int detections = entry.getMalicious() + entry.getPua() + entry.getLowRep();

        // detections is passed twice: once to pick the plural form and once as the format argument.
        description.setText(getResources()
                .getQuantityString(
                        R.plurals.chart_one_week_detections_description_detections, detections, detections));
        description.setTextSize(10f);
        description.setTextAlign(Paint.Align.CENTER);
        description.setXOffset(0f);
        description.setYOffset(4f);
        setDescription(description);
        // Reserves 12 units under the donut for the text that drawDescription places above the
        // bottom offset.
        setExtraBottomOffset(12f);
    }

    /**
     * Index order matches the slice order in loadData: clean, low reputation, PUA, malicious. A
     * placeholder slice takes index 0.
     */
    private int[] getColorsForResultTypes() {
        int[] colors;
        colors = new int[4];
        colors[0] = ContextCompat.getColor(getContext(), R.color.dna_PMS_368);
        colors[1] = ContextCompat.getColor(getContext(), R.color.intercept_x_item_info);
        colors[2] = ContextCompat.getColor(getContext(), R.color.intercept_x_item_amber);
        colors[3] = ContextCompat.getColor(getContext(), R.color.intercept_x_item_alert);
        return colors;
    }

    public void loadData() {
        ScanStatisticsSummary scanStatisticsSummary =
                ScanStatistics.getSummary(getContext(), 1);
        List<PieEntry> entries = new ArrayList<>();
        ScanResultEntry scanResults = null;
        for (ScanResultEntry entry : scanStatisticsSummary.getEntries()) {
            scanResults = entry;
            int clean = scanResults.getClean();
            int lowRep = scanResults.getLowRep();
            int pua = scanResults.getPua();
            int malicious = scanResults.getMalicious();
            // When all four counts are 0, a single slice of value 1 fills the whole ring in the
            // first color, so an empty week still draws a full donut instead of nothing.
            if (clean == 0 && lowRep == 0 && pua == 0 && malicious == 0) {
                entries.add(new PieEntry(1));
            } else {
                // Zero counts here still add slices, but of zero size, which keeps each result
                // type paired with its color index.
                entries.add(new PieEntry(entry.getClean()));
                entries.add(new PieEntry(entry.getLowRep()));
                entries.add(new PieEntry(entry.getPua()));
                entries.add(new PieEntry(entry.getMalicious()));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        int[] colors = getColorsForResultTypes();
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);

        PieData chartData = new PieData(dataSet);

        setData(chartData);

        setTouchEnabled(false);
        setRotationEnabled(false);
        // Only the last entry feeds the description, so with several entries the text counts the
        // detections of that last one alone.
        updateDescription(scanResults);
        setDrawHoleEnabled(true);
        // Hole radius as a percentage of the pie radius, which leaves a ring.
        setHoleRadius(40f);
        getLegend().setEnabled(false);
        invalidate();
    }

    /**
     * Copies the description's style into the shared paint and draws the text through a
     * StaticLayout as wide as the canvas, so long text wraps. The origin is half the width minus
     * xOffset, and the height minus the bottom offset minus yOffset; for example, a height of 400,
     * a bottom offset of 30 and a yOffset of 4 put the text top at 366.
     */
    @Override
    protected void drawDescription(Canvas c) {
        mDescPaint.setTypeface(mDescription.getTypeface());
        mDescPaint.setTextSize(mDescription.getTextSize());
        mDescPaint.setColor(mDescription.getTextColor());
        mDescPaint.setTextAlign(mDescription.getTextAlign());
        TextPaint paint = new TextPaint(mDescPaint);
        StaticLayout layout = new StaticLayout(
                mDescription.getText(), paint, c.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1,
                0, false);
        // Saving and restoring the canvas keeps the translation from shifting anything drawn
        // later.
        c.save();
        c.translate(getWidth() / 2.0f - mDescription.getXOffset(), getHeight() - mViewPortHandler.offsetBottom() - mDescription.getYOffset());
        layout.draw(c);
        c.restore();
    }
}
