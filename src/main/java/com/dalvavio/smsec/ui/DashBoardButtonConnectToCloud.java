/*
 * Dashboard button for the cloud whose click target and info text depend on the cloud's activation
 * and management state. While attached to a window it listens for sync events: a sync start swaps
 * the info area for a spinner, and a sync finish rebuilds the info text through updateInfo half a
 * second later. Both listeners post through Handlers created with the view, so the view changes
 * run on that thread's looper. A click opens activation when the cloud is not activated, and cloud
 * settings otherwise. Within 15 minutes of an unenrollment it shows a toast instead.
 */
package com.dalvavio.smsec.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.cloud.sync.events.SyncFinishedListener;
import com.dalvavio.cloud.sync.events.SyncStartedListener;
import com.dalvavio.mobile.msgbox.MessageBoxCounter;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.cloud.CloudStatus;
import com.dalvavio.smsec.cloud.service.CloudEventRegistry;
import com.dalvavio.smsec.cloud.service.CloudListenerRegistry;
import com.dalvavio.smsec.cloud.service.CloudManager;
import com.dalvavio.smsec.cloud.ui.ActivationActivity;
import com.dalvavio.smsec.cloud.ui.CloudSettingsActivity;
import com.dalvavio.smsec.core.datastore.AppSettingsStore;
import com.dalvavio.smsec.core.datastore.AppSettingsStore.PreferenceKey;
import com.dalvavio.smsec.plugin.scanner.ScanStartFragment;

import java.util.Calendar;

/**
 * This button has two states:
 * Cloud is not setup => this connects to cloud and opens activation
 * Cloud is already setup => this open the Settings menu for cloud
 *
 */

public class DashBoardButtonConnectToCloud extends DashBoardButton {

    /**
     * These are created once per view, so the same instances are registered on attach and removed
     * on detach.
     */
    private final SyncFinishedListener syncListener = new CloudSyncRefresher();
    private final SyncStartedListener connectionListener = new CloudSpinnerCallback();
    private int statusCode = 0;

    public DashBoardButtonConnectToCloud(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.dash_board_button_cloud_title);
        // The initial info text is built at once; later rebuilds come from CloudSyncRefresher.
        updateInfo();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each listener goes into both registries, and onDetachedFromWindow removes the same four
        // registrations, so a detached button stops reacting to syncs.
        CloudEventRegistry.register(connectionListener);
        CloudEventRegistry.register(syncListener);
        CloudListenerRegistry.register(syncListener);
        CloudListenerRegistry.register(connectionListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        CloudEventRegistry.unregister(connectionListener);
        CloudEventRegistry.unregister(syncListener);
        CloudListenerRegistry.unregister(syncListener);
        CloudListenerRegistry.unregister(connectionListener);
    }

    @Override
    public Class<? extends Activity> getActivityToStart() {

        final Class<? extends Activity> ret;

        // Activation is checked first, so a device that is not activated gets the activation
        // screen whatever unenrollment timestamp is stored.
        if (!CloudStatus.getInstance(getContext()).isActivated()) {
            ret = ActivationActivity.class;
        } else if (isUnenrollmentInProgress()) {
            Toast.makeText(getContext(), R.string.dash_board_button_cloud_unenrollment_in_progress, Toast.LENGTH_SHORT).show();
            // While the unenrollment window lasts, no activity class is returned and only the
            // toast appears.
            ret = null;
        } else {
            ret = CloudSettingsActivity.class;
        }
        return ret;
    }

    private boolean isUnenrollmentInProgress() {
        // A stored 0 means that no unenrollment has been recorded.
        long unenrollmentTimeStamp = AppSettingsStore.getInstance(getContext()).getLong(PreferenceKey.CLOUD_UNENROlLMENT_TIMESTAMP, 0L);

        if (unenrollmentTimeStamp != 0L) {
            final Calendar now = Calendar.getInstance();
            long currentTime = now.getTimeInMillis();
            // This is true for 15 minutes (900000 ms) after the stored time. For example, an
            // unenrollment at time T checked at T+10 min gives T-5 min < T, so the unenrollment is
            // still in progress.
            return (currentTime - 15 * 60 * 1000) < unenrollmentTimeStamp;
        }

        return false;
    }

    @Override
    public int getIconId() {
        return R.drawable.db_managed;
    }

    /**
     * Updates the status info shown.
     */
    protected void updateInfo() {
        // A new info view is inflated on each call and replaces the current one, including a sync
        // spinner.
        TextView infoView = (TextView) inflateInfoView(R.layout.dashboard_button_info_ok);

        if (!CloudStatus.getInstance(getContext()).isActivated()) {
            final String infoText = getContext().getString(R.string.dash_board_button_cloud_info);
            infoView.setText(infoText);
        } else {
            // Home-managed devices show only the last-sync time under the home-managed title.
            if (!AppSettingsStore.getInstance(getContext()).isHomeManaged()) {

                // The not-enrolled text appears only when the device is neither enrolled nor
                // cloud-managed; either flag alone leads to the managed branch.
                if (!CloudManager.getInstance(getContext()).isEnrolled()&& !AppSettingsStore.getInstance(getContext()).isCloudManaged()) {
                    infoView.setText(getContext().getString(R.string.cloud_status_not_enrolled_title));
                }else {
                    // cloud management enrolled

                    long latestMsgTS = AppSettingsStore.getInstance(getContext()).getLong(
                            PreferenceKey.CLOUD_MESSAGES_LAST_DISPLAYED);
                    // The last-displayed timestamp is both the cutoff for counting newer
                    // message-box messages and the time shown as last sync.
                    int msg = MessageBoxCounter.countMessagesSince(getContext(), latestMsgTS);

                    // title DashboardItem
                    TextView tv = (TextView) findViewById(R.id.dash_board_button_title);
                    tv.setText(R.string.dash_board_button_cloud_managed);

                    // Infotext
                    String s;
                    if (msg == 0)
                        s = getContext().getString(R.string.cloud_messages_zero);
                    else s = getContext().getString(R.string.cloud_messages, msg);

                    // With a non-zero timestamp, the count text and the formatted last-sync line
                    // are joined by a newline. A zero timestamp shows only the last-sync line with
                    // "--".
                    if (latestMsgTS == 0)
                        s = getContext().getString(R.string.cloud_last_sync, "--");
                    else
                        s = s + "\n" + getContext().getString(R.string.cloud_last_sync, ScanStartFragment.formatTimestamp(getContext(), latestMsgTS));
                    infoView.setText(s);
                }

            } else {

                TextView tv = (TextView)findViewById(R.id.dash_board_button_title);
                tv.setText(R.string.dash_board_button_home_managed);

                long latestSyncTS = AppSettingsStore.getInstance(getContext()).getLong(
                        PreferenceKey.CLOUD_MESSAGES_LAST_DISPLAYED);
                String s;
                if (latestSyncTS == 0)
                    s = getContext().getString(R.string.cloud_last_sync, "--");
                else
                    s = getContext().getString(R.string.cloud_last_sync, ScanStartFragment.formatTimestamp(getContext(), latestSyncTS));
                infoView.setText(s);
            }
        }

        // Every branch gets the grey info icon before the view is installed.
        infoView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_info_grey_32dp), null, null, null);
        setInfoView(infoView);
    }

    /**
     * Gets the text color of the spinner text.
     *
     * @return the text color
     */
    protected int getTextColor() {
        // This returns a color resource id, which run resolves with ContextCompat.getColor.
        return R.color.secondary_text_default_material_light;
    }

    @Override
    public boolean isButtonEnabled() {
        return isConfigured();
    }

    /**
     * The Handler is created together with the button, so run executes on the looper of the thread
     * that built the view.
     */
    protected class CloudSpinnerCallback implements SyncStartedListener, Runnable {
        private final Handler handler = new Handler();

        @Override
        public void run() {
            // replace the "last sync" info with a spinner
            ViewGroup infoView = (ViewGroup) inflateInfoView(R.layout.dashboard_button_info_spinner);
            TextView tv = (TextView) infoView.findViewById(R.id.spinner_text);

            // adapt the text color
            if (tv != null) {
                tv.setTextColor(ContextCompat.getColor(getContext(), getTextColor()));
            }
            setInfoView(infoView);
        }

        @Override
        public void onSyncStarted() {
            handler.post(this);
        }
    }

    protected class CloudSyncRefresher implements SyncFinishedListener, Runnable {

        private final Handler handler = new Handler();

        @Override
        public void onSyncFinished(int statusCode) {
            // The status code is ignored. The info is rebuilt 500 ms later whatever the outcome,
            // which also replaces the spinner.
            handler.postDelayed(this, 500);
        }

        @Override
        public void run() {
            updateInfo();
        }
    }

}
