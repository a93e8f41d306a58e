/*
 * Shows the statistics screen. onCreate sets the layout and makes links inside the hint texts
 * tappable. onResume reloads every chart each time the screen returns to the foreground, then
 * shows or hides hints and no-data labels based on what the charts loaded. Scan reminders appear
 * only when a chart lacks data and scheduled scanning is off. The web filtering section falls back
 * to a no-data label, and the permission history section is hidden entirely below Android M. The
 * options menu offers up navigation and a help page.
 */
package com.dalvavio.smsec.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.DataStoreUtils;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import app.ui3.HelpLauncher;
import com.dalvavio.smsec.core.statistics.chart.PermissionHistoryChart;
import com.dalvavio.smsec.core.statistics.chart.ScanCounterChart;
import com.dalvavio.smsec.core.statistics.chart.ScanResultChart;
import com.dalvavio.smsec.core.statistics.chart.SevenDayWebFilteringBarChart;
import com.dalvavio.smsec.core.statistics.chart.WebFilteringPieChart;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;

/**
 * Activity to show statistic views
 */
public class StatisticsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The action bar can be absent depending on the theme, hence the null check before
        // enabling up navigation and setting the title.
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.statistic_activity_header);
        }

        this.setContentView(R.layout.statistics_activity);

        // setContentView must come first, because findViewById searches the inflated layout;
        // LinkMovementMethod makes links inside these texts respond to taps.
        TextView no_sc_reminder = findViewById(
                R.id.chart_recent_scans_scan_reminder);
        no_sc_reminder.setMovementMethod(LinkMovementMethod.getInstance());

        no_sc_reminder = findViewById(
                R.id.chart_recent_detections_scan_reminder);
        no_sc_reminder.setMovementMethod(LinkMovementMethod.getInstance());

        TextView txt = findViewById(
                R.id.chart_no_web_filtering_enabled_warning);
        txt.setMovementMethod(LinkMovementMethod.getInstance());

        txt = findViewById(R.id.permission_history_view_desc);
        txt.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.help_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            // The home button acts as up navigation by finishing this activity.
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_webhelp:
                // Opens the help page for the statistics topic; unknown items fall through to the
                // superclass.
                HelpLauncher.startHelp(this, "statistics");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cleanUp runs before any chart loads, so every load below sees the data store after it.
        DataStoreUtils.cleanUp();

        final ScanCounterChart scan_counter = findViewById(
                R.id.scan_counter_chart);
        // loadData comes before isZeroEntryFound, so the check reflects the data just loaded.
        scan_counter.loadData();

        View tv = findViewById(R.id.chart_recent_scans_scan_reminder);
        // The recent scans reminder shows only when the counter chart found a zero entry and
        // scheduled scanning is disabled.
        tv.setVisibility(scan_counter.isZeroEntryFound() && !SmSecPreferences
                .getInstance(this).getBoolean(SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE)
                ? View.VISIBLE : View.GONE);

        final ScanResultChart result_pie = findViewById(
                R.id.scan_result_chart);
        result_pie.loadData();

        // The detections reminder follows the same rule, keyed on the result pie having no data
        // instead.
        findViewById(R.id.chart_recent_detections_scan_reminder)
                .setVisibility(
                        result_pie.isNoData() && !SmSecPreferences
                                .getInstance(this).getBoolean(
                                SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE)
                                ? View.VISIBLE : View.GONE);

        // refresh the 7 day bar chart
        final SevenDayWebFilteringBarChart sevenDayWebFilterBarChart =
                (SevenDayWebFilteringBarChart) findViewById(
                R.id.web_view_chart);
        sevenDayWebFilterBarChart.refresh();

        // refresh the pie chart for the 7 day web filtering data
        final WebFilteringPieChart wfPiechart = ((WebFilteringPieChart) findViewById(
                R.id.web_view_chart_pie));
        wfPiechart.refresh();

        // Both web filtering charts are refreshed (and loaded) first. A true isNoData means there is
        // nothing to draw, and then the bar chart and the pie container are replaced by the
        // no-data label.
        boolean isEmpty = sevenDayWebFilterBarChart.isNoData();
        if (isEmpty) {
            findViewById(R.id.web_view_no_data_label)
                    .setVisibility(View.VISIBLE);
            sevenDayWebFilterBarChart.setVisibility(View.GONE);
            findViewById(R.id.web_view_chart_pie_ll)
                    .setVisibility(View.GONE);
        } else {
            findViewById(R.id.web_view_no_data_label).setVisibility(
                    View.GONE);
            // With bar data present, the pie container is still hidden on its own when the pie
            // chart loaded nothing, so the two web filtering charts can differ.
            sevenDayWebFilterBarChart.setVisibility(View.VISIBLE);
            boolean pieChartIsEmpty = wfPiechart.isNoData();
            findViewById(R.id.web_view_chart_pie_ll).setVisibility(
                    pieChartIsEmpty ? View.GONE : View.VISIBLE);
        }

        // show the web filtering hint only if the plugin is not installed
        final boolean isWebFilteringInstalled =
                WebFilterHelper2.isWebFilteringActive(this, true);
        if (!isWebFilteringInstalled) {
            findViewById(R.id.chart_no_web_filtering_enabled_warning)
                    .setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.chart_no_web_filtering_enabled_warning)
                    .setVisibility(View.GONE);
        }

        // permission chart initialization
        PermissionHistoryChart pieChartPermissionHistory = findViewById(R.id.permission_history_view_chart_pie);

        // Below API 23 the whole permission history section is hidden, including its header and
        // description, and the chart is never reloaded.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            pieChartPermissionHistory.setVisibility(View.GONE);

            findViewById(R.id.permission_history_view_chart_pie_ll)
                    .setVisibility(View.GONE);

            findViewById(R.id.permission_history_view_no_data_label).setVisibility(
                    View.GONE);

            findViewById(R.id.permission_history_view_desc)
                    .setVisibility(View.GONE);

            findViewById(R.id.permission_history_view_header)
                    .setVisibility(View.GONE);
        }else {
            // load data
            pieChartPermissionHistory.reload();

            // With no data, the label takes the place of both the chart and its container.
            if (pieChartPermissionHistory.isNoData()) {
                findViewById(R.id.permission_history_view_no_data_label).setVisibility(
                        View.VISIBLE);
                pieChartPermissionHistory.setVisibility(View.GONE);
                findViewById(R.id.permission_history_view_chart_pie_ll)
                        .setVisibility(View.GONE);
            } else {
                findViewById(R.id.permission_history_view_no_data_label).setVisibility(
                        View.GONE);
                pieChartPermissionHistory.setVisibility(View.VISIBLE);
                boolean pieChartIsEmpty = pieChartPermissionHistory.isNoData();
                findViewById(R.id.permission_history_view_chart_pie_ll).setVisibility(
                        pieChartIsEmpty ? View.GONE : View.VISIBLE);
            }
        }
    }
}
