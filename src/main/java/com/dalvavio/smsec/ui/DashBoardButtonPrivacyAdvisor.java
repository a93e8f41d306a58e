/*
 * Dashboard button for the privacy advisor that counts installed packages that are monitored but
 * not whitelisted, then shows that count in its info view. The constructor starts the count task
 * on the thread pool executor, so it runs in parallel with other dashboard tasks instead of
 * queueing on AsyncTask's serial executor. The task hands its result back on the main thread,
 * where the info view is inflated and installed.
 */
package com.dalvavio.smsec.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.apps.AppFilter;
import com.dalvavio.smsec.core.packages.PackageListProvider;
import com.dalvavio.smsec.plugin.privacyadvisor.PrivacyAdvisorActivity;

import java.util.Iterator;

/**
 * Button for privacy advisor.
 *
 */
public class DashBoardButtonPrivacyAdvisor extends DashBoardButton {
    @SuppressLint("NewApi")
    public DashBoardButtonPrivacyAdvisor(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.string.pa_app_name);
        new PrivacyAdvisorCountTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public int getIconId() {
        return R.drawable.db_privacy;
    }

    @Override
    public Class<? extends Activity> getActivityToStart() {
        return PrivacyAdvisorActivity.class;
    }

    @Override
    public boolean isFeatureAvailable() {
        // Availability follows the inherited configuration check instead of being fixed.
        return isConfigured();
    }

    private class PrivacyAdvisorCountTask extends AsyncTask<Void, Void, Integer> {
        private final Context context;

        public PrivacyAdvisorCountTask(Context context) {
            // Only the application context is kept, so the running task does not hold on to the
            // caller's context, such as an activity.
            this.context = context.getApplicationContext();
        }

        @Override
        protected Integer doInBackground(Void... unused) {
            Integer count;
            try {
                count = countUnsafeApps();
            } catch (Exception e) {
                // Any exception from listing or filtering packages gives a count of zero, so the
                // button still gets its info text.
                count = 0;
            }
            return count;
        }

        protected Integer countUnsafeApps(Void... unused) {
            Iterator<PackageInfo> iterator = PackageListProvider.getInstalledPackages(context, 0).iterator();
            // The result is the number of matching packages
            int count = 0;

            while (iterator.hasNext()) {
                PackageInfo packageInfo = iterator.next();
                // A package counts only if both checks pass; for example, five monitored packages
                // of which two are whitelisted give 3.
                if (AppFilter.isMonitored(packageInfo)) {
                    if (!AppFilter.isWhitelisted(packageInfo)) {
                        count++;
                    }
                }
            }
            return count;
        }

        @Override
        protected void onPostExecute(Integer count) {
            showAppCount(count);
        }

        protected void showAppCount(Integer count) {
            TextView tv = (TextView) inflateInfoView(R.layout.dashboard_button_info_ok);
            // The count both selects the plural form and fills the placeholder.
            String info = context.getResources().getQuantityString(R.plurals.dash_board_button_info_privacy_advisor,count, count);
            tv.setText(info);
            tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat
                    .getDrawable(context, R.drawable.ic_info_grey_32dp), null, null, null);
            setInfoView(tv);
            super.onPostExecute(count);
        }
    }
}
