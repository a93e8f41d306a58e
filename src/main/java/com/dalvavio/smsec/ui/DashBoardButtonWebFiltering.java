/*
 * Shows a dashboard button for web filtering whose info text says whether web filtering is
 * configured or is not available on the device. The constructor starts a background task that
 * checks WebFilterConfig off the main thread and maps the result to a two-value enum.
 * onPostExecute then passes that value to showConfigState, which picks the icon and text on the
 * main thread. A click resolves through getIntent, which clears a stored preference and returns
 * either the settings screen or the setup flow.
 */
package com.dalvavio.smsec.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalvavio.smsec.ProtectionSetup;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.AppSettingsStore;
import com.dalvavio.smsec.plugin.webfiltering.ui.WebfilterSettingsActivity;
import com.dalvavio.smsec.plugin.webfiltering.ui.WebFilterUi;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterConfig;

/*
 * A Dahsboardbutton for Webfiltering
 */
public class DashBoardButtonWebFiltering extends DashBoardButton {
    /**
     * Ein Button der Dashboardansicht: Webfiltering
     *
     * @param context
     * @param attrs
     */
    @SuppressLint("NewApi")
    public DashBoardButtonWebFiltering(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.wf_title);

        WebFilterStatusLoadTask task = new WebFilterStatusLoadTask(context);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public int getIconId() {
        return R.drawable.db_wf;
    }

    @Override
    public Intent getIntent() {
        Context context = getContext();
        // On every click, this preference is reset to false before the target screen is chosen.
        AppSettingsStore.getInstance(context).putBoolean(
                AppSettingsStore.PreferenceKey.PREF_NO_ACCESSIBILITY_SERVICE, false);
        ProtectionSetup ps = new ProtectionSetup(context);
        // When setup is not done, the setup intent is returned instead of the web filter settings.
        return ps.isSetUp(context) ? new Intent(getContext(), WebfilterSettingsActivity.class) : ps.getSetupIntent(context);
    }

    @Override
    public boolean isFeatureEnabled() {
        return isConfigured();
    }

    /**
     * Carries the configuration result from the background thread to the UI thread.
     */
    private enum WebFilterState {
        CONFIGURED, NOT_CONFIGURED;
    }

    private class WebFilterStatusLoadTask extends AsyncTask<Void, Void, WebFilterState> {
        private Context context;

        public WebFilterStatusLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected WebFilterState doInBackground(Void... params) {
            // Runs on a pool thread, so the configuration lookup does not block the UI.
            return (WebFilterConfig.isConfigured(context)) ? WebFilterState.CONFIGURED : WebFilterState.NOT_CONFIGURED;
        }

        @Override
        protected void onPostExecute(WebFilterState wfSettings) {
            showConfigState(wfSettings);
        }

        protected void showConfigState(WebFilterState wfSettings) {
            TextView tv = (TextView) inflateInfoView(R.layout.dashboard_button_info_ok);
            // On API 23 and above, unavailability overrides the configured state: an orange error
            // icon and a not-available text are shown whatever wfSettings holds. Below API 23, the
            // availability check is skipped.
            if (Build.VERSION.SDK_INT >= 23 && !WebFilterUi.isWebFilterAvailable(context)) {
                tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_error_orange_32dp), null, null, null);
                tv.setText(getContext().getString(R.string.webfilter_not_available));
            } else {
                // The configured and unconfigured cases share the grey info icon and differ only
                // in their text.
                if (wfSettings.equals(WebFilterState.CONFIGURED)) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_info_grey_32dp), null, null, null);
                    tv.setText(R.string.wf_enabled);
                } else {
                    tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_info_grey_32dp), null, null, null);
                    tv.setText(R.string.wf_not_enabled);
                }
            }
            setInfoView(tv);
            super.onPostExecute(wfSettings);
        }
    }
}
