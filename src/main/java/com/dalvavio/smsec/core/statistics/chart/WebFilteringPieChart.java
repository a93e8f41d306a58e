/*
 * Shows web-filtering events for the window from six days before now up to now as a pie, with one
 * slice per event entry that carries its count, label and WebFilterStrings object. init loads the
 * data, then registers the chart as its own selection listener, and refresh simply reruns init.
 * Tapping a slice fills a header and a description TextView found through the parent view, and
 * clearing the selection empties them. noData records whether the last load found any events.
 */
package com.dalvavio.smsec.core.statistics.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dalvavio.simplesxl31.WebFilterStrings;
import com.dalvavio.smsec.core.resources.R;
import com.dalvavio.smsec.core.statistics.ColorSet;
import com.dalvavio.smsec.core.statistics.WebFilteringStatistics;
import com.dalvavio.smsec.core.statistics.model.WebFilteringEventEntry;
import com.dalvavio.smsec.core.statistics.model.WebFilteringSummary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Pie chart showing the web-filtering events of the last 7 day
 */
public class WebFilteringPieChart extends PieChart implements OnChartValueSelectedListener {

    /**
     * Reflects the last loadData call: true when the summary for the window held no events.
     */
    private boolean noData = false;
    private WebFilteringSummary summary;

    public WebFilteringPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebFilteringPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void loadData() {
        Calendar calendar = Calendar.getInstance();
        Date end = calendar.getTime();
        // Going back six days from now gives today plus the six days before it, which matches the
        // seven-day description.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        Date start = calendar.getTime();

        summary = WebFilteringStatistics.getSummary(getContext(), start, end);

        // With no events, setData is skipped and only the flag and the styling below change.
        if (summary.getEvents().size() > 0) {
            List<PieEntry> pieEntries = new ArrayList<>();
            for (WebFilteringEventEntry eventEntry : summary.getEvents()) {
                // The event's WebFilterStrings is attached as the entry's data object, and
                // onValueSelected casts it back, so every entry must carry one.
                pieEntries.add(new PieEntry(eventEntry.getCount(), eventEntry.getLabel(getContext()), eventEntry.getWebFilterString()));
            }
            setEntryLabelColor(Color.BLACK);
            setEntryLabelTextSize(10);

            PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
            pieDataSet.setColors(getColors());
            pieDataSet.setValueTextSize(10);
            // Zero decimal digits, so a count of 5 is drawn as 5 rather than 5.0.
            pieDataSet.setValueFormatter(new DefaultValueFormatter(0));

            PieData pieData = new PieData();
            pieData.setValueTextColor(Color.BLACK);
            pieData.setDataSet(pieDataSet);

            setData(pieData);
            this.noData = false;
        } else {
            this.noData = true;
        }

        // The legend is hidden, so the alignment and text settings below take effect only if it is
        // enabled elsewhere.
        getLegend().setEnabled(false);
        getLegend().setTextColor(Color.BLACK);
        getLegend().setWordWrapEnabled(false);

        Legend legend = getLegend();

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);

        configureDescription();

        // The minimum is 20 both from the constructor and on refresh().
        setMinimumHeight(20);

        // Slices stay where they are drawn, and touches serve only selection through the listener
        // registered in init.
        setRotationEnabled(false);
    }

    private void init() {
        loadData();

        getColors();

        // Registering this view as its own listener routes slice taps to onValueSelected and
        // onNothingSelected, and each refresh sets it again.
        setOnChartValueSelectedListener(this);
    }

    private void configureDescription() {
        ChartDescription description = new ChartDescription(getContext(), R.string.chart_last_seven_day_Description);
        // Uses smaller offsets than the bar charts: a Y offset of -10 paired with an extra bottom
        // offset of 8.
        description.setYOffset(-10);
        setDescription(description);
        // an extra offset to give the description enough space
        setExtraBottomOffset(8);
    }

    private int[] getColors() {
        // Reads the summary stored by loadData, so it must run after loadData. ColorSet builds the
        // colors from the event count.
        return ColorSet.buildColors(summary.getEvents().size());
    }

    public boolean isNoData() {
        return this.noData;
    }

    /**
     * Reloads the window relative to the current time and reapplies the styling and the listener.
     */
    public void refresh() {
        init();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Looks up both detail views through the parent view, so the parent's hierarchy must
        // contain both IDs or the setText calls below fail on null.
        TextView webFilteringChartDetailsHeader = (TextView) ((View) getParent()).findViewById(R.id.web_view_chart_pie_description_header);
        TextView webFilteringChartDetailsDescription = (TextView) ((View) getParent()).findViewById(R.id.web_view_chart_pie_description);
        // The data object is the WebFilterStrings attached when the entry was built in loadData.
        webFilteringChartDetailsHeader.setText(((WebFilterStrings) e.getData()).getDisplayName());
        webFilteringChartDetailsDescription.setText(((WebFilterStrings) e.getData()).getInfo());
    }

    @Override
    public void onNothingSelected() {
        TextView webFilteringChartDetailsHeader = (TextView) ((View) getParent()).findViewById(R.id.web_view_chart_pie_description_header);
        TextView webFilteringChartDetailsDescription = (TextView) ((View) getParent()).findViewById(R.id.web_view_chart_pie_description);
        // Clearing both texts when the selection goes away keeps stale details from staying on
        // screen.
        webFilteringChartDetailsHeader.setText("");
        webFilteringChartDetailsDescription.setText("");
    }
}
