package com.dalvavio.smsec.core.statistics.chart;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.dalvavio.smsec.core.resources.R;
import com.dalvavio.smsec.core.statistics.ColorSet;
import com.dalvavio.smsec.core.statistics.WebFilteringStatistics;
import com.dalvavio.smsec.core.statistics.model.WebFilteringDailyStats;
import com.dalvavio.smsec.core.statistics.model.WebFilteringDayEntry;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Bar chart presenting the web filtering events of the last 7 days
 */
public class SevenDayWebFilteringBarChart extends BarChart {

    private boolean noData = false;

    private Date endDate;
    private Date startDate;

    private WebFilteringDailyStats statistics;

    /**
     * Holds the highest single-day total. It is never reset, so across refresh() calls it can only
     * grow.
     */
    int maxTotal = 0;

    public SevenDayWebFilteringBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SevenDayWebFilteringBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * configure the x-axis, the legend and the description of the chart, called from init()
     */
    private void configureChart() {
        getXAxis().setDrawGridLines(false);
        getXAxis().setDrawAxisLine(false);
        getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                // The formatter is cached per enum constant, so the locale from the first call is
                // kept.
                DateFormat dateFormatter = StatisticsDateFormats.DATEFORMAT_DAY_SHORT.getDateFormatLocalized(getContext());
                // Bar x values are positions in getDayEntries() (0..n-1, from count in
                // loadData()), so the axis value indexes that list directly. The field is read at
                // draw time, so after refresh() the new list is used.
                List<WebFilteringDayEntry> dayEntries = statistics.getDayEntries();
                int index = (int) v;
                if (index < 0 || index >= dayEntries.size()) {
                    return "";
                }
                WebFilteringDayEntry webFilteringEntry = dayEntries.get(index);
                return dateFormatter.format(webFilteringEntry.date);
            }
        });

        // configure the legend text
        getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        getLegend().setOrientation(Legend.LegendOrientation.HORIZONTAL);
        getLegend().setTextSize(14);

        // configure the description below the bar chart
        setDescription(new ChartDescription(getContext(), R.string.chart_seven_day_web_view_chart_Description));
        setScaleEnabled(false);
        // give the space to display the full description
        setExtraBottomOffset(40);
    }

    /**
     * configure the axes of the bar chart
     */
    private void configureAxes() {
        getAxisLeft().setAxisMinimum(0);
        getAxisLeft().setGranularity(1f);

        getAxisRight().setEnabled(false);
    }

    /**
     * load the stored chart data into the view
     */
    private void loadData() {
        // get the stored web-filtering statistics
        statistics = WebFilteringStatistics.getDailyStats(getContext(), startDate, endDate);

        // create the bar charts and fill it with stored data
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();

        int count = 0;
        int sum = 0;
        // With no day entries no data set is built. Any data set from an earlier load stays in the
        // chart, and noData becomes true.
        if (statistics.getDayEntries().size() > 0) {
            for (WebFilteringDayEntry webFilteringEntry : statistics.getDayEntries()) {
                values.add(new BarEntry(
                        count,
                        new float[]{
                                webFilteringEntry.malicious,
                                webFilteringEntry.warn,
                                webFilteringEntry.block,
                                webFilteringEntry.blacklisted
                        }
                ));
                // Per-day total of all four categories. For example, 2 malicious, 1 warn, 0 block
                // and 3 blacklisted gives 6.
                maxTotal = Math.max(maxTotal, webFilteringEntry.warn + webFilteringEntry.block + webFilteringEntry.malicious + webFilteringEntry.blacklisted);
                sum += webFilteringEntry.warn + webFilteringEntry.block + webFilteringEntry.malicious + webFilteringEntry.blacklisted;
                count++;
            }
            BarDataSet barDataSet = new BarDataSet(values, "");
            barDataSet.setStackLabels(getLabels());
            barDataSet.setColors(getColors());
            barDataSet.setDrawValues(false);
            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);

            BarData data = new BarData(dataSets);
            setData(data);
            setFitBars(true);
            setTouchEnabled(false);
        }
        // True when every count is zero, even if day entries exist.
        this.noData = !(sum > 0);
        invalidate();
    }

    /**
     * setDateRange() must run before loadData(), which queries that range. configureLegend() runs
     * after configureChart() and overrides its description and its left/bottom legend placement
     * with right/top.
     */
    private void init() {
        // set startDate and endDate
        setDateRange();

        // prepare and fill the chart with content
        loadData();

        // apply axis configuration
        configureAxes();

        // apply chart style configuration
        configureChart();
        configureLegend();
    }

    /**
     * configure the text around the bar chart like legend and description
     */
    private void configureLegend() {
        // configure the description below the bar chart
        ChartDescription description = new ChartDescription(getContext(), R.string.chart_last_seven_day_Description);
        description.setYOffset(-40);
        setDescription(description);

        getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        getLegend().setOrientation(Legend.LegendOrientation.HORIZONTAL);
        getLegend().setTextSize(14);
        getLegend().setDrawInside(true);
    }

    /**
     * Covers seven calendar days, today and the six before it. Both ends keep the current time of
     * day, so 10:00 today gives a start of 10:00 six days earlier.
     */
    private void setDateRange() {
        Calendar calendar = Calendar.getInstance();
        endDate = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        startDate = calendar.getTime();
    }

    /**
     * The order must match the stack values: malicious, warn, block, blacklisted.
     */
    private int[] getColors() {
        return new int[]{
                ColorSet.WebFilteringEventColor.MALICIOUS.getColor(getContext()),
                ColorSet.WebFilteringEventColor.WARN.getColor(getContext()),
                ColorSet.WebFilteringEventColor.BLOCK.getColor(getContext()),
                ColorSet.WebFilteringEventColor.BLACKLISTED.getColor(getContext())
        };
    }

    /**
     * Same order as the stack values and getColors().
     */
    private String[] getLabels() {
        return new String[]{
                getContext().getResources().getString(R.string.chart_seven_day_web_view_chart_legend_malicious),
                getContext().getResources().getString(R.string.chart_seven_day_web_view_chart_legend_warn),
                getContext().getResources().getString(R.string.chart_seven_day_web_view_chart_legend_block),
                getContext().getResources().getString(R.string.chart_seven_day_web_view_chart_legend_blacklisted)
        };
    }

    public boolean isNoData() {
        return this.noData;
    }

    /**
     * Recomputes the seven-day window up to now, then reloads and reconfigures the chart.
     */
    public void refresh() {
        init();
    }

    public enum StatisticsDateFormats {
        // Short day format, used as legend for the x-axis. Directly parsable with SimpleDateFormat.
        // Example: Jun 7
        DATEFORMAT_DAY_SHORT("MMM d"),

        // Short day format with year. Directly parsable with SimpleDateFormat.
        // Example: Jun 7 2016
        DATEFORMAT_DAY_SHORT_WITH_YEAR("MMM d y");


        private final String mDateFormat;
        /**
         * Built lazily on first use and reused afterwards. Later calls with another context or
         * locale still get the first formatter.
         */
        private SimpleDateFormat mDateFormatResult = null;

        /**
         * The simplified date format is already valid.
         * It is only necessary to tell for which language it should be used.
         *
         * @param mDateFormat SimpleDateFormat pattern
         */
        StatisticsDateFormats(String mDateFormat) {
            this.mDateFormat = mDateFormat;
        }

        public DateFormat getDateFormatLocalized(Context context) {

            if (mDateFormatResult == null) {
                // Get Locale according to Build-Version
                Locale locale = null;
                // Configuration.getLocales() exists only from API 24 (N). Older versions have only
                // the single locale field.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // Do it deprecated way
                    locale = context.getResources().getConfiguration().locale;
                } else {
                    // Do it new way
                    locale = context.getResources().getConfiguration().getLocales().get(0);
                }

                mDateFormatResult = new SimpleDateFormat(mDateFormat, locale);
            }
            return mDateFormatResult;
        }
    }
}
