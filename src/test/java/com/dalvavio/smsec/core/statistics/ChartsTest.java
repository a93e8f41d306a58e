package com.dalvavio.smsec.core.statistics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.simplesxl31.WebFilterStrings;
import com.dalvavio.smsec.core.statistics.chart.OneWeekScanResultPieChart;
import com.dalvavio.smsec.core.statistics.chart.PermissionHistoryChart;
import com.dalvavio.smsec.core.statistics.chart.ScanCounterChart;
import com.dalvavio.smsec.core.statistics.chart.ScanResultChart;
import com.dalvavio.smsec.core.statistics.chart.SevenDayWebFilteringBarChart;
import com.dalvavio.smsec.core.statistics.chart.WebFilteringPieChart;
import com.dalvavio.smsec.core.statistics.data.ScanCounterEntry;
import com.dalvavio.smsec.core.statistics.model.WebFilteringEventEntry;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChartsTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /** The statistics singleton keeps its database open beyond a test. */
    @Before
    @After
    public void resetStatistics() {
        ReflectionHelpers.setStaticField(ScanStatistics.class, "instance", null);
    }

    private static BarEntry last(IBarDataSet set) {
        return set.getEntryForIndex(set.getEntryCount() - 1);
    }

    @Test
    public void scanChartsShowThisWeeksScansAndResults() {
        ScanStatistics stats = ScanStatistics.getInstance();
        stats.writeScanCount(context, ScanStatistics.ScanType.FULL_DEVICE);
        stats.writeScanCount(context, ScanStatistics.ScanType.FULL_DEVICE);
        stats.writeScanCount(context, ScanStatistics.ScanType.ON_INSTALL);
        stats.writeScanResult(context, 5, 0, 1, 2);

        ScanCounterChart counter = new ScanCounterChart(context, null);
        assertEquals(0f, last(counter.getData().getDataSetByIndex(0)).getX(), 0f);
        assertEquals(2f, last(counter.getData().getDataSetByIndex(0)).getY(), 0f);
        assertEquals(1f, last(counter.getData().getDataSetByIndex(1)).getY(), 0f);
        assertTrue(counter.isZeroEntryFound());

        ScanResultChart results = new ScanResultChart(context, null);
        assertArrayEquals(new float[]{5, 0, 1, 2}, results.getData().getDataSetByIndex(0).getEntryForIndex(0).getYVals(), 0f);

        // The dashboard pie counts every result that is not clean as a detection.
        OneWeekScanResultPieChart pie = new OneWeekScanResultPieChart(context, null);
        assertEquals("3 detections this week", pie.getDescription().getText());
    }

    @Test
    public void rowsCountInTheWeekTheyFallIn() {
        ScanStatistics.getInstance().getDatabase(context).execSQL(
                "INSERT INTO scanCounter (scanType, timestamp) VALUES (1, datetime('now', '-8 days'))");
        List<ScanCounterEntry> weeks = ScanStatistics.getScanCounterSummary(context, 4).getEntries();
        assertEquals(0, weeks.get(0).getFullDeviceScans());
        assertEquals(1, weeks.get(1).getWeeksAgo());
        assertEquals(1, weeks.get(1).getFullDeviceScans());
        assertEquals(0, weeks.get(2).getFullDeviceScans());
    }

    @Test
    public void webFilteringChartsSplitEventsByKindAndCategory() {
        WebFilteringStats.recordMalicious(context, true);
        WebFilteringStats.recordWebType(context, WebFilterStrings.ADULT.getSxlCategory(), true);
        WebFilteringStats.recordWebType(context, WebFilterStrings.ADULT.getSxlCategory(), false);
        WebFilteringStats.recordBlacklisted(context);

        SevenDayWebFilteringBarChart days = new SevenDayWebFilteringBarChart(context, null);
        assertFalse(days.isNoData());
        assertEquals(7, days.getData().getDataSetByIndex(0).getEntryCount());
        // malicious, warned, blocked, blacklisted
        assertArrayEquals(new float[]{1, 1, 1, 1}, last(days.getData().getDataSetByIndex(0)).getYVals(), 0f);

        WebFilteringPieChart categories = new WebFilteringPieChart(context, null);
        assertFalse(categories.isNoData());
        List<WebFilteringEventEntry> events = WebFilteringStatistics.getSummary(context,
                new java.util.Date(System.currentTimeMillis() - 6 * 86400000L), new java.util.Date()).getEvents();
        assertEquals(1, events.size());
        assertEquals(WebFilterStrings.ADULT, events.get(0).getWebFilterString());
        assertEquals(2, events.get(0).getCount());
        assertEquals(2f, categories.getData().getDataSet().getEntryForIndex(0).getY(), 0f);
    }

    @Test
    public void permissionChartShowsGrantedAndRevoked() {
        assertTrue(new PermissionHistoryChart(context, null).isNoData());

        PermissionHistoryStats.record(context, 3, 1);
        PieData data = new PermissionHistoryChart(context, null).getData();
        assertEquals(3f, data.getDataSet().getEntryForIndex(0).getY(), 0f);
        assertEquals(1f, data.getDataSet().getEntryForIndex(1).getY(), 0f);
    }
}
