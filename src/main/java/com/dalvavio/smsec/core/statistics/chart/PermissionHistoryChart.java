/*
 * Pie chart of permission grants and revocations, filled on construction and again on each reload.
 * loadData sums the counts from PermissionStatistics into two labelled slices and stores each
 * slice's description string id as entry data. The chart listens to its own selections:
 * onValueSelected reads that id back and fills a header and a text view in the parent, and
 * onNothingSelected clears them. isNoData reports when both counts were zero.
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
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dalvavio.smsec.common.resources.R;
import com.dalvavio.smsec.core.statistics.ColorSet;
import com.dalvavio.smsec.core.statistics.PermissionStatistics;
import com.dalvavio.smsec.core.statistics.data.PermissionHistoryEntry;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;

public class PermissionHistoryChart extends PieChart implements OnChartValueSelectedListener {
    /**
     * Set by each loadData: true when grants and revocations both summed to zero.
     */
    private boolean noData = false;

    public PermissionHistoryChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public PermissionHistoryChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    private void loadData() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        int granted = 0;
        int revoked = 0;

        for (PermissionHistoryEntry d : PermissionStatistics.getSummary(getContext(), 1).getEntries()) {
            granted += d.getGrantedCount();
            revoked += d.getRevokedCount();
        }
        // When both sums are zero, no data set is built; only noData is set and the legend and
        // description are configured.
        if ((granted > 0) || (revoked > 0)) {
            // The third argument stores the description string id as entry data; onValueSelected
            // compares against it to tell which slice was picked.
            entries.add(new PieEntry(granted, getContext().getString(R.string.chart_permission_history_chart_legend_granted),
                    R.string.chart_permission_history_chart_desc_granted));
            entries.add(new PieEntry(revoked, getContext().getString(R.string.chart_permission_history_chart_legend_revoked),
                    R.string.chart_permission_history_chart_desc_revoked));

            setEntryLabelColor(Color.BLACK);
            setEntryLabelTextSize(10);

            PieDataSet dataSet = new PieDataSet(entries, "");

            dataSet.setColors(getColors());
            dataSet.setValueTextSize(10);
            dataSet.setValueFormatter(new DefaultValueFormatter(0));

            PieData pieChartData = new PieData();
            pieChartData.setValueTextColor(Color.BLACK);
            pieChartData.setDataSet(dataSet);
            this.setData(pieChartData);
            // Cleared explicitly, so a reload that finds data after an empty load resets the flag.
            noData = false;
        } else {
            noData = true;
        }

        getLegend().setEnabled(false);
        getLegend().setTextColor(Color.BLACK);
        getLegend().setWordWrapEnabled(false);
        Legend legend = getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);

        setupDescription();

        // In the constructor the view has not been laid out yet, so getHeight() is 0 and the
        // minimum height becomes 20; on reload it is the current height plus 20.
        setMinimumHeight(getHeight() + 20);
        setRotationEnabled(false);
    }

    /**
     * Reads the data, then registers this chart as its own selection listener.
     */
    private void initChart() {
        loadData();
        getColors();
        setOnChartValueSelectedListener(this);
    }

    private void setupDescription() {
        ChartDescription description = new ChartDescription(getContext(), R.string.chart_permission_history_Description);
        description.setYOffset(-10f);
        setDescription(description);
        setExtraBottomOffset(8f);
    }

    /**
     * Returns the first two palette colors; the granted slice gets the first and the revoked slice
     * the second.
     */
    private int[] getColors() {
        return ColorSet.buildColors(2);
    }

    /**
     * Lets callers check whether the last load found any grants or revocations.
     */
    public boolean isNoData() {
        return noData;
    }

    /**
     * Runs the whole setup again, reading fresh statistics.
     */
    public void reload() {
        initChart();
    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {
        // Requires the parent to be a View that holds both text views; otherwise the lookup
        // returns null and the setText calls below fail.
        TextView description = (TextView) ((View) getParent()).findViewById(R.id.ph_view_chart_pie_description);
        TextView descriptionHeader = (TextView) ((View) getParent()).findViewById(R.id.ph_view_chart_pie_description_header);

        // Any slice whose data is not the granted id, which here means the revoked slice, takes
        // the else branch.
        if ((int) entry.getData() == R.string.chart_permission_history_chart_desc_granted) {
            descriptionHeader.setText(R.string.chart_permission_history_chart_legend_granted);
            description.setText(R.string.chart_permission_history_chart_desc_granted);
        } else {
            descriptionHeader.setText(R.string.chart_permission_history_chart_legend_revoked);
            description.setText(R.string.chart_permission_history_chart_desc_revoked);
        }
    }

    @Override
    public void onNothingSelected() {
        TextView description = (TextView) ((View) getParent()).findViewById(R.id.ph_view_chart_pie_description);
        TextView descriptionHeader = (TextView) ((View) getParent()).findViewById(R.id.ph_view_chart_pie_description_header);

        // Empty strings clear both views when the selection is removed.
        descriptionHeader.setText("");
        description.setText("");
    }


}
