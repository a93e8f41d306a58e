/*
 * Coordinates the SDK's policy enforcement through one lazily created singleton that holds the
 * application context, the caller's PolicyUi and a sorted list of Policy objects. check reads the
 * stored managed and enrolled flags and then does one of three things: it hands activation to
 * ActivationHandler; or it re-applies the last stored status response and hands a status sync to
 * StatusHandler; or it announces the app and reports the sync as finished at once.
 * handleSyncResponse rebuilds the policy list from the received commands plus the stored
 * configuration profile and checks each policy against the UI. It then sends compliance, command
 * results and sync-finished state on as local broadcasts and through ResultHandler. Static flags
 * track a pending sync and a showing sync dialog, and listener lists are notified while holding
 * the class lock that the static synchronized methods also take.
 */
package com.dalvavio.smsdkex.core;

import logging.Logger;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.cloud.core.command.CommandResult;
import com.dalvavio.cloud.core.rest.RestCommand;
import com.dalvavio.jbase.DeviceLock;
import com.dalvavio.smsdkex.communication.JsonProfileHandler;
import com.dalvavio.smsdkex.communication.SdkCommands;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.communication.rest.ActivationHandler;
import com.dalvavio.smsdkex.communication.rest.ResultHandler;
import com.dalvavio.smsdkex.communication.rest.SdkRestConfig;
import com.dalvavio.smsdkex.communication.rest.StatusHandler;
import com.dalvavio.smsdkex.communication.rest.StatusResponseParser;
import com.dalvavio.smsdkex.communication.smc.ActivationDataSyncer;
import com.dalvavio.smsdkex.exceptions.ContainerLockedException;
import com.dalvavio.smsdkex.exceptions.ContextNotAvailableException;
import com.dalvavio.smsdkex.exceptions.GracePeriodExpiredException;
import com.dalvavio.smsdkex.ui.BlockUi;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.io.IOException;
import java.io.Serializable;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sync.SyncResponse;
import lifecycle.ComponentCallbacksHandler;
import certificates.CertificateUtils;

/**
 * Only getInstance constructs this class, so one instance per process exists once any static entry
 * point that takes a Context has run. Static methods without a Context, such as getConfig and
 * getCertificateConfig, read sInstance directly and need that first call to have happened.
 */
public final class PolicyManager {

    public static final String SDK_GRACE_PERIOD_EXPIRATION_BROADCAST = "com.dalvavio.sdk.GRACE_PERIOD_EXPIRED";
    /**
     * Action of the sync-finished local broadcast, sent by sendSyncFinished once immediately and
     * once more after one second, with SDK_SYNC_SUCCESSFUL as a boolean extra.
     */
    public static final String SDK_SYNC_BROADCAST = "com.dalvavio.sdk.SYNC_BC";
    /**
     * Action sent by sendSyncActivityShouldFinish, also sent twice: immediately and after one
     * second.
     */
    public static final String SDK_SYNC_ACTIVITY_BROADCAST = "com.dalvavio.sdk.SYNC_ACTIVITY_BC";
    /**
     * Action sent by sendNotification; its boolean extra "compliant" mirrors the inverse of
     * mContainerAccessBlocked.
     */
    public static final String SDK_COMPLIANCE_BROADCAST = "com.dalvavio.sdk.COMPLIANCE_BC";
    public static final String SDK_SYNC_SUCCESSFUL = "SyncSuccessful";
    private static final String TAG = "PolicyManager";

    /**
     * setContext reduces mContext to the application context, so the static reference does not
     * hold the Context that the caller passed; mPolicyUi, however, is whatever object the caller
     * hands in.
     */
    @SuppressLint("StaticFieldLeak")
    private static PolicyManager sInstance = null;
    /**
     * Built lazily by getPasswordHandler from the stored profile, and replaced by
     * handleConfigProfile whenever a profile with a general section is applied.
     */
    private static PasswordHandler sPasswordHandler;

    /**
     * Set when check shows the sync dialog and cleared by sendSyncFinished;
     * SyncActivityBroadCastReceiver reads it. The package-visible sCheckRunning below keeps check
     * from starting a second sync while one is pending; check sets it, and handleSyncResponse and
     * sendSyncFinished clear it.
     */
    private static boolean sSyncActivityShouldBeShown = false;
    /*default for package*/ static boolean sCheckRunning = false;
    private boolean mGracePeriodExpired;
    /**
     * Set by sendNotification to the inverse of the last compliance result; readData and storeData
     * refuse access while it is true.
     */
    private boolean mContainerAccessBlocked = false;
    /**
     * Cleared and refilled by applyCommands, then ordered with Collections.sort, so Policy has to
     * be Comparable; the capacity of 7 is only an initial size.
     */
    private final List<Policy> mPolicyList = new ArrayList<>(7);
    private PolicyUi mPolicyUi = null;
    private Context mContext;
    /**
     * Copy-on-write lists let the fire methods iterate over a snapshot while listeners are added
     * or removed; the add methods skip a listener that equals one already present.
     */
    private List<SyncFinishedListener> mSyncFinishedListeners = new CopyOnWriteArrayList<>();
    private List<DecommissionListener> mDecommissionListeners = new CopyOnWriteArrayList<>();
    private List<PasswordChangedListener> mPasswordChangedListeners = new CopyOnWriteArrayList<>();
    private List<LockStatusChangedListener> mLockStatusChangedListeners = new CopyOnWriteArrayList<>();
    private List<GracePeriodExpirationListener> mGracePeriodExpirationListeners = new CopyOnWriteArrayList<>();
    /*default for package*/ static boolean sRestAuthTimeWhenCheckFinished = false;

    /**
     * Start synchronizing MDM policy for SDK with the currently set UI.
     */
    public static synchronized void check(Context context) throws PolicyException {
        // Reuses the UI last stored on the singleton and goes through the two-argument overload,
        // so sync activity is allowed and a missing UI is an error. On a first call mPolicyUi is
        // still null, so an enrolled app gets a GENERAL_ERROR "PolicyUI not set" here.
        check(context, getInstance(context).mPolicyUi);
    }

    /**
     * Start synchronizing MDM policy for SDK with a custom UI.
     *
     * @param policyUi PolicyUi to be used
     */
    public static synchronized void check(Context context, PolicyUi policyUi,
                                          boolean allowSyncActivity,
                                          boolean forceNoUiError) throws PolicyException {

        // Static synchronized, so it holds the class lock for its whole run, including
        // applyCachedPolicy and the hand-off to sync.
        Logger.debug(TAG, "check(...)");
        // Prints the time of day in 12-hour form with milliseconds, such as 01-05-09-042, which is
        // only useful for ordering log lines.
        Logger.debug(TAG, "check @ " + new SimpleDateFormat("hh-mm-ss-SSS").format(new Date()));

        // The UI is stored before the foreground test, so even a check skipped in the background
        // replaces the UI later used by check(Context) and getMailConfig.
        PolicyManager instance = getInstance(context);
        instance.setPolicyUi(policyUi);

        // Check if app is in foreground
        if (!isAppInForeGround(context)) {
            // In the background the method returns without an exception, without enrolling and
            // without syncing; callers cannot tell this from a started check.
            Logger.debug(TAG, "no check while in background.");
            return;
        }

        // Managed but not yet enrolled starts activation; enrolled applies the cached policy and
        // syncs; otherwise the app only announces itself.
        if (SdkPreferences.isManaged(context) && !SdkPreferences.isEnrolled(context)) {
            Logger.debug(TAG, "check(...) isManaged = true");

            // The singleton is passed to ActivationHandler; nothing here waits for activation to
            // finish.
            enroll(context);

            // For app identifier "sse" with a BlockUi, the user sees the not-managed block dialog
            // and the caller gets an APP_LOCKED exception. The same happens in the last branch.
            if (policyUi instanceof BlockUi && SdkRestConfig.getAppIdentifier().equals("sse")) {
                PolicyException pe = new PolicyException(PolicyException.ErrorCode.APP_LOCKED, context.getString(R.string.smsdk_locked_not_managed));
                ((BlockUi) policyUi).showBlockDialog(pe);
                // handleBlock sets the block flags, clears the keyring and returns the same
                // exception, so blocking and throwing take one statement.
                throw PolicyManager.handleBlock(context, pe);
            }
        } else if (SdkPreferences.isEnrolled(context)) {

            // The expiration timer is stopped, the grace period syncer started and the policy
            // syncer queried before the UI check, so these steps run even when the call then
            // throws for a missing UI.
            stopGracePeriodExpirationTimer();

            startGracePeriodSyncer();

            PolicySyncer.getInstance(context).query();

            Logger.debug(TAG, "check(...) isEnrolled = true");

            // With forceNoUiError true, a null UI is accepted; the later instanceof test is then
            // false and no dialog is shown.
            if (policyUi == null && !forceNoUiError) {
                throw new PolicyException(PolicyException.ErrorCode.GENERAL_ERROR, "PolicyUI not set");
            }
            Logger.debug(TAG, "check: ui != null");

            if (policyUi instanceof BlockUi) {
                BlockUi blockUi = ((BlockUi) policyUi);
                // The sync dialog appears only when returning from background, when the caller
                // allows it and when the password policy reports no authentication.
                if (ComponentCallbacksHandler.wasInBackground() &&
                        allowSyncActivity &&
                        !PasswordPolicy.isAuthenticated(context)) {
                    Logger.debug(TAG, "check: " + System.currentTimeMillis());
                    // The flag is raised before the dialog opens, so SyncActivityBroadCastReceiver
                    // does not ask the new activity to finish.
                    sSyncActivityShouldBeShown = true;
                    blockUi.showSyncDialog();
                }
            }

            // Cached policy is applied first; a sync is started afterwards in any case
            try {
                Logger.debug(TAG, "check: applyOffline Commands");
                // A JSONException, for example when no status response has been stored yet, is
                // only logged. A PolicyException from checking cached policies propagates, but the
                // finally block still starts the sync before it leaves.
                applyCachedPolicy(context);
            } catch (JSONException e) {
                Logger.debug(TAG, "last Config profile could not be loaded. Maybe no sync yet");
            } finally {
                // A second check while a sync is pending only applies the cached policy;
                // sCheckRunning is reset by handleSyncResponse or sendSyncFinished.
                if (!sCheckRunning) {
                    Logger.debug(TAG, "check: sync start");
                    sCheckRunning = true;
                    sync(context);
                } else {
                    Logger.debug(TAG, "check already running");
                }
            }
        } else {
            Logger.debug(TAG, "check(...) isEnrolled = false && isManaged = false");

            // Neither managed nor enrolled: the app only reports its presence through
            // ActivationDataSyncer.
            ActivationDataSyncer activationSyncer = new ActivationDataSyncer(context);

            activationSyncer.sendIamHere();

            // A successful sync-finished broadcast goes out right away, so receivers waiting for a
            // sync are released even though no sync took place.
            sendSyncFinished(true);
            if (policyUi instanceof BlockUi && SdkRestConfig.getAppIdentifier().equals("sse")) {
                PolicyException pe = new PolicyException(PolicyException.ErrorCode.APP_LOCKED, context.getString(R.string.smsdk_locked_not_managed));
                ((BlockUi) policyUi).showBlockDialog(pe);
                throw PolicyManager.handleBlock(context, pe);
            }
        }
    }

    public static synchronized void check(Context context, PolicyUi policyUi) throws PolicyException {
        // Defaults: a sync activity may be shown, and a missing UI on the enrolled path throws.
        check(context, policyUi, true, false);
    }

    /**
     * Start synchronisation immediately with optional SyncActivity and UI.
     *
     * @param context           the Context
     * @param allowSyncActivity if it shall be possible to start an Activity to enter passwords.
     * @throws PolicyException
     */
    public static synchronized void check(Context context, PolicyUi policyUi,
                                          boolean allowSyncActivity) throws PolicyException {

        check(context, policyUi, allowSyncActivity, false);
    }

    /**
     * getInstance already passes the application context, so the component callbacks are
     * registered on the application; sInstance is set here as well as in getInstance.
     */
    private PolicyManager(Context context) {
        sInstance = this;
        setContext(context.getApplicationContext());
        ComponentCallbacksHandler componentCallbacksHandler = new ComponentCallbacksHandler();
        context.registerComponentCallbacks(componentCallbacksHandler);
    }

    private static synchronized void enroll(Context context) {
        // The singleton is handed to ActivationHandler for its activation run; enroll shares the
        // class lock with check.
        new ActivationHandler(context).runAsyncActivation(getInstance(context));
    }

    /**
     * Please only use in case you need to store data in base64 encoded Raw Data format.
     *
     * @return {@link JSONArray} for the given topic or null
     * @throws JSONException if json can't be created
     */
    public static JSONArray getCertificateConfig(String topic) throws JSONException {
        // Reads sInstance directly, so getInstance must have run first, and topic must not be null
        // because a switch on a null String throws NullPointerException.
        switch (topic) {
            case "clientCerts":
                return sInstance.getClientCertificatesConfig();
            case "rootCerts":
                return sInstance.getRootCertificatesConfig();
            case "scep":
                return sInstance.getScepConfig();
            default:
                return null;
        }
    }

    /**
     * Read configuration containing client certificates from received configuration profile data.
     *
     * @return JSON encoded client certificates,
     * or null if no data containing client certificates is present in configuration.
     */
    private JSONArray getClientCertificatesConfig() throws JSONException {

        ClientCertificatesPolicy config = null;
        // The first matching policy wins; before any applyCommands the list is empty and the
        // result is null.
        for (Policy p : mPolicyList) {
            if (p instanceof ClientCertificatesPolicy) {
                config = (ClientCertificatesPolicy) p;
                break;
            }
        }
        if (config == null) {
            return null;
        }
        return config.getJSONConfig();
    }

    /**
     * Read configuration from last received configuration configprofile.
     * <p>
     * There might not be any config available in case the customers policy
     * does not define any specific policies.
     * <p>
     * The container application have to query the available configuration
     * and handle available topics correctly.
     * <p>
     * Please only use in case you need to store data directly.
     *
     * @return JSON containing user config or null
     */
    public static JSONObject getConfig() throws JSONException {
        // The topic is chosen by the app identifier: "sse", "ssw" or "ssb"; any other identifier
        // yields null.
        switch (SdkRestConfig.getAppIdentifier()) {
            case "sse":
                return sInstance.getMailConfig();
            case "ssw":
                return sInstance.getWorkspaceConfig();
            case "ssb":
                return sInstance.getSecureBrowserConfig();
            default:
                return null;
        }
    }

    /**
     * Get currently used Context
     *
     * @return Context
     * @throws ContextNotAvailableException if no context is available.
     */
    public static Context getContext() throws ContextNotAvailableException {
        // Throws until getInstance has created the singleton; mContext is set in the constructor,
        // so once an instance exists the context is present.
        if (sInstance == null || sInstance.mContext == null) {
            throw new ContextNotAvailableException();
        }
        return sInstance.mContext;
    }

    /**
     * Get instance of this SDK.
     *
     * @param context Context used to obtain Application Context
     * @return instance of this SDK
     */
    public static synchronized PolicyManager getInstance(Context context) {
        // Lazy creation under the class lock, the same lock held by check, sync and the listener
        // add and remove methods.
        if (sInstance == null) {
            sInstance = new PolicyManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * @return JSONObject for the mail topic or null
     * @throws JSONException
     */
    private JSONObject getMailConfig() throws JSONException {

        MailPolicy config = null;
        // Without a break, the last MailPolicy in sorted order is used.
        for (Policy p : mPolicyList) {
            if (p instanceof MailPolicy) {
                config = (MailPolicy) p;
            }
        }

        if (config == null) {
            // A missing mail section with a BlockUi blocks the app: the dialog is shown and the
            // block flags are set, yet the caller gets null rather than an exception.
            if (mPolicyUi instanceof BlockUi) {
                PolicyException pe = new PolicyException(PolicyException.ErrorCode.APP_LOCKED,
                        mContext.getString(R.string.smsdk_locked_no_config));
                ((BlockUi) mPolicyUi).showBlockDialog(pe);
                PolicyManager.handleBlock(mContext, pe);
            }
            return null;
        } else {
            return config.getJSONConfig();
        }
    }

    /**
     * Get handler for password related functionality.
     *
     * @return PasswordHandler
     * @throws PolicyException
     */
    public static synchronized PasswordHandler getPasswordHandler() throws PolicyException {

        // Built once and then cached; if the profile has no configuration or general section,
        // NO_PASSWORD_POLICY is thrown and nothing is cached, so the next call tries again.
        if (sPasswordHandler == null) {
            try {
                ContainerConfig config = JsonProfileHandler.loadConfigProfile(getContext());
                // This PolicyException is not among the caught types and reaches the caller as is.
                if (config.getConfiguration() == null || config.getConfiguration().getGeneral() == null) {
                    throw new PolicyException(PolicyException.ErrorCode.NO_PASSWORD_POLICY,
                            "No password handler available. Please define a password policy.");
                }

                // A general section without password rules still produces a handler, built with a
                // null profile.
                if (config.getConfiguration().getGeneral().getPasswordRules() != null) {
                    sPasswordHandler = new PasswordPolicy(getContext(), config);
                } else {
                    sPasswordHandler = new PasswordPolicy(getContext(), null);
                }

            } catch (JSONException | ContextNotAvailableException | ParseException e) {
                // Unreadable JSON, no context and date parse failures all surface as the same
                // NO_PASSWORD_POLICY error.
                Logger.error(TAG, "getPasswordHandler: ", e);
                throw new PolicyException(PolicyException.ErrorCode.NO_PASSWORD_POLICY,
                        "No password handler available. Please define a password policy.");
            }

        }

        return sPasswordHandler;
    }

    private List<Policy> getPolicyList() {
        // Returns the live list itself, not a copy.
        return mPolicyList;
    }

    /**
     * Read {@link X509Certificate} for all root certificates of the configuration profile. They are
     * only available if {@link PolicyManager#check(Context, PolicyUi, boolean, boolean)}
     * has been invoked before.
     *
     * @return List of X509Certificates or null if none is available.
     * @throws JSONException if Json Parsing fails
     */
    public static List<X509Certificate> getRootCertificates() throws JSONException {

        // Null means no instance or no root certificate policy; a present but empty array gives an
        // empty list.
        List<X509Certificate> certList = new ArrayList<>();
        if (sInstance == null) {
            return null;
        }
        JSONArray jArray = sInstance.getRootCertificatesConfig();
        if (jArray == null) {
            return null;
        }
        for (int i = 0; i < jArray.length(); i++) {
            // Each entry must be an object with a "content" string; getJSONObject and getString
            // throw JSONException otherwise, which ends the whole conversion.
            JSONObject o = jArray.getJSONObject(i);
            if (o != null) {
                X509Certificate x509 = CertificateUtils.parseCertificate(o.getString("content"));
                certList.add(x509);
            }
        }
        return certList;
    }

    private JSONArray getRootCertificatesConfig() throws JSONException {

        RootCertificatesPolicy config = null;
        // First match wins, as for client certificates.
        for (Policy p : mPolicyList) {
            if (p instanceof RootCertificatesPolicy) {
                config = (RootCertificatesPolicy) p;
                break;
            }
        }
        if (config == null) {
            return null;
        }
        return config.getJSONConfig();
    }

    private JSONArray getScepConfig() throws JSONException {

        ScepPolicy config = null;
        // First match wins.
        for (Policy p : mPolicyList) {
            if (p instanceof ScepPolicy) {
                config = (ScepPolicy) p;
                break;
            }
        }
        if (config == null) {
            return null;
        }
        return config.getJSONConfig();
    }

    private JSONObject getSecureBrowserConfig() throws JSONException {

        SecureBrowserPolicy config = null;
        // Last match wins, as for mail and workspace.
        for (Policy p : mPolicyList) {
            if (p instanceof SecureBrowserPolicy) {
                config = (SecureBrowserPolicy) p;
            }
        }
        if (config == null) {
            return null;
        }
        return config.getJSONConfig();
    }

    /**
     * Read configuration from last received configuration configprofile.
     * <p>
     * There might not be any config available in case the customers policy
     * does not define any specific policies.
     * <p>
     * The container application have to query the available configuration
     * and handle available topics correctly.
     *
     * @return JSON containing user config or null
     */
    public static JSONObject getSpecificConfig(String customTopic) throws JSONException {
        // Same keys as getConfig, but the caller picks the topic instead of the app identifier;
        // unknown topics fall through to null.
        switch (customTopic) {
            case "ssb":
                return sInstance.getSecureBrowserConfig();
            case "ssw":
                return sInstance.getWorkspaceConfig();
            case "sse":
                return sInstance.getMailConfig();
            default:
        }
        return null;
    }

    private JSONObject getWorkspaceConfig() throws JSONException {

        WorkspacePolicy config = null;
        // Last match wins.
        for (Policy p : mPolicyList) {
            if (p instanceof WorkspacePolicy) {
                config = (WorkspacePolicy) p;
            }
        }
        if (config == null) {
            return null;
        }
        return config.getJSONConfig();
    }

    public static PolicyException handleBlock(Context context, PolicyException pe) {
        // The previous flag is read before it is set, so the keyring shred is tracked only on the
        // change from unblocked to blocked. The preference, DeviceLock state and keyring clearing
        // still happen on every call.
        boolean wasBlocked = SdkPreferences.isSgnKeyringSyncBlocked(context);
        SdkPreferences.setSgnKeyringSyncBlocked(context, true);
        DeviceLock.setBlocked(true);
        DeviceLock.clearKeyring();
        if (!wasBlocked) {
            SdkRestConfig.getInstance(context).getTracking().trackKeyringShred(context, "SMC");
        }
        return pe;
    }

    /**
     * Handles ConfigProfile (a.k.a. Container Config) and initializes policies from configuration data.
     *
     * @param config
     * @throws PolicyException
     */
    private void handleConfigProfile(ContainerConfig config) throws PolicyException {
        // Appends one policy per section that is present in the profile. It relies on
        // applyCommands having cleared the list and assumes getConfiguration() is non-null. A
        // ParseException from any policy constructor becomes CONFIGURATION_FAILED, and policies
        // added before it stay in the list.
        try {
            if (config.getConfiguration().getGeneral() != null) {

                // With password rules, the new PasswordPolicy is both the password handler and a
                // checked policy, and the app password is enabled. Without rules, the handler gets
                // a null profile and is not checked, stored credentials are reset and the app
                // password is disabled.
                if (config.getConfiguration().getGeneral().getPasswordRules() != null) {
                    sPasswordHandler = new PasswordPolicy(mContext, config);
                    // This cast holds because sPasswordHandler was assigned a PasswordPolicy on
                    // the line above.
                    mPolicyList.add(((PasswordPolicy) sPasswordHandler));
                    SdkPreferences.setAppPasswordEnabled(mContext, true);
                } else {
                    sPasswordHandler = new PasswordPolicy(mContext, null);
                    Credentials.reset(mContext);
                    SdkPreferences.setAppPasswordEnabled(mContext, false);
                }

                if (config.getConfiguration().getGeneral().getGeoFences() != null) {
                    mPolicyList.add(new GeofencePolicy(mContext, config));
                }
                if (config.getConfiguration().getGeneral().getTimeFences() != null) {
                    mPolicyList.add(new TimefencePolicy(mContext, config));
                }
                if (config.getConfiguration().getGeneral().getJailbreakOrRoot() != null) {
                    mPolicyList.add(new RootPolicy(mContext, config));
                }
                if (config.getConfiguration().getGeneral().getWifi() != null) {
                    mPolicyList.add(new WiFiPolicy(mContext, config));
                }
                if (config.getConfiguration().getGeneral().getOfflineAccessRules() != null) {
                    mPolicyList.add(new SyncPolicy(mContext, config));
                }
            }
            // Product and certificate sections are read whether or not a general section exists;
            // without a general section, sPasswordHandler keeps its previous value.
            if (config.getConfiguration().getSSE() != null) {
                mPolicyList.add(new MailPolicy(mContext, config));
            }
            if (config.getConfiguration().getSSW() != null) {
                mPolicyList.add(new WorkspacePolicy(mContext, config));
            }
            if (config.getConfiguration().getSSB() != null) {
                mPolicyList.add(new SecureBrowserPolicy(mContext, config));
            }
            if (config.getConfiguration().getClientCertifactes() != null) {
                mPolicyList.add(new ClientCertificatesPolicy(mContext, config));
            }
            if (config.getConfiguration().getRootCertifactes() != null) {
                mPolicyList.add(new RootCertificatesPolicy(mContext, config));
            }
            if (config.getConfiguration().getScep() != null) {
                mPolicyList.add(new ScepPolicy(mContext, config));
            }
        } catch (ParseException e) {
            throw new PolicyException(PolicyException.ErrorCode.CONFIGURATION_FAILED, e.getMessage());
        }
    }

    /**
     * Check if application is currently running in foreground
     *
     * @return true if foreground
     */
    public static synchronized boolean isAppInForeGround(Context context) {
        String currentApp = null;
        // The app's own package name is compared with the foreground processes.
        String appId = context.getApplicationContext().getApplicationInfo().packageName;

        // Package names starting with "com.dalvavio." and ending with ".test" are treated as
        // always in the foreground.
        if (appId != null && appId.startsWith("com.dalvavio.") && appId.endsWith(".test")) {
            return true;
        }
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> l = activityManager
                    .getRunningAppProcesses();
            if (l != null && !l.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo appProcess : l) {
                    // Only processes at foreground importance count; each is identified by the
                    // first entry of its package list, or by its process name when that list is
                    // empty.
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        if (appProcess.pkgList != null && appProcess.pkgList.length > 0) {
                            currentApp = appProcess.pkgList[0];
                        } else {
                            currentApp = appProcess.processName;
                        }
                        if (currentApp.equals(appId)) {
                            return true;
                        }
                    }
                }
            }
        }
        // Each assignment is compared right away and returns on a match, so reaching this line
        // means no foreground entry matched and the result is false.
        return currentApp != null && currentApp.equals(appId);
    }

    /**
     * Check if a configuration profile is available on disk.
     *
     * @param con {@link Context}
     * @return true if a configuration profile could be loaded
     */
    public static boolean isConfigAvailable(Context con) {
        try {
            // The whole profile is loaded just to test it; only a JSONException counts as
            // unavailable.
            JsonProfileHandler.loadConfigProfile(con);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Check if password should be hidden
     *
     * @return true if password should be hidden
     * @throws PolicyException
     */
    public static boolean isHidePassword() throws PolicyException {
        // Throws NO_PASSWORD_POLICY when getPasswordHandler cannot build a handler.
        return getPasswordHandler().isHidePassword();
    }

    /**
     * Check if a device lock (pin/password) is set
     *
     * @param context
     * @return <code>true</code> in case a device password is set.
     */
    public static synchronized boolean isScreenLockSet(Context context) {
        return DeviceLock.isScreenLockSet(context);
    }

    /**
     * Helper method to provide access to {@link SdkPreferences}
     * Check {@link SdkPreferences#readData(Context, String)}
     *
     * @return the read object.
     */
    public static Serializable readData(Context context, String key) throws IOException,
            GracePeriodExpiredException, ContainerLockedException {
        // Locks are tested before authentication, so a container that is both locked and not
        // authenticated reports ContainerLockedException.
        if (getInstance(context).isContainerLockedByServer() ||
                getInstance(context).isContainerAccessBlocked()) {
            throw new ContainerLockedException();
        }
        // isGracePeriodExpired is true whenever the password policy reports the user as not
        // authenticated.
        if (getInstance(context).isGracePeriodExpired(context)) {
            throw new GracePeriodExpiredException();
        }
        return SdkPreferences.readData(context, key);
    }

    /**
     * Remove listener that gets called whenever a decommission shall be executed.
     *
     * @param context  Context used for {@link #getInstance(Context)}
     * @param listener DecommissionListener to be deleted
     */
    public static synchronized void removeDecommissionListener(Context context, DecommissionListener listener) {
        getInstance(context).mDecommissionListeners.remove(listener);
    }

    /**
     * Remove GracePeriodExpirationListener
     *
     * @param context  Context used for {@link #getInstance(Context)}
     * @param listener GracePeriodExpirationListener to be deleted
     */
    public static synchronized void removeGracePeriodExpirationListener(Context context, GracePeriodExpirationListener listener) {
        getInstance(context).mGracePeriodExpirationListeners.remove(listener);
    }

    /**
     * Remove LockStatusChangedListener
     *
     * @param context  Context used for {@link #getInstance(Context)}
     * @param listener LockStatusChangedListener to be deleted
     */
    public static synchronized void removeLockStatusChangedListener(Context context, LockStatusChangedListener listener) {
        getInstance(context).mLockStatusChangedListeners.remove(listener);
    }

    /**
     * Remove listener that gets called whenever a new password has been entered
     *
     * @param context  Context used for {@link #getInstance(Context)}
     * @param listener PasswordChangedListener to be deleted
     */
    public static synchronized void removePasswordChangedListener(Context context, PasswordChangedListener listener) {
        getInstance(context).mPasswordChangedListeners.remove(listener);
    }

    /**
     * Remove PolicyManager.SyncFinishedListener
     *
     * @param context  Context used for {@link #getInstance(Context)}
     * @param listener listener to be deleted
     */
    public static synchronized void removeSyncFinishedListener(Context context, SyncFinishedListener listener) {
        getInstance(context).mSyncFinishedListeners.remove(listener);
    }

    /**
     * Helper method to provide access to {@link SdkPreferences}
     * Check {@link SdkPreferences#storeData(Context, String, Serializable)}
     */
    public static void storeData(Context context, String key, Serializable obj)
            throws GracePeriodExpiredException, ContainerLockedException {
        // Same order of checks as readData: lock first, then authentication, and only then the
        // write.
        if (getInstance(context).isContainerLockedByServer() ||
                getInstance(context).isContainerAccessBlocked()) {
            throw new ContainerLockedException();
        }
        if (getInstance(context).isGracePeriodExpired(context)) {
            throw new GracePeriodExpiredException();
        }
        SdkPreferences.storeData(context, key, obj);
    }

    /**
     * Synchronize with server
     *
     * @throws PolicyException Exception holding all relevant error codes.
     */
    public static synchronized void sync(Context context) throws PolicyException {
        // Each call creates a new StatusHandler and passes it the singleton; sync itself does not
        // touch sCheckRunning.
        StatusHandler syncer = new StatusHandler(context);
        syncer.runAsyncSync(getInstance(context));
    }

    /**
     * Runs in the sorted order of the list; the first PolicyException stops the loop, so later
     * policies are not checked on that pass. It locks the instance, not the class.
     */
    public synchronized void checkPolicies() throws PolicyException {
        for (Policy p : mPolicyList) {
            p.check(mPolicyUi);
        }
    }

    /*default for package*/
    void fireGracePeriodExpiration() {
        // Listener callbacks run while holding the class lock, so other threads calling check,
        // sync or the add and remove methods wait until every listener has returned.
        synchronized (PolicyManager.class) {
            for (GracePeriodExpirationListener listener : mGracePeriodExpirationListeners) {
                listener.onGracePeriodExpired();
            }
        }
    }

    /*default for package*/
    void fireLockStatusChanged(boolean isLocked) {
        Logger.debug(TAG, "fireLockStatusChanged() called with: locked = [" + isLocked + "]");
        synchronized (PolicyManager.class) {
            for (LockStatusChangedListener listener : mLockStatusChangedListeners) {
                listener.onLockStatusChanged(isLocked);
            }
        }
    }

    /*default for package*/
    void firePasswordChanged(String oldPassword, String newPassword) {
        synchronized (PolicyManager.class) {
            for (PasswordChangedListener listener : mPasswordChangedListeners) {
                listener.onPasswordChanged(oldPassword, newPassword);
            }
        }
    }

    /*default for package*/
    void firePasswordEntered(String password) {
        synchronized (PolicyManager.class) {
            for (PasswordChangedListener listener : mPasswordChangedListeners) {
                listener.onPasswordEntered(password);
            }
        }
    }

    /**
     * Notify all listeners implementing {@link SyncFinishedListener}.
     */
    public void fireSyncFinished() {
        synchronized (PolicyManager.class) {
            for (SyncFinishedListener listener : mSyncFinishedListeners) {
                listener.syncFinished();
            }
        }
    }

    public PolicyUi getPolicyUi() {
        return mPolicyUi;
    }

    /**
     * Handles response from the Sync call
     *
     * @param syncResponse   holding all commands received
     * @param syncSuccessful passed on to the sync finished broadcast
     */
    public void handleSyncResponse(SyncResponse syncResponse, boolean syncSuccessful) {
        // Compliance is true only when every policy passes and a configuration profile can be
        // loaded. A NOT_AUTHENTICATED failure sends no notification, so mContainerAccessBlocked
        // keeps its earlier value.
        try {
            List<CommandResult> result = applyCommands(syncResponse.getCommands(), false);
            try {
                checkPolicies();

                if (!PolicyManager.isConfigAvailable(mContext)) {
                    sendNotification(false);
                } else {
                    sendNotification(true);
                }
            } catch (PolicyException e) {
                Logger.logException(e.getErrorCode().name(), e);

                if (e.getErrorCode() != PolicyException.ErrorCode.NOT_AUTHENTICATED) {
                    sendNotification(false);
                }
            }
            Logger.debug(TAG, "was in background = false");
            // Clearing the background flag here means the next check only shows the sync dialog
            // after the app goes to the background again.
            ComponentCallbacksHandler.setWasInBackground(false);
            PolicyManager.sCheckRunning = false;
            // sRestAuthTimeWhenCheckFinished ends up false after every handled response.
            if (sRestAuthTimeWhenCheckFinished) {
                sRestAuthTimeWhenCheckFinished = false;
            }
            // Results are sent only when the commands were applied without an unchecked exception.
            sendResult(result);

        } finally {
            // The finally block sends the sync-finished broadcast, and resets the running flags,
            // even when applying commands throws an unchecked exception.
            PolicyManager.sendSyncFinished(syncSuccessful);
        }
    }

    private List<CommandResult> applyCommands(List<RestCommand> commands, boolean fromCachedPolicy) {
        // Clearing first discards the policies of the previous sync or cache, so the list reflects
        // only these commands and the stored profile.
        mPolicyList.clear();
        // apply commands received
        List<CommandResult> result = new ArrayList<>();
        for (RestCommand command : commands) {
            int status = 0;
            SdkCommands c = null;
            try {
                c = SdkCommands.fromString(command.getName());
            } catch (IllegalArgumentException e) {
                // Names rejected by fromString with IllegalArgumentException are reported with
                // result code -28; all other commands are reported with 0.
                status = -28; //command not found
            }

            if (c != null) {
                // The apply-config command is stored as the profile instead of becoming a policy.
                // Because it is stored before loadConfigProfile below, a profile in the same
                // response takes effect in this pass.
                if (c == SdkCommands.CMD_APPLY_CONFIG) {
                    JsonProfileHandler.storeConfigProfile(mContext, command);
                } else {
                    // fromCachedPolicy marks whether the command came from the stored status
                    // response (true) or a live sync (false).
                    mPolicyList.add(new CommandPolicy(mContext, command, fromCachedPolicy));
                }
            }
            // Every command gets exactly one result, in input order. For example, an apply-config
            // command followed by one with an unknown name gives codes "0" and "-28".
            result.add(buildCommandResult(status, command));
        }
        // Added on every pass regardless of the commands; the battery policy is added only for app
        // identifier "sse".
        mPolicyList.add(new PersistedCommandsPolicy(mContext));
        if (SdkRestConfig.getAppIdentifier().equals("sse")) {
            mPolicyList.add(new BatteryOptimizationPolicy(mContext));
        }
        try {
            ContainerConfig lastConfig = JsonProfileHandler.loadConfigProfile(mContext);
            handleConfigProfile(lastConfig);
        } catch (JSONException jEx) {
            Logger.logException("Configuration Failed - Json could not be read", jEx);
            PolicyException pe = new PolicyException(PolicyException.ErrorCode.APP_LOCKED,
                    mContext.getString(R.string.smsdk_locked_no_config));

            if (getInstance(mContext).getPolicyUi() instanceof BlockUi &&
                    SdkRestConfig.getAppIdentifier().equals("sse")) {
                ((BlockUi) getInstance(mContext).getPolicyUi()).showBlockDialog(pe);
            }
            PolicyManager.handleBlock(mContext, pe);
        } catch (PolicyException pEx) {
            // A PolicyException from the profile is only logged, and the policies already added
            // remain in use.
            Logger.logException("Configuration Failed", pEx);
        }

        // The sort fixes the order in which checkPolicies runs the policies.
        Collections.sort(mPolicyList);

        return result;
    }

    private static void applyCachedPolicy(Context context)
            throws JSONException, PolicyException {
        // Re-parses the last stored status response. The command results from applyCommands are
        // dropped, so nothing is reported to the server from cache.
        JSONObject jsonStatus = JsonProfileHandler.loadStatusResponseJson(context);
        StatusResponseParser parseResponse = new StatusResponseParser(context);
        parseResponse.parseBody(jsonStatus);
        // With no cached commands the list is not rebuilt, and the policies from an earlier pass
        // stay in place.
        if (parseResponse.getCommands() != null && !parseResponse.getCommands().isEmpty()) {
            //Dafaultvalue of applyOfflinePolicy determines if CommandPolicy is marked as cached used
            getInstance(context).applyCommands(parseResponse.getCommands(), true); //get last commands and add them to policy list
            // Runs the cached commands and profile policies right away; a PolicyException here
            // leaves the keyring flag below unchanged.
            getInstance(context).checkPolicies(); //execute cached commands
        }
        // The keyring feature is enabled only when the server listed "request_sgn_keyring" among
        // its supported features.
        if (parseResponse.getSupportedFeatures().contains("request_sgn_keyring")) {
            SdkPreferences.setSgnKeyringEnabled(context, true);
        } else {
            SdkPreferences.setSgnKeyringEnabled(context, false);
        }
    }

    private CommandResult buildCommandResult(int errorCode, RestCommand command) {
        CommandResult ret = new CommandResult();
        ret.setId(command.getId());
        ret.setTransactionId(command.getTransactionId());
        ret.setName(command.getName());
        ret.setType(command.getType());
        // The code is sent as its decimal text, for example -28 becomes "-28".
        ret.setResultCode(String.valueOf(errorCode));
        return ret;
    }

    private void sendResult(List<CommandResult> commandResults) {
        ResultHandler resultHandler = new ResultHandler(mContext);
        resultHandler.setResults(commandResults);
        // The results go to a new ResultHandler, which is given the singleton.
        resultHandler.runAsyncSync(this);
    }

    private void sendNotification(boolean isCompliant) {
        // A non-compliant result sets the access block, making readData and storeData throw
        // ContainerLockedException until a later compliant notification clears it.
        setContainerAccessBlocked(!isCompliant);
        Logger.debug(TAG, "sendNotification compliant = " + isCompliant);
        Intent intent = new Intent(SDK_COMPLIANCE_BROADCAST);
        intent.putExtra("compliant", isCompliant);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public boolean isContainerAccessBlocked() {
        return mContainerAccessBlocked;
    }

    private void setContainerAccessBlocked(boolean containerAccessBlocked) {
        mContainerAccessBlocked = containerAccessBlocked;
    }

    public boolean isContainerLockedByServer() {
        // Reads the server lock from preferences on each call, separately from the
        // compliance-based access block.
        return SdkPreferences.isContainerLocked(mContext);
    }

    public boolean isGracePeriodExpired(Context context) {
        // Uses the context passed in, not mContext.
        return !(PasswordPolicy.isAuthenticated(context));
    }

    private static void sendBroadcastDelayed(final Intent intent) {
        // new Handler() binds to the calling thread's Looper, so callers must run on a thread that
        // has one. Receivers registered within the one-second delay still get the repeated
        // broadcast.
        Handler h = new Handler();
        h.postDelayed(() -> {
            Logger.debug(TAG, "sendBroadcastDelayed: sending");
            // sInstance and its context are read when the delayed task runs, not when it is
            // posted.
            PolicyManager policyManager = PolicyManager.sInstance;
            if (policyManager != null && policyManager.mContext != null) {
                LocalBroadcastManager
                        .getInstance(policyManager.mContext)
                        .sendBroadcast(intent);
                Logger.debug(TAG, "sendBroadcastDelayed: sent");
            }
        }, 1000);
    }

    public void setPolicyUi(PolicyUi ui) {
        mPolicyUi = ui;
    }

    private void setContext(Context context) {
        // getApplicationContext is applied again although the constructor already passes the
        // application context.
        mContext = context.getApplicationContext();
    }

    static void stopGracePeriodSyncer() {
        Logger.debug(TAG, "stopGracePeriodSyncer() called");
        // Package-visible counterpart of startGracePeriodSyncer, which check calls on the enrolled
        // path.
        GracePeriodSyncer.stopGracePeriodSyncer();
    }

    private static void startGracePeriodSyncer() {
        Logger.debug(TAG, "startGracePeriodSyncer() called");
        GracePeriodSyncer.startGracePeriodSyncer();
    }

    public static void clearGracePeriodExpirationListeners(Context con) {
        // Works on the copy-on-write list directly, without taking the class lock that the add and
        // remove methods use.
        PolicyManager.getInstance(con).mGracePeriodExpirationListeners.clear();
    }

    public static synchronized void addDecommissionListener(Context context, DecommissionListener
            listener) {
        // contains uses equals, so adding the same listener twice still notifies it once.
        if (!PolicyManager.getInstance(context).mDecommissionListeners.contains(listener)) {
            PolicyManager.getInstance(context).mDecommissionListeners.add(listener);
        }
    }

    public static synchronized void addGracePeriodExpirationListener(Context context, GracePeriodExpirationListener listener) {
        if (!getInstance(context).mGracePeriodExpirationListeners.contains(listener)) {
            getInstance(context).mGracePeriodExpirationListeners.add(listener);
        }
    }

    public static synchronized void addLockStatusChangedListener(Context context, LockStatusChangedListener listener) {
        if (!getInstance(context).mLockStatusChangedListeners.contains(listener)) {
            getInstance(context).mLockStatusChangedListeners.add(listener);
        }
    }

    public static synchronized void addPasswordChangedListener(Context context, PasswordChangedListener listener) {
        if (!getInstance(context).mPasswordChangedListeners.contains(listener)) {
            getInstance(context).mPasswordChangedListeners.add(listener);
        }
    }

    public static synchronized void addSyncFinishedListener(Context context, SyncFinishedListener
            listener) {
        if (!getInstance(context).mSyncFinishedListeners.contains(listener)) {
            getInstance(context).mSyncFinishedListeners.add(listener);
        }
    }

    public static void setAdditionalLogFile(String pathToFile) {
        // Only forwards the path to Logger.
        Logger.setAdditionalLogFile(pathToFile);
    }

    /**
     * Notify all listeners implementing {@link DecommissionListener}.
     */
    public void triggerDecommission() {
        // Like the other fire methods, listeners run under the class lock, in order of
        // registration.
        synchronized (PolicyManager.class) {
            for (DecommissionListener listener : mDecommissionListeners) {
                listener.onContainerDecommissioned();
            }
        }
    }

    static void startGracePeriodExpirationTimer() {
        Logger.debug(TAG, "startGracePeriodExpirationTimer() called");
        try {
            // Needs an existing instance; without one, the ContextNotAvailableException is logged
            // as a warning and no timer starts.
            GracePeriodExpirationReceiver.startGracePeriodExpirationTimer(getContext().getApplicationContext());
        } catch (ContextNotAvailableException e) {
            Logger.warning(TAG, "startGracePeriodExpirationTimer: ", e);
        }
    }

    private static void stopGracePeriodExpirationTimer() {
        Logger.debug(TAG, "stopGracePeriodExpirationTimer() called");
        try {
            // Called by check before the grace period syncer starts; a missing context is only
            // logged.
            GracePeriodExpirationReceiver.stopGracePeriodExpirationTimer(getContext().getApplicationContext());
        } catch (ContextNotAvailableException e) {
            Logger.warning(TAG, "stopGracePeriodSyncer: ", e);
        }
    }

    private static void sendSyncActivityShouldFinish() {
        Logger.debug(TAG, "sendSyncActivityShouldFinish() called");
        Intent intent = new Intent(SDK_SYNC_ACTIVITY_BROADCAST);

        PolicyManager policyManager = PolicyManager.sInstance;
        // Nothing is sent, and no delayed copy is posted, when no instance or context exists.
        if (policyManager != null && policyManager.mContext != null) {
            LocalBroadcastManager
                    .getInstance(policyManager.mContext)
                    .sendBroadcast(intent);
            Logger.debug(TAG, "sendSyncActivityShouldFinish sent");
            sendBroadcastDelayed(intent);
        }
    }

    public static void sendSyncFinished(boolean syncSuccessful) {
        Logger.debug(TAG, "sendSyncFinished() called with: syncSuccessful = [" + syncSuccessful + "]");
        // Both flags are cleared before broadcasting, even when no instance exists, so a later
        // check can start a new sync.
        sSyncActivityShouldBeShown = false;
        sCheckRunning = false;
        Intent intent = new Intent(SDK_SYNC_BROADCAST);
        intent.putExtra(SDK_SYNC_SUCCESSFUL, syncSuccessful);
        PolicyManager policyManager = PolicyManager.sInstance;
        if (policyManager != null && policyManager.mContext != null) {
            LocalBroadcastManager
                    .getInstance(policyManager.mContext)
                    .sendBroadcast(intent);
            Logger.debug(TAG, "sendSyncFinished: sent");
            // A second copy follows one second later, so receivers registered just after the first
            // one still learn the outcome.
            sendBroadcastDelayed(intent);
        }
    }

    /*default for package*/
    static void sendSyncActivityFinish() {
        sendSyncActivityShouldFinish();
    }

    /*default for package*/
    static boolean isSyncActivityShouldBeShown() {
        return sSyncActivityShouldBeShown;
    }

    /**
     * Public, static and with a no-argument constructor, so the platform can create it without an
     * outer instance.
     */
    public static class SyncActivityBroadCastReceiver extends BroadcastReceiver {
        public SyncActivityBroadCastReceiver() {
            Logger.debug(TAG, "SyncActivityBroadCastReceiver: ");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(TAG, "SyncActivityBroadCastReceiver.onReceive: ");
            // Any broadcast it receives asks the sync activity to finish unless check has flagged
            // the dialog as showing and no sync has finished since.
            if (!PolicyManager.isSyncActivityShouldBeShown()) {
                PolicyManager.sendSyncActivityFinish();
            }
        }
    }
}
