/*
 * Runs the main dashboard screen. It shows one overall security status panel and cards for device,
 * network, app security, management, autostart and attestation, and it starts scanning, activation
 * and enrollment work tied to the activity lifecycle. Status comes from AlertManager.getSummary,
 * is kept in alertSummary, and is drawn by refreshDashboardCards, which picks one of three panel
 * states and then lets refreshDashboard recolour the cards. onCreate builds the views and
 * receivers, onStart and onStop register the broadcast and scan-task listeners, and onResume and
 * onPause add and remove the cloud activation pre- and post-processors. Flags such as
 * activationPending, enrolling and uiReady are shared between the lifecycle methods, the inner
 * processors and the receivers.
 */
package com.dalvavio.smsec.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.dalvavio.general.tools.DeviceBrandUtils;
import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.analytics.LegacyAnalytics;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.AppRequirementManager;
import com.dalvavio.smsec.ForegroundServiceNotifier;
import com.dalvavio.smsec.QrCodeScannerHelper;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.cloud.azure.AzureAuthenticationHelper;
import com.dalvavio.smsec.SMSecForegroundService;
import com.dalvavio.smsec.SmSecMsgReceiver;
import com.dalvavio.smsec.alertmanager.EAlertCategory;
import com.dalvavio.smsec.alertmanager.EAlertFeatureAffiliation;
import com.dalvavio.smsec.cloud.ui.CloudSettingsActivity;
import com.dalvavio.smsec.cloud.ui.UserAttestationActivity;
import com.dalvavio.smsec.cloud.useractivityverification.data.UserActivityVerification;
import com.dalvavio.smsec.communication.scan.ScanParams;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationDisplay;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;
import com.dalvavio.smsec.core.updateengine.schedule.OnlineVDLUpdateMode;
import com.dalvavio.smsec.navigation.NavigationTarget;
import com.dalvavio.smsec.navigation.QrCodeTarget;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;
import com.dalvavio.smsec.plugin.securityadvisor.SecurityAdvisorActivity;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;
import com.dalvavio.smsec.ui.about.WhatsNewDialogFragment;

import java.io.File;
import java.net.URI;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.rest.CloudActivator;
import helper.ActivityHelper;
import app.alerts.AlertEntry;
import alerts.AlertManager;
import animation.ViewAnimationHelper;
import app.attestation.AttestationViewModel;
import app.activation.AutoConfigHandler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.cloud2.ActivationHelper;
import app.cloud2.CloudSettings;
import androidx.core.content.ContextCompat;
import command.CommandStarter;
import android.PowerRestrictionChecker;
import android.SdkVersionChecker;
import app.ui3.FinishBroadcasts;
import app.ui3.HelpLauncher;
import app.requirements.IntuneRequirement;
import linkchecker.LinkCheckerSettings;
import logging.TraceLog;
import app.messagebox.MessageDatabase;
import navmenu.NavigationDrawerController;
import app.ui4.NotificationDialog;
import api.ActivationCallback;
import api.PreProcessor;
import app.cloud.ProfileCommand;
import app.protection.JalbeRexManager;
import scan.ScanListener;
import favorites.ShortcutHelper;
import vdl.OnlineVdlUpdater;

import org.apache.commons.lang3.StringUtils;

public class DroidGuardMainActivity extends AppCompatActivity implements ScanListener {

    /**
     * Tag for the TraceLog messages written by this activity and by its inner processors.
     */
    private static final String TAG = "DroidGuardMainActivity";

    public static final int DEFAULT_STATE = 0;

    /**
     * Receives notification display events only between onResume and onPause. Its current
     * notification id decides in openCloudMessages whether a shown notification is removed.
     */
    private final NotificationDialog notificationController = new NotificationDialog(this);

    /**
     * Created in onCreate. Between onResume and onPause it also listens to changes in the default
     * shared preferences, and it gets the first chance to handle the back key.
     */
    private NavigationDrawerController preferenceListener;

    /**
     * Card views found in bindGroupViews. Each icon field holds the db_group_icon child of its
     * card and is recoloured to show that card's state.
     */
    private View managementGroup;
    private View managementGroupIcon;

    private View deviceSecurityGroup;
    private View deviceSecurityIcon;

    private View networkSecurityGroup;
    private View networkSecurityIcon;

    private View appSecurityGroup;
    private View appSecurityIcon;

    /**
     * Shown by refreshDashboard only on devices that DeviceBrandUtils reports as blocked, and only
     * until the user ticks the checkbox in the card's dialog.
     */
    private View autostartGroup;
    private View autostartGroupIcon;

    /**
     * Container of the attestation button. refreshDashboard sets the button's visibility from the
     * cloud state and from the registered alert.
     */
    private View dashboardButtonParent;

    /**
     * Created in onCreate but registered for "alert.manager.state.changed" only between onStart
     * and onStop. Changes that happen while the activity is stopped are picked up by the refresh
     * in onStart.
     */
    private BroadcastReceiver alertStateReceiver;

    /**
     * Animation shown while a scan or an enrollment runs. It is null if the layout has no such
     * view, and then every method that guards on it leaves it alone.
     */
    private LottieAnimationView scanAnimation;

    /**
     * The system short animation time in milliseconds, read in onCreate and used for the
     * cross-fade from the loading view to the content.
     */
    private int shortAnimationDuration;

    /**
     * Receiver returned by FinishBroadcasts.registerMainFinish in onCreate.
     */
    private BroadcastReceiver statusReceiver = null;

    /**
     * Starts true so that the first onResume with fulfilled requirements runs
     * startActivationIfNeeded. It is set true again when an activation source succeeds or
     * requirements are missing. It is cleared only after a command has been started for a
     * cloud-managed device.
     */
    private boolean activationPending = true;
    /**
     * Stays true until the initial scan has been scheduled; see startScannerOnFirstRun.
     */
    private boolean scannerStartPending = true;
    /**
     * Set by applyLabTestingExtras. While true, onResume skips the requirement check and
     * ApplyProfilePostProcessor does nothing.
     */
    private boolean labTestingActive = false;

    private WebView webView = null;

    private String currentWebUrl = null;

    /**
     * Replaced on every refreshDashboardCards call. The card update methods read its flags and
     * counts.
     */
    private AlertManager.AlertSummary alertSummary = new AlertManager.AlertSummary();

    /**
     * Created only when the data store was not yet initialised in onCreate, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver databaseReadyReceiver;

    /**
     * Registered for scan progress broadcasts between onStart and onStop.
     */
    private BroadcastReceiver scanProgressReceiver = new UiRefreshReceiver();

    /**
     * Set true by ScepPreProcessor and false by ActivationPostProcessor, and saved across
     * recreation so the enrolling view can be restored. While true, updateScanningState does not
     * hide the animation.
     */
    private boolean enrolling = false;

    /**
     * activationRequested comes from the managed configuration or from the "intune_activation"
     * extra. activationMethodsShown makes onResume open ActivationMethodsActivity at most once per
     * activity instance.
     */
    private boolean activationRequested = false;
    private boolean activationMethodsShown = false;

    /**
     * These callbacks are added to CloudActivator and ProfileCommand in onResume and removed in
     * onPause, so they act only while this activity is resumed.
     */
    private final ActivationCallback activationPostProcessor = new ActivationPostProcessor(this);
    private final ActivationCallback azurePostProcessor = new AzurePostProcessor(this);
    private final PreProcessor scepPreProcessor = new ScepPreProcessor();
    private final ActivationCallback applyProfilePostProcessor = new ApplyProfilePostProcessor();

    /**
     * Stays false until the first setUiReady. The receivers and onStart use it to choose between a
     * plain card refresh and setUiReady.
     */
    private boolean uiReady = false;

    /**
     * Puts the status panel into the green no-issues state. The view switch and the status text
     * change only when no scan runs, so a running scan keeps its scanning text. The colour bar and
     * subtitle are set either way. If the OK view is already visible, only the click action is
     * updated. The other two status views are assumed to exist whenever the OK view does.
     */
    private void showSecureStatus(int alertCount, int ignoredCount, int otherCount) {
        View vNok = findViewById(R.id.db_security_status_notok);
        View vAtRisk = findViewById(R.id.db_security_status_at_risk);
        View vOk = findViewById(R.id.db_security_status_ok);

        if (vOk != null && vOk.getVisibility() != View.VISIBLE) {
            if (!TaskPriorityThreadPoolExecutor.getInstance().isScanRunning()){
                vOk.setVisibility(View.VISIBLE);
                vAtRisk.setVisibility(View.GONE);
                vNok.setVisibility(View.GONE);
                // views changed visibility, request a new layout
                vNok.getParent().requestLayout();


                TextSwitcher securityStatusText = findViewById(R.id.db_security_status_text);

                securityStatusText.setText(getResources().getString(R.string.db_status_text_ok));
            }
            
            // This colour and subtitle update is not gated on the scan state, so it applies even
            // while the status text still says scanning.
            findViewById(R.id.db_security_status_color).setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_green));

            TextView txtSubtitle = findViewById(R.id.db_security_status_subtitle);
            txtSubtitle.setVisibility(View.VISIBLE);
            txtSubtitle.setText(getResources().getString(R.string.db_status_subtitle_no_issues_found));
        }
        // The green state can still be clickable. For example, 0 alerts, 2 ignored and 0 other
        // reach this method, but updateStatusAction shows the action icon because ignoredCount is
        // above zero.
        updateStatusAction(alertCount, ignoredCount, otherCount);
    }

     /**
      * With show true, it starts the animation if it is not already visible, hides the three
      * status views and shows the enrolling text. With show false, it stops the animation only
      * when no scan runs; during a scan the animation keeps playing and the text switches to
      * scanning.
      */
     private void showEnrollingProgress(boolean show) {
         if (scanAnimation != null) {
             if (show) {
                 // check if the animation is started, otherwise start it
                 if (scanAnimation.getVisibility() != View.VISIBLE) {
                     scanAnimation.playAnimation();
                     scanAnimation.setVisibility(View.VISIBLE);
                 }
                 // hide the status views and show the enrolling text instead
                 View vNok = findViewById(R.id.db_security_status_notok);
                 View vOk = findViewById(R.id.db_security_status_ok);
                 View vAtRisk = findViewById(R.id.db_security_status_at_risk);
                 // The at-risk view is hidden under a guard that checks only the other two views,
                 // so it must exist whenever they do.
                 if (vOk != null && vNok != null) {vOk.setVisibility(View.GONE);vNok.setVisibility(View.GONE);vAtRisk.setVisibility(View.GONE);}

                 TextSwitcher securityStatusText = findViewById(R.id.db_security_status_text);
                 // Refreshes that come later can show a status view again; refreshDashboardCards
                 // calls this method again while enrolling so the enrolling text wins.
                 securityStatusText.setText(getResources().getString(R.string.db_status_text_enrolling));

             } else {
                 if (!TaskPriorityThreadPoolExecutor.getInstance().isScanRunning()){
                     scanAnimation.cancelAnimation();
                     scanAnimation.setVisibility(View.GONE);
                 }else{
                     TextSwitcher securityStatusText = findViewById(R.id.db_security_status_text);
                     securityStatusText.setText(getResources().getString(R.string.db_status_text_scanning));
                 }
             }
         }
     }

    /**
     * Starts the given intent, for a result if the navigation target asks for one.
     *
     * @param activity
     *            The activity that starts the intent.
     * @param intent
     *            The intent to start; nothing happens if it is null.
     */
    public static void launchNavigationIntent(final AppCompatActivity activity, final Intent intent) {
        if (intent != null) {
            if (NavigationTarget.needsActivityResult(intent)) {
                // The request code comes from the "ACTIVITY_RESULT_ID" extra and is 0 when the
                // extra is absent. The caller's onActivityResult receives it.
                final int activityResultID = intent.getIntExtra("ACTIVITY_RESULT_ID",
                        0);
                activity.startActivityForResult(intent, activityResultID);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Starts the scanner service only when PowerRestrictionChecker.isSpecialDeviceMode returns
     * true; otherwise it only logs a warning. onResume calls this on every resume, whether or not
     * the app requirements are fulfilled.
     */
    private void startScannerService() {
        if(PowerRestrictionChecker.isSpecialDeviceMode()) {
            Intent scannerService = new Intent(this, ScannerService.class);
            scannerService.setAction(Intent.ACTION_MAIN);
            startService(scannerService);
        }
        else{
            TraceLog.logWarnWithTag(TAG, "not allowed to start ScannerService. No battery optimiatzion whitelisting");
        }
    }

    /**
     * Schedules the initial scan, only while the PREF_SCANNER_INITIAL preference is false, and at
     * most once per activity instance because of scannerStartPending.
     */
    private void startScannerOnFirstRun() {
        if (scannerStartPending) {

            // start the initial scan if it has not been done yet
            if (!SmSecPreferences.getInstance(this).getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_INITIAL, false)){
                // InitialScanStarter runs after 20L * 1000 = 20000 ms, that is 20 seconds. The
                // Handler is created in onResume, so the task runs on the main looper.
                new Handler().postDelayed(new SmSecMsgReceiver.InitialScanStarter(this), 20L * 1000);
                // Cleared only on this path. If the preference is already true, the flag stays set
                // and the check repeats on each resume without effect.
                scannerStartPending = false;
                // Besides the delayed scan, the scanner service is told to run its
                // "start_mount_observer" action right away.
                startService(new Intent(this, ScannerService.class).setAction("start_mount_observer"));
            }
        }
    }

    /**
     * Keeps the scan animation in step with the executor's scan state. It is called from onStart
     * and, through UiRefreshRunnable, on scan progress broadcasts and task changes.
     */
    private void updateScanningState(){
        if(scanAnimation != null) {
            boolean scanRunning = TaskPriorityThreadPoolExecutor.getInstance().isScanRunning();

            // The visibility check stops repeated progress events from restarting an animation
            // that is already playing.
            if (scanRunning && scanAnimation.getVisibility() != View.VISIBLE) {
                // check if the animation is started, otherwise start it
                scanAnimation.playAnimation();
                scanAnimation.setVisibility(View.VISIBLE);

                // hide the status views and show the scanning text instead
                View vNok = findViewById(R.id.db_security_status_notok);
                View vAtRisk = findViewById(R.id.db_security_status_at_risk);
                View vOk = findViewById(R.id.db_security_status_ok);
                if (vOk != null && vNok != null && vAtRisk != null) {
                    vOk.setVisibility(View.GONE);
                    vAtRisk.setVisibility(View.GONE);
                    vNok.setVisibility(View.GONE);
                }

                TextSwitcher securityStatusText = findViewById(R.id.db_security_status_text);
                securityStatusText.setText(getResources().getString(R.string.db_status_text_scanning));

            } else if (!scanRunning && !enrolling) {
                scanAnimation.cancelAnimation();
                scanAnimation.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Applies the managed app configuration read through RestrictionsManager. A EULA-disable
     * option marks the EULA accepted, an option to start the connection sets activationRequested,
     * and activation data goes to AutoConfigHandler. It is reached only from handleLaunchIntent on
     * devices that are not yet cloud-managed and were not opened by an "smc" link.
     */
    private void applyAppRestrictions() {
        Context context = getApplicationContext();
        final RestrictionsManager restrictionsManager = (RestrictionsManager) getSystemService(Context.RESTRICTIONS_SERVICE);
        if (restrictionsManager != null) {
            Bundle appRestrictions = restrictionsManager.getApplicationRestrictions();
            AutoConfigHandler.ConnectionOptions connectionOptions = AutoConfigHandler.readOptionsFromBundle(appRestrictions, context);
            // The EULA preference is written and EULA_ACCEPTED is broadcast only the first time;
            // later calls only mark the what's-new dialog as shown.
            if(connectionOptions.eulaDisabled) {
                if (!SmSecPreferences.getInstance(getApplicationContext()).getBoolean(SmSecPreferences.Preferences.DB_EULA_KEY)) {
                    SmSecPreferences.getInstance(getApplicationContext()).putBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, true);
                    Intent eulaAccepted = new Intent("com.dalvavio.smsec.action.EULA_ACCEPTED");
                    eulaAccepted.putExtra("com.dalvavio.smsec.action.EULA_ACCEPTED", true);
                    ReceiverUtils.sendBroadcastToOwnPackage(this,eulaAccepted);
                }
                WhatsNewDialogFragment.markWhatsNewShown(context);
            }
            if(connectionOptions.startIntuneConnection) {
                activationRequested = true;
            }
            boolean success;
            // Auto-enrollment data stored in CloudSettings takes precedence. When it is not blank
            // it is wrapped in a bundle under "smcData", and the managed configuration is not used
            // for activation.
            String autoEnrollmentData = CloudSettings.getInstance(context).getAutoEnrollmentData();
            if(StringUtils.isNotBlank(autoEnrollmentData)) {
                Bundle data = new Bundle();
                data.putString("smcData", autoEnrollmentData);
                success = AutoConfigHandler.activateFromBundle(data, context);
            } else {
                success = AutoConfigHandler.activateFromBundle(restrictionsManager.getApplicationRestrictions(), context);
            }
            // A failed activation leaves activationPending as it was; this method never clears it.
            if (success) {
                activationPending = true;
            }
        }

    }

    /**
     * Starts at most one cloud command per pending request, chosen by enrollment state. After
     * enrollment it runs a requirements check plus a synchronisation; with auto configuration it
     * runs the auto-config activation; otherwise it runs the plain activation. On a device that is
     * not cloud-managed nothing runs, and activationPending stays set for the next resume.
     */
    private void startActivationIfNeeded() {
        if (activationPending) {
            if (SmSecPreferences.getInstance(getApplicationContext()).isCloudManaged()) {
                CloudSettings cloudSettings = CloudSettings.getInstance(this);
                if(cloudSettings.isEnrollmentDone()) {
                    CommandStarter.startCommand(this, new CommandRest("checkAppRequirements"));
                    CommandStarter.startSynchronize( this );
                } else if (cloudSettings.isAutoConfigEnabled()) {
                    CommandStarter.startCommand( this, new CommandRest( "restActivationAutoConfig" ) ) ;
                } else {
                    CommandStarter.startCommand( this, new CommandRest( "restActivation" ) ) ;
                }
                activationPending = false;
            }
        }
    }

    /**
     * Runs on every onResume to process the launch intent. A device that is not cloud-managed
     * activates from an "smc" scheme URI when one is present, and otherwise from the managed
     * configuration.
     */
    private void handleLaunchIntent() {

        if(!SmSecPreferences.getInstance(getApplicationContext()).isCloudManaged()) {
            Uri data = getIntent().getData();
            if (data != null && data.getScheme() != null && data.getScheme().equals("smc")) {
                handleActivationUri(data);
            } else {
                applyAppRestrictions();
            }
        }

        // Marks the activation as externally triggered. AzurePostProcessor reads and clears this
        // preference when the activation result arrives.
        if (getIntent() != null && getIntent().getBooleanExtra("intune_activation", false)) {
            activationRequested = true;
            SmSecPreferences.getInstance(getApplicationContext()).putBoolean(SmSecPreferences.Preferences.MICROSOFT_TRIGGERED_ACTIVATION, true);
        }
        if (getIntent() != null) {
            // Clearing the data makes the URI activation run only once. onNewIntent replaces the
            // intent, so a new link is processed on the next resume.
            getIntent().setData(null);
        }

    }

    /**
     * activationPending becomes true only when ActivationHelper accepts the URI; a rejected URI
     * changes nothing.
     */
    private void handleActivationUri(Uri uri){
        if(ActivationHelper.activateFromUri(uri, this)) {
            activationPending = true;
        }
    }

    /**
     * onCreate calls refreshDashboardCards before the first call here, so the first status text
     * appears without a fade. Later changes fade in and out.
     */
    private void setUiReady() {
        uiReady = true;
        View txtStatus = findViewById(R.id.db_security_status_text);
        if (txtStatus != null) {
            Animation in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            Animation out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            ((TextSwitcher) txtStatus).setInAnimation(in);
            ((TextSwitcher) txtStatus).setOutAnimation(out);
        }
        refreshDashboardCards();
    }

    /**
     * Finds the dashboard cards, keeps each icon and attaches the click handlers. Missing cards
     * are skipped here. The refresh methods do not null-check them, but refreshDashboardCards
     * catches the resulting NullPointerException.
     */
    private void bindGroupViews(){

        deviceSecurityGroup = findViewById(R.id.db_group_device_security);
        if(deviceSecurityGroup != null){
            deviceSecurityGroup.setOnClickListener(new GroupClickListener(this));
            deviceSecurityIcon = deviceSecurityGroup.findViewById(R.id.db_group_icon);
        }

        networkSecurityGroup = findViewById(R.id.db_group_network_security);
        if(networkSecurityGroup != null){
            networkSecurityGroup.setOnClickListener(new GroupClickListener(this));
            networkSecurityIcon = networkSecurityGroup.findViewById(R.id.db_group_icon);
        }

        appSecurityGroup = findViewById(R.id.db_group_app_security);
        if(appSecurityGroup != null){
            appSecurityGroup.setOnClickListener(new GroupClickListener(this));
            appSecurityIcon = appSecurityGroup.findViewById(R.id.db_group_icon);
        }

        managementGroup = findViewById(R.id.db_group_management);
        if(managementGroup != null){
            // On the management card the listener goes on the inner db_mgmt view, because that is
            // the id GroupClickListener checks, not on the card itself.
            View vMGMT = managementGroup.findViewById(R.id.db_mgmt);
            vMGMT.setOnClickListener(new GroupClickListener(this));
            managementGroupIcon = managementGroup.findViewById(R.id.db_group_icon);
        }

        autostartGroup = findViewById(R.id.db_group_autostart);
        if (autostartGroup != null) {
            // Tapping the autostart card builds a dialog with an opt-out checkbox. Its text and
            // its positive button depend on the device brand and on whether a battery manager
            // screen can be resolved.
            autostartGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    final LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.checkbox_dialog, null);
                    CheckBox alertDialogCheckBox = dialogView.findViewById(R.id.checkBox);
                    alertDialogCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // The checkbox stores "autostart_permission-prompted" in the
                            // "IXMPrefereces" file and hides or shows the card at once. Once the
                            // flag is true, refreshDashboard no longer changes the card.
                            if (alertDialogCheckBox.isChecked()) {
                                getSharedPreferences("IXMPrefereces", MODE_PRIVATE).edit().putBoolean("autostart_permission-prompted", true).apply();
                                autostartGroup.setVisibility(View.GONE);
                            } else {
                                getSharedPreferences("IXMPrefereces", MODE_PRIVATE).edit().putBoolean("autostart_permission-prompted", false).apply();
                                autostartGroup.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    // Explicit intent for a vendor battery manager screen. resolveActivity below
                    // returns null when no installed activity handles it, and that selects the
                    // generic dialog.
                    Intent samsungBatteryManagerIntent = new Intent();
                    samsungBatteryManagerIntent.setAction("com.samsung.android.sm.ACTION_OPEN_CHECKABLE_LISTACTIVITY");
                    samsungBatteryManagerIntent.setPackage("com.samsung.android.lool");
                    samsungBatteryManagerIntent.putExtra("activity_type", 2);
                    ConstraintLayout samsungLayout = dialogView.findViewById(R.id.samsung_container);
                    AlertDialog alertDialog;

                    ComponentName runningActivityName = samsungBatteryManagerIntent.resolveActivity(getPackageManager());
                    // Picks one of two variants. The never-sleeping dialog's positive button opens
                    // the vendor screen; the autostart dialog's positive button opens the help
                    // URL.
                    if (DeviceBrandUtils.matchesBrandOrManufacturer("samsung") && runningActivityName != null) {
                        samsungLayout.setVisibility(View.VISIBLE);
                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle(R.string.no_sleep_dialog_title)
                                .setMessage(R.string.no_sleep_dialog_message)
                                .create();
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.no_sleep_dialog_positive), (dialogInterface, i) -> {
                            startIntentActivity(samsungBatteryManagerIntent, dialogInterface, i);
                        });
                    } else {
                        samsungLayout.setVisibility(View.GONE);
                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle(R.string.autostart_dialog_title)
                                .setMessage(R.string.autostart_dialog_message)
                                .create();
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.autostart_dialog_positive), (dialogInterface, i) -> {
                            openAutostartHelp(context, alertDialog, dialogInterface, i);
                        });
                    }
                    alertDialog.setView(dialogView);
                    // The neutral button only dismisses the dialog. A tick in the checkbox has
                    // already been stored by then.
                    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.autostart_dialog_negative), (dialogInterface, i) -> {
                        alertDialog.cancel();
                    });
                    alertDialog.show();
                }

                // Opens the help URL in a browser. If no activity can handle the view intent, the
                // first dialog is hidden and a second dialog offers to copy the URL to the
                // clipboard.
                private void openAutostartHelp(Context context, AlertDialog alertDialog, DialogInterface dialogInterface, int i) {
                    String kbaUrl = getString(R.string.autostart_dialog_kba_url);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(kbaUrl));
                    if (browserIntent.resolveActivity(getPackageManager()) != null) {
                        context.startActivity(browserIntent);
                    } else {
                        alertDialog.hide();
                        final AlertDialog browserAlert = new AlertDialog.Builder(context)
                                .setTitle(R.string.autostart_dialog_no_browser_available_title)
                                .setMessage(R.string.autostart_dialog_no_browser_available_message)
                                .create();
                        browserAlert.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.copy_url),
                                (dialog1, which) -> copyUrlToClipboard(kbaUrl, dialog1, which));

                        browserAlert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.button_ok),
                                (dialog2, which) -> {
                                    browserAlert.cancel();
                                });
                        browserAlert.show();
                    }
                }

                private void startIntentActivity(Intent samsungBatteryManagerIntent, DialogInterface dialogInterface, int i) {
                    startActivity(samsungBatteryManagerIntent);
                }

                // Puts the help URL on the clipboard as plain text with an empty label; no
                // confirmation is shown.
                private void copyUrlToClipboard(String kbaUrl, DialogInterface dialog1, int which) {
                    ClipboardManager clipboard = (ClipboardManager) (getSystemService(Context.CLIPBOARD_SERVICE));
                    clipboard.setPrimaryClip(ClipData.newPlainText("", kbaUrl));
                }
            });
            autostartGroupIcon = autostartGroup.findViewById(R.id.db_group_icon);
        }

        dashboardButtonParent = findViewById(R.id.dash_board_button_parent);
        if (dashboardButtonParent != null) {
            View vSuav = dashboardButtonParent.findViewById(R.id.db_mgmt_suav);
            // GroupClickListener has no branch for db_mgmt_suav, so a tap does nothing with this
            // listener. refreshDashboard replaces it with openUserAttestation whenever the button
            // is shown.
            vSuav.setOnClickListener(new GroupClickListener(this));
        }
    }

    /**
     * Fills the management subtitle, and the first match wins: the unread message count, then a
     * home-server text, then a cloud-server text or host, then the not-managed text.
     */
    private void showManagementSubtitle(TextView txtSubtitle) {
        SmSecPreferences preferences = SmSecPreferences.getInstance(getApplicationContext());
        int unreadMessages = MessageDatabase.countAllUnreadMessages(getApplicationContext());
        if (unreadMessages > 0) {
            // The plural resource picks its form by count. For example, 3 unread messages selects
            // the form for 3 and inserts 3.
            String msg = getApplicationContext().getResources().getQuantityString(R.plurals.nr_unread_messages, unreadMessages, unreadMessages);
            txtSubtitle.setText(msg);
            return;
        }

        if (preferences.isHomeManaged()) {
            txtSubtitle.setText(R.string.home_server_info);
        } else if (preferences.isCloudManaged()) {
            String cloudUrl = CloudSettings.getInstance(getApplicationContext()).getServerUrl();
            if (CloudSettings.containsHydraHost(cloudUrl)) {
                txtSubtitle.setText(R.string.cloud_server_info);
            } else {
                try {
                    URI cloudURI = URI.create(cloudUrl);
                    if ((cloudURI.getHost() != null) && !cloudURI.getHost().isEmpty()) {
                        cloudUrl = cloudURI.getHost();
                    }
                } catch (IllegalArgumentException e) {
                    TraceLog.logWarnWithThrowable("Cannot create activation Server URI.", e);
                }
                txtSubtitle.setText(cloudUrl);
            }
        } else {
            String notManaged = getString(R.string.nav_header_managed_connected_to_smc_string);
            txtSubtitle.setText(notManaged);
        }
    }

    /**
     * True only on the first checked brand, and there only when the SDK is at least
     * UPSIDE_DOWN_CAKE or the app already ignores battery optimisations. refreshDashboard hides
     * the autostart card when this holds.
     */
    private boolean needsBatteryExemption() {
        PowerManager powerManager = (PowerManager) getApplication().getSystemService(Context.POWER_SERVICE);
        return (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE) || powerManager.isIgnoringBatteryOptimizations(getApplication().getPackageName())) && DeviceBrandUtils.matchesBrandOrManufacturer("samsung");
    }

    /**
     * True on the second checked brand from UPSIDE_DOWN_CAKE on; this also hides the autostart
     * card.
     */
    private boolean needsOppoAutostart()
    {
        return SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE) && DeviceBrandUtils.matchesBrandOrManufacturer("oppo");
    }

    /**
     * Updates every card from alertSummary and stored settings. It runs inside
     * refreshDashboardCards after the panel state is chosen, so it assumes the card views exist.
     */
    private void refreshDashboard() {

        updateDeviceSecurityStatus();
        updateNetworkSecurityStatus();
        updateAppSecurityStatus();

        SharedPreferences preferences = getSharedPreferences("IXMPrefereces", MODE_PRIVATE);
        boolean autostartPrompted = preferences.getBoolean("autostart_permission-prompted", false);
        // Runs only while the user has not opted out and the device is on the blocked brand list.
        // Otherwise the card keeps its current visibility.
        if (!autostartPrompted && DeviceBrandUtils.isBlockedBrandDevice()) {
            if (!needsBatteryExemption() && !needsOppoAutostart()) {
                // Same brand as in needsBatteryExemption. Here that brand gets the never-sleeping
                // title, and other brands keep the layout's title.
                if (DeviceBrandUtils.matchesBrandOrManufacturer("samsung")) {
                    TextView txtTitle = autostartGroup.findViewById(R.id.db_group_title);
                    txtTitle.setText(R.string.db_group_never_sleeping);
                }
                autostartGroupIcon.setBackgroundColor(ContextCompat.getColor(DroidGuardMainActivity.this, R.color.intercept_x_item_amber));
                autostartGroup.setVisibility(View.VISIBLE);
                TextView textViewSubtitle = autostartGroup.findViewById(R.id.db_group_subtitle);
                textViewSubtitle.setText(R.string.db_group_autostart_subtitle);
            } else {
                autostartGroup.setVisibility(View.GONE);
            }
        }

        SmSecPreferences smSecPreferences = SmSecPreferences.getInstance(this);

        // Colour priority: a corporate alert gives red, otherwise a cloud-managed device gives
        // green, otherwise grey.
        if (alertSummary.isCorporate()) {
            managementGroupIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_red));
        } else if (smSecPreferences.isCloudManaged()) {
            managementGroupIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_green));
        } else {
            managementGroupIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_grey));
        }

        TextView txtSubtitle = managementGroup.findViewById(R.id.db_group_subtitle);
        // Unmanaged devices always get the not-managed text here, so showManagementSubtitle is
        // reached only for cloud-managed devices.
        if (SmSecPreferences.getInstance(getApplicationContext()).isCloudManaged()) {
            showManagementSubtitle(txtSubtitle);
        } else {
            txtSubtitle.setText(R.string.device_not_managed);
        }


        // The offer stays visible while its requirement is inactive. The hide button only sets
        // this view to GONE, so the next refresh shows it again.
        if(shouldShowIntuneOption()) {
            View vIntune = managementGroup.findViewById(R.id.db_mgmt_intune);
            vIntune.setVisibility(View.VISIBLE);
            vIntune.setOnClickListener(this::openIntuneActivation);
            View hideIntune = findViewById(R.id.db_group_mgmt_intune_hide);
            hideIntune.setOnClickListener((view) -> vIntune.setVisibility(View.GONE));
        } else {
            managementGroup.findViewById(R.id.db_mgmt_intune).setVisibility(View.GONE);
        }

        // CLOUD_MESSAGE_ARRIVED is reset in openCloudMessages, and the entry disappears on the
        // next refresh.
        if(hasCloudMessage()){
            View vMGMT = managementGroup.findViewById(R.id.db_mgmt_message);
            vMGMT.setVisibility(View.VISIBLE);
            vMGMT.setOnClickListener(this::openCloudMessages);
        }else{
            managementGroup.findViewById(R.id.db_mgmt_message).setVisibility(View.GONE);
        }



        // Suav
        View vSuav = dashboardButtonParent.findViewById(R.id.db_mgmt_suav);
        // Shown only for a cloud-managed device that has a registered SUAV_REQUEST alert.
        if (smSecPreferences.isCloudManaged() && alertmanager.AlertManager.isAlertRegistered(this, EAlertItemDb.SUAV_REQUEST)) {
            vSuav.setVisibility(View.VISIBLE);
            vSuav.setOnClickListener(this::openUserAttestation);
            AttestationViewModel model = new ViewModelProvider(this).get(AttestationViewModel.class);
            List<UserActivityVerification> uavFullList = model.getAttestations().getValue();
            // Counts attestations whose result is blank as unanswered. With 3 unanswered the title
            // is formatted with 3; with 0 or 1 the singular title is used.
            int uavUnansweredQuestions = 0;
            for (UserActivityVerification entry : uavFullList) {
                if (StringUtils.isBlank(entry.getResult())) {
                    uavUnansweredQuestions++;
                }
            }

            TextView uavTextTitle = vSuav.findViewById(R.id.db_group_title);
            if (uavUnansweredQuestions > 1) {
                String newUavTitle = String.format(getString(R.string.user_activity_verfication_title_more_questions), uavUnansweredQuestions);
                uavTextTitle.setText(newUavTitle);
            } else {
                uavTextTitle.setText(R.string.suav_unanswered_attestation_title);
            }

        } else {
            vSuav.setVisibility(View.GONE);
        }

    }

    /**
     * Takes a View so it can serve as a click listener method reference, and opens the intent
     * built by IntuneRequirement.
     */
    private void openIntuneActivation(View view) {
        Intent launchGooglePlay = new IntuneRequirement().createIntent(getApplicationContext());
        startActivity(launchGooglePlay);
    }

    /**
     * The option is offered as long as the requirement reports inactive.
     */
    private boolean shouldShowIntuneOption(){
        IntuneRequirement requirement = new IntuneRequirement();
        return !requirement.isActive(getApplicationContext());
    }

    /**
     * Reads false when the preference has never been set.
     */
    private boolean hasCloudMessage(){
        return SmSecPreferences.getInstance(this).getBoolean(SmSecPreferences.Preferences.CLOUD_MESSAGE_ARRIVED, false);
    }

    /**
     * Removes the shown notification only when the controller's current id is NOT_SHOW_MESSAGE. It
     * then clears the message flag and opens cloud settings with the message list.
     */
    private void openCloudMessages(View view) {
        if(NotificationDisplay.NotificationId.NOT_SHOW_MESSAGE.equals(notificationController.getNotificationId())){
            NotificationDisplay.getInstance(getApplicationContext()).removeNotification(notificationController.getNotificationId());
        }

        SmSecPreferences.getInstance(getApplicationContext()).putBoolean(SmSecPreferences.Preferences.CLOUD_MESSAGE_ARRIVED, false);
        Intent cloudIntent = new Intent(getApplicationContext(), CloudSettingsActivity.class);
        cloudIntent.putExtra("show_messages", true);
        startActivity(cloudIntent);
    }

    private void openUserAttestation(View view) {
        Intent cloudIntent = new Intent(getApplicationContext(), UserAttestationActivity.class);
        cloudIntent.setAction(Intent.ACTION_MAIN);
        startActivity(cloudIntent);
    }


    /**
     * Applies lab-testing extras from the launch intent. They take effect only before the EULA is
     * accepted, and only when the extras contain "labTesting". Custom native libraries can be
     * loaded from the app_savi folder. The "init" mode sets the update mode and verbose tracing;
     * the "scan" mode starts a silent scan with the given options.
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private void applyLabTestingExtras() {
        final Intent intent = getIntent();
        final Bundle bundle = intent.getExtras();
        SmSecPreferences pref = SmSecPreferences.getInstance(getApplicationContext());

        // only allow labTesting as long as the EULA has not been accepted
        if (!pref.getBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, false)) {

            if (bundle != null && bundle.containsKey("labTesting")) {

                Toast.makeText(this, "!!!! LAB TESTING MODE ENABLED - ONLY FOR TESTING - NO PRODUCTIVE MODE !!!!", Toast.LENGTH_LONG).show();
                Log.i("LabTesting", "!!!! LAB TESTING MODE ENABLED - ONLY FOR TESTING - NO PRODUCTIVE MODE !!!!");

                labTestingActive = true;

                // load custom lib
                String libName = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator + "com.dalvavio.smsec" + File.separator + "app_savi" + File.separator + "libsavi.so";
                // The library and the JNI library below are gated by the same extra. Each is
                // loaded only if its file exists, and any Exception thrown while loading is
                // ignored.
                if (bundle.containsKey("labTesting_custom_libsavi_enabled") && bundle.getBoolean("labTesting_custom_libsavi_enabled")) {

                    File libFile = new File(libName);
                    if (libFile.exists()) {
                        try {
                            System.load(libName);
                            Log.i("LabTesting", "alternative version of savi loaded");
                        } catch (Exception e) {
                        }
                    }
                }

                // load custom lib
                String jniLibName = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator + "com.dalvavio.smsec" + File.separator + "app_savi" + File.separator + "libsavijni.so";
                if (bundle.containsKey("labTesting_custom_libsavi_enabled") && bundle.getBoolean("labTesting_custom_libsavi_enabled")) {
                    File libFile = new File(jniLibName);
                    if (libFile.exists()) {
                        try {
                            System.load(jniLibName);
                            Log.i("LabTesting", "alternative version of savijni loaded");
                        } catch (Exception e) {
                        }
                    }
                }

                // lab testing init for savi ...
                if ("init".equals(bundle.getString("labTesting"))) {

                    // Without this extra the update mode stays unchanged. true maps to ALWAYS and
                    // false to DISABLED.
                    if (bundle.containsKey("labTesting_vdlupdate_enabled")) {
                        boolean vdlupdate = bundle.getBoolean("labTesting_vdlupdate_enabled");
                        Log.i("LabTesting", "labTesting_vdlupdate_enabled " + vdlupdate);
                        OnlineVdlUpdater.setUpdateMode(this, vdlupdate?OnlineVDLUpdateMode.ALWAYS:OnlineVDLUpdateMode.DISABLED);
                    }
                    // trace
                    pref.putBoolean(SmSecPreferences.Preferences.PREF_TRACE_VERBOSE_TRACING, true);
                    // Level 2 is both stored in preferences and applied directly to TraceLog.
                    // Tracing is then enabled and a trace file is created.
                    pref.putInt(SmSecPreferences.Preferences.PREF_TRACE_LOG_LEVEL, 2);
                    int type = 2;
                    TraceLog.setMinLevel(type);
                    TraceLog.setEnabled(true);
                    TraceLog.createTraceFile(getApplicationContext(), TraceLog.getTraceFileName());
                    Log.i("LabTesting", "Init SmSec for LabTesting mode done.");
                } else if ("scan".equals(bundle.getString("labTesting"))) {

                    // Each scan option defaults to false when its extra is absent.
                    boolean puasEnabled = false;
                    if (bundle.containsKey("labTesting_puas_enabled")) {
                        puasEnabled = bundle.getBoolean("labTesting_puas_enabled");
                        Log.i("LabTesting", "labTesting_puas_enabled " + puasEnabled);

                    }
                    boolean scanStorageEnabled = false;
                    if (bundle.containsKey("labTesting_scanstorage_enabled")) {
                        scanStorageEnabled = bundle.getBoolean("labTesting_scanstorage_enabled");
                        Log.i("LabTesting", "labTesting_scanstorage_enabled " + scanStorageEnabled);
                    }

                    boolean systemAppsEnabled = false;
                    if(bundle .containsKey( "labTesting_scansystemapps_enabled" ) ) {
                        systemAppsEnabled = bundle .getBoolean( "labTesting_scansystemapps_enabled" ) ;
                        Log.i("LabTesting", "labTesting_scansystemapps_enabled " + systemAppsEnabled);
                    }

                    Intent scannerService = new Intent(this, ScannerService.class).setAction("start_silent_scan");
                    // ScanParams takes the storage, system apps and puas flags in that order.
                    scannerService.putExtra("settings", new ScanParams(scanStorageEnabled, systemAppsEnabled, puasEnabled));

                    // Outside the special device mode, the service is started only while the
                    // process importance is visible or foreground; otherwise the method returns
                    // without scanning.
                    if(!PowerRestrictionChecker.isSpecialDeviceMode()) {
                        // the service may only be started while the app is in the foreground or visible
                        ActivityManager.RunningAppProcessInfo myProcessInfo = new ActivityManager.RunningAppProcessInfo();
                        ActivityManager.getMyMemoryState(myProcessInfo);
                        if (!(myProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE || myProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
                            Log.i("LabTesting", "Battery usage option is not set to unrestricted. It is not allowed to start the service from the background.");
                            return;
                        }
                    }
                    Log.i("LabTesting", "Start Scan for LabTesting mode with parameter scanStorageEnabled: " + scanStorageEnabled + ", systemAppsEnabled: " + systemAppsEnabled + ", puasEnabled: " + puasEnabled);
                    startService(scannerService);
                }
            }
        }
    }

    /**
     * When the summary flags app security, the icon turns red for any alert entry and amber for
     * warnings only. If neither list has entries, the icon keeps its previous colour. If the area
     * is not flagged, the icon is green.
     */
    private void updateAppSecurityStatus() {
        if (alertSummary.isAppSecurity()){
            List<AlertEntry> apApp = AlertManager.getInstance().getAlertsByCategory(this, EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY, EAlertCategory.ALERT);
            List<AlertEntry> awApp = AlertManager.getInstance().getAlertsByCategory(this, EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY, EAlertCategory.WARNING);

            if(!apApp.isEmpty()){
                appSecurityIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_red));
            }else if(!awApp.isEmpty()){
                appSecurityIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.intercept_x_item_amber));
            }

            TextView txtSubtitle = appSecurityGroup.findViewById(R.id.db_group_subtitle);
            txtSubtitle.setText(R.string.db_status_subtitle_issues_found);
        }else{
            appSecurityIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_green));
            TextView txtSubtitle = appSecurityGroup.findViewById(R.id.db_group_subtitle);
            txtSubtitle.setText(R.string.db_status_subtitle_no_issues_found);
        }
    }

    /**
     * Follows the same colour rules as updateAppSecurityStatus, for the device security alerts.
     */
    private void updateDeviceSecurityStatus() {
        if (alertSummary.isDeviceSecurity()){
            List<AlertEntry> adsDevice = AlertManager.getInstance().getAlertsByCategory(this, EAlertFeatureAffiliation.AFFILIATION_DEVICE_SECURITY, EAlertCategory.ALERT);
            List<AlertEntry> awsDevice = AlertManager.getInstance().getAlertsByCategory(this, EAlertFeatureAffiliation.AFFILIATION_DEVICE_SECURITY, EAlertCategory.WARNING);

            if(!adsDevice.isEmpty()){
                deviceSecurityIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_red));
            }else if(!awsDevice.isEmpty()){
                deviceSecurityIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.intercept_x_item_amber));
            }

            TextView txtSubtitle = deviceSecurityGroup.findViewById(R.id.db_group_subtitle);
            txtSubtitle.setText(R.string.db_status_subtitle_issues_found);
        }else{
            deviceSecurityIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_green));
            TextView txtSubtitle = deviceSecurityGroup.findViewById(R.id.db_group_subtitle);
            txtSubtitle.setText(R.string.db_status_subtitle_no_issues_found);
        }
    }

    /**
     * Follows the same alert and warning colour rules, with network covering the wifi, web
     * filtering and link checker affiliations together. When the area is not flagged, the card is
     * grey with its own text if protection is disabled, and green otherwise.
     */
    private void updateNetworkSecurityStatus() {
        if (alertSummary.isNetwork()) {

            List<AlertEntry> anwsNetwork = AlertManager.getInstance().getAlertsByCategory(this, EAlertFeatureAffiliation.AFFILIATION_WIFI_SECURITY, EAlertCategory.ALERT);
            List<AlertEntry> anwsWebfilter = AlertManager.getInstance().getAlertsByCategory(this, EAlertFeatureAffiliation.AFFILIATION_WEB_FILTERING, EAlertCategory.ALERT);
            List<AlertEntry> anwsLinkChecker = AlertManager.getInstance().getAlertsByCategory(this, EAlertFeatureAffiliation.AFFILIATION_LINK_CHECKER, EAlertCategory.ALERT);

            // The three lists are joined. For example, 1 wifi alert, 0 web filter alerts and 2
            // link checker alerts give a 3-element list; only whether it is empty matters.
            List<AlertEntry> alertEntries = Stream.of(anwsNetwork, anwsWebfilter, anwsLinkChecker)
                    .flatMap(Collection::stream)
                    .collect(Collectors.toList());

            List<AlertEntry> awnsNetwork = AlertManager.getInstance().getAlertsByCategory(this, EAlertFeatureAffiliation.AFFILIATION_WIFI_SECURITY, EAlertCategory.WARNING);
            List<AlertEntry> awnsWebfilter = AlertManager.getInstance().getAlertsByCategory(this, EAlertFeatureAffiliation.AFFILIATION_WEB_FILTERING, EAlertCategory.WARNING);
            List<AlertEntry> awnsLinkChecker = AlertManager.getInstance().getAlertsByCategory(this, EAlertFeatureAffiliation.AFFILIATION_LINK_CHECKER, EAlertCategory.WARNING);

            List<AlertEntry> warningEntries = Stream.of(awnsNetwork, awnsWebfilter, awnsLinkChecker)
                    .flatMap(Collection::stream)
                    .collect(Collectors.toList());

            if (!alertEntries.isEmpty()) {
                networkSecurityIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_red));
            } else if (!warningEntries.isEmpty()) {
                networkSecurityIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.intercept_x_item_amber));
            }

            TextView txtSubtitle = networkSecurityGroup.findViewById(R.id.db_group_subtitle);
            txtSubtitle.setText(R.string.db_status_subtitle_issues_found);
        } else {
            if (NetworkSecurityActivity.isProtectionDisabled(getApplicationContext())) {
                networkSecurityIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_grey));
                TextView txtSubtitle = networkSecurityGroup.findViewById(R.id.db_group_subtitle);
                txtSubtitle.setText(R.string.network_security_grey);
            } else {
                networkSecurityIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_green));
                TextView txtSubtitle = networkSecurityGroup.findViewById(R.id.db_group_subtitle);
                txtSubtitle.setText(R.string.db_status_subtitle_no_issues_found);
            }
        }
    }

    /**
     * If there are alerts, ignored alerts or other issues, show the action icon of the
     * status panel and start AlertsActivity when the panel is clicked.
     * @param alertCount Alert Count
     * @param ignoredCount Ignored Count
     * @param otherCount Other Count
     */
    private void updateStatusAction(int alertCount, int ignoredCount, int otherCount) {
        View root = findViewById(R.id.db_security_status_root);
        View actionIcon = root.findViewById(R.id.intercept_x_card_action_icon);

        // Clearing the listener as well as clickability keeps an earlier handler from still
        // opening AlertsActivity once all counts have dropped to zero.
        if ((alertCount <= 0) && (ignoredCount <= 0) && (otherCount <= 0)) {
            root.setFocusable(false);
            root.setOnClickListener(null);
            root.setClickable(false);
            actionIcon.setVisibility(View.GONE);
            return;
        }

        root.setClickable(true);
        root.setFocusable(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(view.getContext(), AlertsActivity.class).setAction(Intent.ACTION_MAIN));
            }
        });
        actionIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads the summary and picks the panel state: any alert gives the issues state, otherwise
     * any other issue gives at-risk, otherwise secure. Ignored alerts never change the choice;
     * they only affect whether the panel is clickable.
     */
    private void refreshDashboardCards() {
        AlertManager alertManager = AlertManager.getInstance();
        alertSummary = alertManager.getSummary(this);

        try {
            View vLoading = findViewById(R.id.db_loading);
            // Read before the status update, so the loading view is cross-faded out only on the
            // first refresh after it was shown. Later refreshes just make the content visible.
            boolean wasLoading = vLoading.getVisibility() == View.VISIBLE;

            if (alertSummary.getAlertCount() > 0) {
                showIssuesStatus(alertSummary.getAlertCount(), alertSummary.getIgnoredCount(), alertSummary.getOtherCount());
            }else if (alertSummary.getOtherCount() > 0) {
                showAtRiskStatus(alertSummary.getAlertCount(), alertSummary.getIgnoredCount(), alertSummary.getOtherCount());
            } else {
                showSecureStatus(alertSummary.getAlertCount(), alertSummary.getIgnoredCount(), alertSummary.getOtherCount());
            }


            if (wasLoading) {
                ViewAnimationHelper.crossFade(vLoading, findViewById(R.id.db_content_parent), shortAnimationDuration);
            } else {
                View vContent = findViewById(R.id.db_content_parent);
                vContent.setVisibility(View.VISIBLE);
            }

            refreshDashboard();

            CloudSettings cloudSettings = CloudSettings.getInstance(this);
            boolean enrolled = cloudSettings.isEnrollmentDone();
            // The status methods may have shown a status view over the enrolling state, so it is
            // applied again while enrollment is unfinished.
            if (enrolling && !enrolled) {
                showEnrollingProgress(true);
            }

        } catch (NullPointerException je) {
            // views are not already there, nothing to do
        }
    }

    /**
     * Offers to hide the permanent notification. The checkbox stores
     * "hide_permanent_notification_dialog", which onResume reads to stop offering this dialog. The
     * positive button opens the notification settings, and the neutral button cancels.
     */
    private void showHideNotificationDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.hide_notification_dialog_title)
                .setMessage(R.string.hide_notification_dialog_message)
                .create();
        final LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.checkbox_hide_notification_dialog, null);
        CheckBox alertDialogCheckBox = dialogView.findViewById(R.id.checkBox);
        alertDialogCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (alertDialogCheckBox.isChecked()) {
                    getSharedPreferences("IXMPrefereces", MODE_PRIVATE).edit().putBoolean("hide_permanent_notification_dialog", true).apply();
                } else {
                    getSharedPreferences("IXMPrefereces", MODE_PRIVATE).edit().putBoolean("hide_permanent_notification_dialog", false).apply();
                }
            }
        });

        alertDialog.setView(dialogView);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.hide_notification_dialog_positive), (dialogInterface, i) -> {
            ForegroundServiceNotifier.openNotificationSettings(this);
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.hide_notification_dialog_negative), (dialogInterface, i) -> alertDialog.cancel());
        alertDialog.show();
    }

    /**
     * Shows the alert state in the status panel.
     * @param alertCount Alert Count
     * @param ignoredCount Ignored Count
     * @param otherCount Other Count
     */
    private void showIssuesStatus(int alertCount, int ignoredCount, int otherCount) {
        View vNok = findViewById(R.id.db_security_status_notok);
        View vAtRisk = findViewById(R.id.db_security_status_at_risk);
        View vOk = findViewById(R.id.db_security_status_ok);

        if(vNok != null){
            if (vNok.getVisibility() != View.VISIBLE) {
                // As in the other states, the view switch waits for a running scan to end, while
                // the colour and subtitle below are set anyway.
                if (!TaskPriorityThreadPoolExecutor.getInstance().isScanRunning()){
                    vNok.setVisibility(View.VISIBLE);
                    vAtRisk.setVisibility(View.GONE);
                    vOk.setVisibility(View.GONE);
                    // views changed visibility, request a new layout
                    vNok.getParent().requestLayout();


                    TextSwitcher securityStatusText = findViewById(R.id.db_security_status_text);

                    securityStatusText.setText(getResources().getString(R.string.db_status_text_alert));
                }
                findViewById(R.id.db_security_status_color).setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_red));
                TextView txtSubtitle = findViewById(R.id.db_security_status_subtitle);
                txtSubtitle.setVisibility(View.VISIBLE);
                // The count is alertCount + otherCount and leaves out ignored alerts. For example,
                // 2 alerts and 1 other issue give the plural form for 3.
                txtSubtitle.setText(getResources().getQuantityString(R.plurals.db_status_subtitle_amount_issues_found, alertCount+otherCount, alertCount+otherCount));
            }else if (vNok.getVisibility() == View.VISIBLE){
                TextView txtSubtitle = findViewById(R.id.db_security_status_subtitle);
                txtSubtitle.setText(getResources().getQuantityString(R.plurals.db_status_subtitle_amount_issues_found, alertCount+otherCount, alertCount+otherCount));
            }
        }
        updateStatusAction(alertCount, ignoredCount, otherCount);
    }

    /**
     * Shows the at-risk state in the status panel.
     *
     * @param alertCount Alert Count
     * @param ignoredCount Ignored Count
     * @param otherCount Other Count
     */
    private void showAtRiskStatus(int alertCount, int ignoredCount, int otherCount) {
        View vNok = findViewById(R.id.db_security_status_notok);
        View vAtRisk = findViewById(R.id.db_security_status_at_risk);
        View vOk = findViewById(R.id.db_security_status_ok);

        if(vAtRisk != null){
            if (vAtRisk.getVisibility() != View.VISIBLE) {
                if (!TaskPriorityThreadPoolExecutor.getInstance().isScanRunning()){
                    vNok.setVisibility(View.GONE);
                    vAtRisk.setVisibility(View.VISIBLE);
                    vOk.setVisibility(View.GONE);
                    // views changed visibility, request a new layout
                    vAtRisk.getParent().requestLayout();


                    TextSwitcher securityStatusText = findViewById(R.id.db_security_status_text);

                    securityStatusText.setText(getResources().getString(R.string.db_status_text_at_risk));
                }
                // Amber marks the at-risk state, between the red issues state and the green secure
                // state.
                findViewById(R.id.db_security_status_color).setBackgroundColor(ContextCompat.getColor(this, R.color.intercept_x_item_amber));
                TextView txtSubtitle = findViewById(R.id.db_security_status_subtitle);
                txtSubtitle.setVisibility(View.VISIBLE);
                // Only otherCount is shown here, because alertCount is always 0 on this path.
                txtSubtitle.setText(getResources().getQuantityString(R.plurals.db_status_subtitle_amount_issues_found, otherCount, otherCount));
            }else if (vAtRisk.getVisibility() == View.VISIBLE){
                TextView txtSubtitle = findViewById(R.id.db_security_status_subtitle);
                txtSubtitle.setText(getResources().getQuantityString(R.plurals.db_status_subtitle_amount_issues_found, otherCount, otherCount));
            }
        }
        updateStatusAction(alertCount, ignoredCount, otherCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 133 is also used in onRequestPermissionsResult, which starts the QR scanner
        // with this code after the camera permission is granted.
        if (requestCode == 133) {
            QrCodeScannerHelper qrCodeScannerHelper = new QrCodeScannerHelper(this);
            qrCodeScannerHelper.handleResult(resultCode, data);

            if (qrCodeScannerHelper.pendingText != null) {
                qrCodeScannerHelper.showPendingCopyDialog();

            }
            // Resets the launch action so a later onResume does not start the scanner again.
            if(getIntent() != null && "START_QR_CODE_SCANNER".equals(getIntent().getAction())){
                getIntent().setAction("");
            }

        }else if (resultCode == AzureAuthenticationHelper.RESULT_AZURE_KILLALL_CANCELED) {
            // These result codes are checked for any request code. The activity then finishes and
            // passes the matching result to its own caller.
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (resultCode == AzureAuthenticationHelper.RESULT_AZURE_KILLALL_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // check if webview is shown and if go back in history is used.
        if (webView != null && currentWebUrl != null && !webView.getUrl().equals(currentWebUrl) ) {
            // While the web view shows a page other than its start URL, back steps through the web
            // history instead of leaving.
            webView.goBack();
        } else {
            if (preferenceListener != null) {
                // handleBackPress returning true means the navigation drawer consumed the back
                // key.
                if (!preferenceListener.handleBackPress()) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so its setup is in place before the base activity
        // initialises.
        ActivityHelper.prepare(this);

        super.onCreate(savedInstanceState);

        // Sets the executor's static context before any executor work triggered by this activity.
        TaskPriorityThreadPoolExecutor.appContext = getApplicationContext();

        SMSecForegroundService.start(getApplicationContext());

        setContentView(R.layout.main);

        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, (View) findViewById(R.id.main_layout));

        scanAnimation = findViewById(R.id.db_scan_animation);

        statusReceiver = FinishBroadcasts.registerMainFinish(this);

        shortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // wait until the database is ready
        if (!DataStore.isInitComplete(getBaseContext())) {
            // While the data store is not ready the loading view is shown, and this receiver
            // refreshes once "bc.database.ready" arrives.
            findViewById(R.id.db_loading).setVisibility(View.VISIBLE);
            databaseReadyReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(uiReady) {
                        refreshDashboardCards();
                    } else {
                        setUiReady();
                    }
                }
            };
            ReceiverUtils.registerNotExportedReceiver(this, databaseReadyReceiver, new IntentFilter("bc.database.ready"));
        }

        // Created here but registered only in onStart, and unregistered in onStop.
        alertStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(uiReady) {
                    refreshDashboardCards();
                } else {
                    setUiReady();
                }
            }
        };

        // Runs before onResume so that labTestingActive is already set when onResume checks the
        // requirements.
        applyLabTestingExtras();

        preferenceListener = new NavigationDrawerController(this);

        bindGroupViews();

        // The first refresh happens before setUiReady, so the panel gets its initial state without
        // fade animations.
        refreshDashboardCards();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate and add menu items to ActionBar
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.help_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the database receiver is unregistered here. The local receivers and the executor
        // listener are removed in onStop.
        ReceiverUtils.unregisterReceiverSafely(this, databaseReadyReceiver);
    }

    @Override
    public void onNewIntent(Intent intent) {

        // Replacing the intent first lets onResume's handleLaunchIntent and its action and extra
        // checks see the new intent.
        setIntent(intent);
        super.onNewIntent( intent ) ;

        // show the create shortcut dialog if the intent asks for it
         Bundle b = intent.getExtras();
         if (b != null && b.getBoolean("BUNDLE_EXTRA_CREATE_SHORTCUT", false)) {
             new ShortcutHelper().showShortcutDialog(this);
         }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.menu_webhelp) {
            HelpLauncher.startHelp(this, null);
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the preference listener, the notification listener and the cloud
        // processors are removed, so no activation result reaches the paused activity.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        NotificationDisplay.getInstance(this).removeListener(notificationController);
        notificationController.hideNotification();
        QrCodeScannerHelper.dismissDialogs();

        CloudActivator.removePostProcessor(azurePostProcessor);
        CloudActivator.removePostProcessor(activationPostProcessor);
        CloudActivator.removePreProcessor(scepPreProcessor);
        ProfileCommand.removePostProcessor(applyProfilePostProcessor);

        // Stops the animation while paused; updateScanningState starts it again on the next
        // onStart if a scan is running.
        if (scanAnimation != null) {
            scanAnimation.cancelAnimation();
            scanAnimation.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // On cloud-managed devices the promote entry is hidden when the menu has one.
        if (SmSecPreferences.getInstance(getApplicationContext()).isCloudManaged()) {
            // hide the promote item if the menu has one
            MenuItem itemPromote = menu.findItem(R.id.menu_promote);
            if(itemPromote != null) {
                itemPromote.setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 133){
            for(int i = 0; i < permissions.length; i++){
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so a value of at least 0
                // means the camera was granted. The QR scanner then starts with request code 133.
                if(permissions[i].equals(android.Manifest.permission.CAMERA) && grantResults[i] >= 0){
                    Intent launchNavigationQrIntent = new QrCodeScannerHelper(this).createScanIntent();
                    startActivityForResult(launchNavigationQrIntent, 133);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getBoolean returns false when the key is missing.
        enrolling = savedInstanceState.getBoolean("BUNDLE_EXTRA_ENROLLING");
        CloudSettings cloudSettings = CloudSettings.getInstance(this);
        boolean enrolled = cloudSettings.isEnrollmentDone();
        if (enrolling && !enrolled) {
            showEnrollingProgress(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Processors are added before handleLaunchIntent, so activations started during this
        // resume report back here.
        CloudActivator.addPostProcessor(azurePostProcessor);
        CloudActivator.addPostProcessor(activationPostProcessor);
        CloudActivator.addPreProcessor(scepPreProcessor);
        ProfileCommand.addPostProcessor(applyProfilePostProcessor);

        handleLaunchIntent();

        preferenceListener.refreshNavigation();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(preferenceListener);

        AppRequirementManager arm = new AppRequirementManager(this);
        boolean requirementsFulfilled = false;
        // Requirements count as fulfilled only outside lab testing and only when
        // showRequirementsIfNeeded returns false. Lab testing therefore always takes the
        // not-fulfilled path.
        if (!labTestingActive && !arm.showRequirementsIfNeeded(this)) {
            requirementsFulfilled = true;

            JalbeRexManager.start(this);

            if (WhatsNewDialogFragment.checkAndMarkWhatsNew(this)) {
                // Returning here skips the rest of onResume, including setUiReady.
                if (isFinishing()) {
                    return;
                }
                WhatsNewDialogFragment fragment = new WhatsNewDialogFragment();
                fragment.show(getSupportFragmentManager(), "whats_new_dialog_tag");
            }
        }

        // The scanner service start does not depend on the requirement check.
        startScannerService();

        if (requirementsFulfilled) {

            startActivationIfNeeded();

            startScannerOnFirstRun();

            // The activation methods screen opens at most once per activity instance, with request
            // code 2138, and only while the device is not cloud-managed.
            if (activationRequested && !activationMethodsShown) {
                if (!SmSecPreferences.getInstance(getApplicationContext()).isCloudManaged()) {
                    activationMethodsShown = true;
                    Intent cloudIntent = new Intent(getApplicationContext(), ActivationMethodsActivity.class);
                    cloudIntent.putExtra("showMdtEnrollmentOnly", true);
                    cloudIntent.setAction(Intent.ACTION_MAIN);
                    startActivityForResult(cloudIntent, 2138);
                }
            }
        } else {
            // requirements are missing, retry the activation later
            activationPending = true;
        }

        NotificationDisplay.getInstance(this).addListener(notificationController);

        NotificationHelper.cancelGroup(this, "AlertNotification_GROUP");

        LinkCheckerSettings.update(this);

        // The QR scanner launch action is honoured only when requirements are fulfilled, and it is
        // cleared before use so it runs once. Without camera permission the check asks for it, and
        // onRequestPermissionsResult continues.
        if (requirementsFulfilled && getIntent() != null && "START_QR_CODE_SCANNER".equals(getIntent().getAction())) {
            getIntent().setAction("");
            QrCodeTarget navigationTarget  = new QrCodeTarget();
            if (navigationTarget.getPermissionCheck().isGranted(this)) {
                DroidGuardMainActivity.launchNavigationIntent(this, navigationTarget.createIntent(this));
            } else {
                navigationTarget.getPermissionCheck().check(this);
            }
        }

        if (getIntent() != null && getIntent().getBooleanExtra("STARTED_FROM_NOTIFICATION_EXTRA", false)) {
            // The extra is removed so the dialog is offered once per launch from the notification.
            getIntent().removeExtra("STARTED_FROM_NOTIFICATION_EXTRA");
            boolean isPermanentNotificationDisabled = getSharedPreferences("IXMPrefereces", MODE_PRIVATE).getBoolean("hide_permanent_notification_dialog", false);
            if (!isPermanentNotificationDisabled) {
                showHideNotificationDialog();
            }
        }

        // Runs last, so the cards show any state changed by the steps above.
        setUiReady();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onRestoreInstanceState reads this key back.
        outState.putBoolean("BUNDLE_EXTRA_ENROLLING", enrolling);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Refreshes on each start, because alert broadcasts are not received while the activity is
        // stopped.
        if (uiReady) {
            refreshDashboardCards();
        } else {
            setUiReady();
        }
        if( alertStateReceiver != null ) {
            IntentFilter filter = new IntentFilter( "alert.manager.state.changed" );
            LocalBroadcastManager.getInstance( this ).registerReceiver(alertStateReceiver, filter);
        }

        if (scanProgressReceiver != null) {
            IntentFilter filterS = new IntentFilter("com.dalvavio.smsec.scann.progress");
            LocalBroadcastManager.getInstance(this).registerReceiver(scanProgressReceiver, filterS);
        }

        // The executor calls onTasksChanged on this listener until onStop removes it.
        TaskPriorityThreadPoolExecutor.getInstance().addListener(this);

        // The scan animation is synced only when the activity is not being torn down.
        if(!isFinishing() && !isDestroyed()) {
            updateScanningState();
        }
    }

    @Override
    protected void onStop() {
        // Undoes every registration made in onStart.
        super.onStop();
        if( alertStateReceiver != null ) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(alertStateReceiver);
        }
        if (scanProgressReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(scanProgressReceiver);
        }
        TaskPriorityThreadPoolExecutor.getInstance().removeListener(this);
    }

    /**
     * Handles the result of a cloud activation. onResult stores the code and posts run 100 ms
     * later. run ends the enrolling state and, for result 0, shows a snackbar whose text depends
     * on the management solution. For "MTD", success and failure are also tracked with
     * LegacyAnalytics, and the failure entry includes the code.
     */
    protected class ActivationPostProcessor implements ActivationCallback, Runnable {

        /**
         * Created during activity construction on the main thread, so run executes there whichever
         * thread calls onResult.
         */
        private final Handler handler = new Handler();

        private final Activity activity;

        /**
         * Holds the last result code. If two results arrive within 100 ms, both runs read the
         * later code.
         */
        private int result = 0 ;

        public ActivationPostProcessor(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(int result) {
            this.result = result;
            handler.postDelayed(this, 100L);
        }

        @Override
        public void run() {
            TraceLog.logDebugWithTag( TAG, "Calling Activation Post Processor");
            enrolling = false;
            showEnrollingProgress(enrolling);
            if (result == 0) {
                String mgmtSolution = CloudSettings.getInstance(activity).getManagementSolution();
                if ("MTD".equals(mgmtSolution)) {
                    LegacyAnalytics.trackEvent("IntuneEnrollment",
                            "SUCCESS:"
                                    + "Successfully enrolled with Azure");
                    Snackbar.make(activity.findViewById(R.id.db_security_status_root),
                            R.string.info_enrollment_mtd,
                            Snackbar.LENGTH_LONG)
                            .show();
                } else {
                    Snackbar.make(activity.findViewById(R.id.db_security_status_root),
                            R.string.info_enrollment_default,
                            Snackbar.LENGTH_LONG)
                            .show();
                }
            } else {
                String mgmtSolution = CloudSettings.getInstance(activity).getManagementSolution();
                if ("MTD".equals(mgmtSolution)) {
                    LegacyAnalytics.trackEvent("IntuneEnrollment",
                            "SOPH_ERROR:"
                                    + "activationPostProcessor: ErrorCode=" + result);
                }
            }
        }
    }

    /**
     * Acts only when the externally triggered activation preference set in handleLaunchIntent is
     * present, and clears it. With no stored returning package, it finishes this activity with
     * RESULT_OK for result 0 and RESULT_CANCELED otherwise. With a stored package, it launches
     * that package and finishes. Unlike the other processors, it runs on the thread that calls
     * onResult.
     */
    class AzurePostProcessor implements ActivationCallback {
        private Activity activity;
        AzurePostProcessor(Activity activity) {
            this.activity = activity;

        }
        @Override
        public void onResult(int result) {
            TraceLog.logInfoWithTag("AzureActivationPostPro", "postProcessSync() called with: result = [" + result + "]");

            if (SmSecPreferences.getInstance(getApplicationContext()).getBoolean(SmSecPreferences.Preferences.MICROSOFT_TRIGGERED_ACTIVATION, false)) {
                SmSecPreferences.getInstance(getApplicationContext()).removePreference(SmSecPreferences.Preferences.MICROSOFT_TRIGGERED_ACTIVATION);

                String intuneReturningPackage = SmSecPreferences.getInstance(getApplicationContext()).getString(SmSecPreferences.Preferences.MICROSOFT_INTUNE_RETURNING_PACKAGE);
                // A null or empty value both count as having no returning package.
                if (intuneReturningPackage == null || intuneReturningPackage.isEmpty()) {
                    TraceLog.logInfoWithTag("AzureActivationPostPro", "postProcessSync: finish to return to calling app");
                    if (result == 0) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        activity.setResult(Activity.RESULT_CANCELED);
                        activity.finish();
                    }
                } else {
                    SmSecPreferences.getInstance(getApplicationContext()).removePreference(SmSecPreferences.Preferences.MICROSOFT_INTUNE_RETURNING_PACKAGE);
                    Intent launcherIntent = getPackageManager().getLaunchIntentForPackage(intuneReturningPackage);
                    if (launcherIntent != null) {
                        TraceLog.logInfoWithTag("AzureActivationPostPro", "AzureActivationPostProcessor: starting returningPackage: " + intuneReturningPackage);
                        startActivity(launcherIntent);
                        finish();
                    } else {
                        // If the package has no launch intent, only a warning is logged and the
                        // activity stays open. The package preference has already been removed by
                        // then.
                        TraceLog.logWarnWithTag("AzureActivationPostPro", "AzureActivationPostProcessor: launcherIntent for intuneReturningPackage could not be found (" + intuneReturningPackage + ")");
                    }
                }
            }
        }
    }

    /**
     * Runs before a cloud activation step. process posts run to the main thread, which marks
     * enrolling and shows the enrolling animation and text.
     */
    protected class ScepPreProcessor implements PreProcessor, Runnable {

        private final Handler handler = new Handler();

        @Override
        public void process() {
            handler.post(this);
        }

        @Override
        public void run() {
            TraceLog.logDebugWithTag( TAG, "Calling SCEP Pre Processor");
            enrolling = true;
            showEnrollingProgress(enrolling);
        }
    }

    /**
     * After a profile is applied, rechecks the app requirements on the main thread unless lab
     * testing is active or a requirement request is pending. It also sets activationPending, so
     * the next onResume with fulfilled requirements runs startActivationIfNeeded.
     */
    protected class ApplyProfilePostProcessor implements ActivationCallback, Runnable {

        private final Handler handler = new Handler();

        @Override
        public void onResult(int result) {
            handler.post(this);
        }

        @Override
        public void run() {
            TraceLog.logDebugWithTag( TAG, "Calling ApplyProfile Post Processor");
            if (!labTestingActive) {
                AppRequirementManager arm = new AppRequirementManager(DroidGuardMainActivity.this);
                if (!arm.isRequestPending(DroidGuardMainActivity.this)) {
                    arm.showRequirementsIfNeeded(DroidGuardMainActivity.this);
                    activationPending = true;
                }
            }
        }
    }

    /**
     * Receives the local scan progress broadcasts and moves the animation update onto the UI
     * thread.
     */
    public class UiRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DroidGuardMainActivity.this.runOnUiThread(new UiRefreshRunnable());
        }
    }

    /**
     * Called by TaskPriorityThreadPoolExecutor while registered. runOnUiThread runs the update at
     * once when already on the UI thread, and posts it otherwise.
     */
    @Override
    public void onTasksChanged() {
        runOnUiThread(new UiRefreshRunnable());
    }

    /**
     * Shared by the receiver and the task listener, so both refresh only the scan animation, not
     * the cards.
     */
    final class UiRefreshRunnable implements Runnable {
        @Override
        public void run() {
            updateScanningState();
        }
    }

    /**
     * Opens the screen that matches the clicked view's id. Device security opens
     * SecurityAdvisorActivity, network and app security open their activities, and management
     * opens cloud settings or activation methods depending on the cloud state. The constructor
     * keeps no reference to the activity; the view's own context is used, and other ids do
     * nothing.
     */
    private static class GroupClickListener implements View.OnClickListener {

        GroupClickListener(Activity activity) {

        }

        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.db_group_device_security){
                view.getContext().startActivity(new Intent(view.getContext(), SecurityAdvisorActivity.class).setAction(Intent.ACTION_MAIN));
            }else if(view.getId() == R.id.db_group_network_security){
                view.getContext().startActivity(new Intent(view.getContext(), NetworkSecurityActivity.class).setAction(Intent.ACTION_MAIN));
            }else if(view.getId() == R.id.db_group_app_security){
                view.getContext().startActivity(new Intent(view.getContext(), AppSecurityActivity.class).setAction(Intent.ACTION_MAIN));
            }else if(view.getId() == R.id.db_mgmt){
                if(SmSecPreferences.getInstance(view.getContext()).isCloudManaged()){
                    view.getContext().startActivity(new Intent(view.getContext(), CloudSettingsActivity.class).setAction(Intent.ACTION_MAIN));
                }else{
                    view.getContext().startActivity(new Intent(view.getContext(), ActivationMethodsActivity.class).setAction(Intent.ACTION_MAIN));
                }

            }
        }
    }
}
