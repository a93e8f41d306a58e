/*
 * Drives device enrollment on top of CloudActivator and reacts to the activation outcome. execute
 * skips the whole flow and reports 0 when enrollment is already marked done; otherwise the base
 * class runs the activation and calls back into onResponseAccepted, onActivationSucceeded or
 * onActivationFailed. On success the server response is copied into CloudSettings, the sync
 * directories are created and scanning and synchronization are started. On failure every
 * enrollment field is blanked and an error screen is shown. One lazily created SmsecRequestOptions
 * instance is shared by all the callbacks that read the server response.
 */
package app.cloud2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.cloud.ui.CloudComErrorActivity;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationDisplay;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;
import com.dalvavio.smsec.plugin.securityadvisor.ESecurityAdvisorCheck;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.activation.ActivationHelper;
import app.command.CommandHandler;
import app.command.CommandHandlerFactory;
import app.rest.CloudActivator;
import api.ServerResponse;
import api.RestConfig;
import app.startup.CloudSyncState;
import command.CommandStarter;
import com.dalvavio.analytics.LegacyAnalytics;
import logging.TraceLog;

public class EnrollmentTask extends CloudActivator {
    /**
     * Created on the first createResponseParser call and kept for the task's lifetime, so
     * storeSettings and onResponseAccepted read the same parser instance.
     */
    private SmsecRequestOptions responseParser = null;

    public EnrollmentTask(Context context) {
        super(context);
    }

    /**
     * Creates the temp directory, then one subdirectory of the sync directory per topic type. The
     * mkdirs results are ignored, so a repeat call leaves existing directories as they are.
     */
    private void prepareDirectories() {
        CloudSyncState.getInstance(getContext()).getTempDirectory().mkdirs();
        File syncDirectory = CloudSyncState.getInstance(getContext()).getSyncDirectory();
        for (String type : CloudSyncState.getInstance(getContext()).getTopicTypes()) {
            new File(syncDirectory, type).mkdirs();
        }
    }

    /**
     * Copies the parsed server response into CloudSettings. The certificate name and organization
     * are written only when config is missing; the device id, API version and sync URL are written
     * every time.
     */
    private void storeSettings() {
        CloudSettings pref = CloudSettings.getInstance(getContext());
        if (isConfigMissing()) { // if config is missing, get cn and o from server
            pref.setActivationCn(createResponseParser().getCertCommonName());
            pref.setActivationO(createResponseParser().getCertOrganization());
        }
        pref.setServerDeviceId(createResponseParser().getDeviceId());
        pref.setSupportedProto(createResponseParser().getApiVersion());
        pref.setSyncUrl(createResponseParser().getUrl());
        // The check-in URI stays while the device is enrolled: the user attestations lie beside it
        // (UserActivityVerificationRepository). A failed enrollment or a decommission clears it.
        pref.setAutoEnrollmentData(""); // reset auto enrollment data
    }

    @Override
    public RestConfig createRestConfig() {
        // The same CloudSettings singleton serves both as the REST configuration and as the store
        // that the callbacks write to.
        return CloudSettings.getInstance(getContext());
    }

    @Override
    public JSONObject createActivationJson() throws JSONException {
        // EnrollmentRequest fixes the app identifier and takes the installation id from
        // CloudSettings. getEmail and getDeviceId are inherited from the base class.
        return new EnrollmentRequest(getContext()).buildActivationJson(getEmail(), getDeviceId());
    }

    @Override
    public String getApiVersion() {
        return "v2";
    }

    @Override
    public void onActivationFailed() {
        // The analytics event fires only for the MTD enrollment type. Calling equals on the
        // literal keeps a null stored type from throwing.
        if ("MTD".equals(CloudSettings.getInstance(getContext()).getEnrollmentType())) {
            LegacyAnalytics.trackEvent("IntuneEnrollment", "SOPH_ERROR:ActivationFailure");
        }
        // After clearActivationData, every enrollment field in CloudSettings is blanked. This
        // includes the check-in URI that storeSettings keeps while enrolled, so
        // RestEnrollmentTask.getEnrollUrl no longer finds it on a later attempt.
        ActivationHelper.clearActivationData(getContext());
        CloudSettings.getInstance(getContext()).setCustomerId("");
        CloudSettings.getInstance(getContext()).setExternalDeviceId("");
        CloudSettings.getInstance(getContext()).setExternalDeviceName("");
        CloudSettings.getInstance(getContext()).setEnrollmentType("");
        CloudSettings.getInstance(getContext()).setAutoEnrollmentData(""); // reset auto enrollment data
        CloudSettings.getInstance(getContext()).setCheckinUri(""); // reset checkin uri
        // getContext() need not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from any other context.
        final Intent intent = new Intent(getContext(), CloudComErrorActivity.class);
        // The inherited failure reason travels to the error screen under the extra key
        // commErrorMsg.
        intent.putExtra("commErrorMsg", getFailureReason());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_MAIN);
        getContext().startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivationSucceeded() {
        // The done flag is set first. As soon as it is stored, a later execute call returns 0 at
        // once, even if one of the following steps throws.
        CloudSettings.getInstance(getContext()).setEnrollmentDone(true);

        storeSettings();

        prepareDirectories();

        SmSecPreferences pref = SmSecPreferences.getInstance(getContext());
        // putBooleanIfAbsent keeps an existing choice, so tracking defaults to on only when the
        // preference has never been written.
        pref.putBooleanIfAbsent(SmSecPreferences.Preferences.PREF_TRACKING_ENABLED, true);

        // start scanning after the activation
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);

        // getRunningTasks(1) returns at most one entry, so the list is either empty or holds the
        // single task that is looked at below.
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
        // Reads the first entry of the task list, or null when the app has no task of its own.
        ActivityManager.RunningTaskInfo currentTaskInfo = taskInfos.isEmpty() ? null : taskInfos.get(0); // first task

        // The initial scan starts only if both conditions hold. First, no task is found or its top
        // activity's class name does not start with com.dalvavio.smsec.ui. Second,
        // PREF_SCANNER_INITIAL is still false. With a class under com.dalvavio.smsec.ui on top, no
        // scan service is started here.
        if ((currentTaskInfo == null || !currentTaskInfo.topActivity.getClassName().startsWith("com.dalvavio.smsec.ui")) && !pref.getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_INITIAL, false)) {
            getContext().startService(new Intent(getContext(), ScannerService.class).setAction("start_initial_scan"));
        }

        // Synchronization starts only after storeSettings and prepareDirectories have run, so the
        // sync URL and the topic directories already exist when it is started.
        CommandStarter.startSynchronize(getContext());

        // reset the app protect mode to the regular mode
        SmSecPreferences.getInstance(getContext()).putInt(SmSecPreferences.Preferences.PREF_APP_PROTECT_MODE, 0);

        // Walks every ESecurityAdvisorCheck value and enables only the checks that are flagged
        // both as enable-when-managed and as device-health checks.
        for (ESecurityAdvisorCheck eSecurityAdvisorCheck : ESecurityAdvisorCheck.values()) {
            if (eSecurityAdvisorCheck.isEnableWhenManaged() && eSecurityAdvisorCheck.isForDeviceHealth()) {
                eSecurityAdvisorCheck.enableCheck(getContext());
            }
        }
    }
    @Override
    public void onResponseAccepted() {
        // The branches are tested in order and only one runs. The home branch sets HOME_MANAGED
        // and leaves MANAGEDMODE as it is, the cloud branch writes MANAGEDMODE false, and any
        // other server writes it true.
        if (createResponseParser().isHomeServer()) {
            TraceLog.logInfo("set Home managed flag");
            SmSecPreferences.getInstance(getContext()).putBoolean(SmSecPreferences.Preferences.HOME_MANAGED, true);
        } else if (createResponseParser().isCloudServer()) {
            TraceLog.logInfo("Is a Cloud server");
            SmSecPreferences.getInstance(getContext()).putBoolean(SmSecPreferences.Preferences.MANAGEDMODE, false);
        } else {
            TraceLog.logInfo("is not a cloud token set SMC managed flag");
            SmSecPreferences.getInstance(getContext()).putBoolean(SmSecPreferences.Preferences.MANAGEDMODE, true);
        }

    }

    /**
     * Declared final so that subclasses such as RestEnrollmentTask keep the already-enrolled
     * guard.
     */
    @Override
    public final int execute() {
        // Notifications are cleared on every run, including runs where enrollment is already done.
        NotificationDisplay.getInstance(getContext()).clearAll();
        if (!CloudSettings.getInstance(getContext()).isEnrollmentDone()) {
            return super.execute();
        } else {
            TraceLog.logWarnWithTag("REST", "Enrollment already done");
            // An enrolled device still reports success through sendResult(0), so the command gets
            // a result without any request to the server.
            sendResult(0);
            return 0;
        }
    }

    @Override
    protected void onResultPrepared(int result) {
        // If a transition id is provided, report the messageResult ourselves.
        if (getCommand().getTransitionId() != null && !getCommand().getTransitionId().equals("-1")) {
            new ResultSender(getContext()).reportCommandResult(getCommand(), result);
        }
    }

    @Override
    public ServerResponse createResponseParser() {
        // Lazy creation means the parser exists before any callback reads it, whichever callback
        // asks first.
        if (responseParser == null) {
            responseParser = new SmsecRequestOptions();
        }
        return responseParser;
    }

    /**
     * Each createHandler call returns a new EnrollmentTask, so the cached parser is never shared
     * between two commands.
     */
    public static class Factory implements CommandHandlerFactory {
        @Override
        public CommandHandler createHandler(Context context) {
            return new EnrollmentTask(context);
        }
    }
}
