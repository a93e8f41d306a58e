package com.dalvavio.smsec.core.statistics;

import android.content.Context;
import android.database.Cursor;

import com.dalvavio.simplesxl31.WebFilterStrings;
import com.dalvavio.smsec.core.statistics.model.WebFilteringDailyStats;
import com.dalvavio.smsec.core.statistics.model.WebFilteringDayEntry;
import com.dalvavio.smsec.core.statistics.model.WebFilteringEventEntry;
import com.dalvavio.smsec.core.statistics.model.WebFilteringSummary;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import logging.TraceLog;

/**
 * Reads the web filtering events that WebFilteringStats records, one row an event with the day it
 * happened. Malicious and blacklisted pages count as such; the others as warned (alert) or blocked.
 */
public class WebFilteringStatistics {

    private static final String DAY_SUMS = "SELECT SUM(malicious), "
            + "SUM(malicious = 0 AND blacklisted = 0 AND alert = 1), "
            + "SUM(malicious = 0 AND blacklisted = 0 AND alert = 0), SUM(blacklisted) "
            + "FROM webfiltering WHERE timestamp = ?";

    /**
     * One entry a day from start to end, both included.
     */
    public static WebFilteringDailyStats getDailyStats(Context context, Date start, Date end) {
        List<WebFilteringDayEntry> entries = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        String last = dayString(end);
        while (true) {
            String date = dayString(day.getTime());
            int[] sums = query(context, DAY_SUMS, new String[]{date}, 4);
            entries.add(new WebFilteringDayEntry(day.getTime(), sums[0], sums[1], sums[2], sums[3]));
            if (date.compareTo(last) >= 0) {
                break;
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return new WebFilteringDailyStats(entries);
    }

    /**
     * The events from start to end by web category; events of no known category are left out.
     */
    public static WebFilteringSummary getSummary(Context context, Date start, Date end) {
        List<WebFilteringEventEntry> events = new ArrayList<>();
        try (Cursor cursor = ScanStatistics.getInstance().getDatabase(context).rawQuery(
                "SELECT type, COUNT(*) FROM webfiltering WHERE type IS NOT NULL AND timestamp >= ? AND timestamp <= ? "
                        + "GROUP BY type ORDER BY type", new String[]{dayString(start), dayString(end)})) {
            while (cursor.moveToNext()) {
                WebFilterStrings category = WebFilterStrings.getWebFilterStrings(cursor.getInt(0));
                if (category != null) {
                    events.add(new WebFilteringEventEntry(category, cursor.getInt(1)));
                }
            }
        } catch (Exception error) {
            TraceLog.logErrorWithTagAndThrowable("WebFilteringStatistics", "reading statistics failed.", error);
        }
        return new WebFilteringSummary(events);
    }

    private static int[] query(Context context, String sql, String[] args, int columns) {
        int[] sums = new int[columns];
        try (Cursor cursor = ScanStatistics.getInstance().getDatabase(context).rawQuery(sql, args)) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < columns; i++) {
                    sums[i] = cursor.getInt(i);
                }
            }
        } catch (Exception error) {
            TraceLog.logErrorWithTagAndThrowable("WebFilteringStatistics", "reading statistics failed.", error);
        }
        return sums;
    }

    /**
     * The day as the table stores it: SQLite's CURRENT_DATE, in UTC.
     */
    private static String dayString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
