package com.dalvavio.smsec.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.statistics.chart.OneWeekScanCounterChart;
import com.dalvavio.smsec.core.statistics.chart.OneWeekScanResultPieChart;
import com.dalvavio.smsec.core.statistics.chart.OneWeekWebFilteringPieChart;

/**
 * Shows three one-week statistics charts and opens the full statistics screen when the chart area
 * or the full report entry is tapped. onCreateView inflates the layout and registers the click
 * handler. The charts are looked up through the activity and reload their data on each onResume.
 */
public class StatisticsDashboardFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.statistics_dashboard_fragment, container, false);

        view.findViewById(R.id.one_week_statistics_area).setOnClickListener(this);
        view.findViewById(R.id.statistics_full_report).setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Charts are found through the activity rather than this fragment's view, so they must
        // already be in the activity's view hierarchy when onResume runs. Reloading on every
        // resume means returning from the full report shows current figures.
        OneWeekScanResultPieChart oneWeekScanResultPieChart = (OneWeekScanResultPieChart) getActivity()
                .findViewById(R.id.one_week_scan_result_pie_chart);
        oneWeekScanResultPieChart.loadData();

        OneWeekScanCounterChart oneWeekScanCounterChart = (OneWeekScanCounterChart) getActivity()
                .findViewById(R.id.one_week_scan_counter_chart);
        oneWeekScanCounterChart.loadData();

        OneWeekWebFilteringPieChart oneWeekWebFilteringPieChart = (OneWeekWebFilteringPieChart) getActivity()
                .findViewById(R.id.one_week_web_filtering_pie_chart);
        oneWeekWebFilteringPieChart.loadData();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Both registered views open the same StatisticsActivity; which one was tapped is
            // never checked.
            startActivity(new Intent(this.getActivity(), StatisticsActivity.class));
        }
    }

}
