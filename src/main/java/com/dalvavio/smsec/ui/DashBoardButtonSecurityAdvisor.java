/*
 * Dashboard button for the security advisor that counts unsecure checks on a background thread
 * right after construction and then shows the result in its info view. IssueCountTask walks every
 * advisor item and counts those that apply to the device and report UNSECURE. Back on the main
 * thread it installs either an orange warning with a pluralized count or a green check with a
 * no-issue text.
 */
package com.dalvavio.smsec.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.plugin.securityadvisor.SecurityAdvisorActivity;
import com.dalvavio.smsec.plugin.securityadvisor.checks.SecurityCheck;

/**
 * Button for security advisor.
 *
 */
public class DashBoardButtonSecurityAdvisor extends DashBoardButton {
    @SuppressLint("NewApi")
    public DashBoardButtonSecurityAdvisor(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.string.sa_app_name);
        new IssueCountTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public int getIconId() {
        return R.drawable.db_security;
    }

    @Override
    public Class<? extends Activity> getActivityToStart() {
        return SecurityAdvisorActivity.class;
    }

    @Override
    public boolean isFeatureAvailable() {
        return true;
    }

    private class IssueCountTask extends AsyncTask<Void, Void, Integer> {
        private Context context;

        public IssueCountTask(Context context) {
            // The caller's context is kept as given and used for both the checks and the
            // resources.
            this.context = context;
        }

        @Override
        protected Integer doInBackground(Void... unused) {
            return countIssues();
        }

        protected Integer countIssues(Void... unused) {
            int count = 0;
            for (SecurityAdvisorActivity.AdvisorItem adv : SecurityAdvisorActivity.AdvisorItem.values()) {
                // Items that do not apply are skipped and never add to the count; for example,
                // four applicable items of which one is UNSECURE give 1.
                if (adv.isApplicable(context)) {
                    if (adv.getState(context) == SecurityCheck.State.UNSECURE) {
                        count++;
                    }
                }
            }
            return count;
        }

        @Override
        protected void onPostExecute(Integer count) {
            showIssueCount(count);
        }

        protected void showIssueCount(Integer issueCount) {
            TextView tv = (TextView) inflateInfoView(R.layout.dashboard_button_info_ok);
            String info;
            Drawable icon;
            // Zero is the only value that takes the no-issue branch, since the count cannot be
            // negative.
            if (issueCount > 0) {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_error_orange_32dp);
                info = context.getResources()
                        .getQuantityString(R.plurals.dash_board_button_info_security_advisor_issues, issueCount,
                                issueCount);
            } else {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_check_circle_green_32dp);
                info = context.getResources().getString(R.string.dash_board_button_info_security_advisor_no_issue);
            }
            tv.setText(info);
            tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            setInfoView(tv);
            // Calls AsyncTask's own onPostExecute, which adds nothing to the display.
            super.onPostExecute(issueCount);
        }
    }
}
