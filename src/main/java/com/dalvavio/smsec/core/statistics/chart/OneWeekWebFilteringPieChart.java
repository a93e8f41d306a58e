/*
 * Donut chart of the web filtering events of the last seven days, filled on construction. loadData
 * sums each day's malicious, warn, block and blacklisted counts from WebFilteringStatistics into
 * four slices, or into one neutral slice if all are zero. updateDescription shows the total as
 * plural text, and drawDescription draws that text wrapped below the donut.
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
import com.dalvavio.smsec.core.statistics.ColorSet;
import com.dalvavio.smsec.core.statistics.WebFilteringStatistics;
import com.dalvavio.smsec.core.statistics.model.WebFilteringDayEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Chart for displaying the events from web filtering of the current week
 *
 */
public class OneWeekWebFilteringPieChart extends PieChart {

    public OneWeekWebFilteringPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadData();
    }

    public OneWeekWebFilteringPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadData();
    }

    /**
     * count selects the plural form and is also the format argument; for 0 the empty-state plural
     * applies.
     */
    private void updateDescription(int count) {
        Description description = new Description();
        description.setText(getResources()
                .getQuantityString(R.plurals.chart_one_week_web_filtering_description, count, count));
        description.setTextSize(10f);
        description.setTextAlign(Paint.Align.CENTER);
        description.setXOffset(0f);
        description.setYOffset(4f);
        setDescription(description);
        setExtraBottomOffset(12f);
    }

    /**
     * Index order matches the slice order: malicious, warn, block, blacklisted. MALICIOUS and
     * BLOCK resolve to the same color resource, so their slices look alike.
     */
    private int[] getColorsForResultTypes() {
        int[] colors;
        colors = new int[4];
        colors[0] = ColorSet.WebFilteringEventColor.MALICIOUS.getColor(getContext());
        colors[1] = ColorSet.WebFilteringEventColor.WARN.getColor(getContext());
        colors[2] = ColorSet.WebFilteringEventColor.BLOCK.getColor(getContext());
        colors[3] = ColorSet.WebFilteringEventColor.BLACKLISTED.getColor(getContext());
        return colors;
    }

    public void loadData() {
        // End is now and start is the same time of day six days earlier; a Wednesday at 10:00
        // gives the Thursday before at 10:00.
        Calendar cal = Calendar.getInstance();
        Date end = cal.getTime();
        cal.add(Calendar.DATE, -6);
        Date start = cal.getTime();

        int detected = 0;
        int warn = 0;
        int block = 0;
        int blacklisted = 0;

        // Adds up each day's four event counts over the window.
        for (WebFilteringDayEntry entry : WebFilteringStatistics.getDailyStats(getContext(), start, end).getDayEntries()) {
            detected += entry.malicious;
            warn += entry.warn;
            block += entry.block;
            blacklisted += entry.blacklisted;
        }

        List<PieEntry> entries = new ArrayList<>();
        PieDataSet dataSet;
        // No events at all gives one slice of value 1 in the neutral color, so the ring is still
        // drawn full.
        if ((detected == 0) && (warn == 0) && (block == 0) && (blacklisted == 0)) {
            entries.add(new PieEntry(1));
            dataSet = new PieDataSet(entries, "");
            dataSet.setColor(ContextCompat.getColor(getContext(), R.color.dna_PMS_368));
        } else {
            entries.add(new PieEntry(detected));
            entries.add(new PieEntry(warn));
            entries.add(new PieEntry(block));
            entries.add(new PieEntry(blacklisted));
            dataSet = new PieDataSet(entries, "");
            int[] colors = getColorsForResultTypes();
            dataSet.setColors(colors);
        }
        dataSet.setDrawValues(false);

        PieData chartData = new PieData(dataSet);
        setData(chartData);
        setTouchEnabled(false);
        setRotationEnabled(false);
        // The description counts every event type, for example 2 malicious, 1 warn, 0 block and 3
        // blacklisted show 6.
        updateDescription(detected + warn + block + blacklisted);
        setDrawHoleEnabled(true);
        setHoleRadius(40f);
        getLegend().setEnabled(false);
        invalidate();
    }

    /**
     * Same wrapped drawing as the scan result chart: centered horizontally, and lifted by the
     * bottom offset and yOffset.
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
        c.save();
        c.translate(getWidth() / 2.0f - mDescription.getXOffset(), getHeight() - mViewPortHandler.offsetBottom() - mDescription.getYOffset());
        layout.draw(c);
        c.restore();
    }
}
