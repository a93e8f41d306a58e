/*
 * Runs the Intune/Azure AD sign-in that enrolls the device in MTD mode from a host activity.
 * handleAuthenticateClicked checks these in order: an Intune or Company Portal app is installed,
 * the network is up, the accounts and phone permissions are granted, and the device-admin or
 * cloud-DPC state is right. It stops at the first failed check and shows a dialog or a permission
 * request. When every check passes, it creates an MSAL public client and acquires a token that
 * must carry a deviceid claim. The authentication callback then either only records the device id
 * and synchronizes, or exchanges the token through CentralApi for a location JWT and stores
 * activation settings before starting the MTD activation command. The host activity must forward
 * onRequestPermissionsResult so that a granted permission resumes the flow.
 */
package com.dalvavio.smsec.cloud.azure;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.auth0.android.jwt.JWT;
import com.microsoft.identity.client.AcquireTokenParameters;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.Logger;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.SingleAccountPublicClientApplication;
import com.microsoft.identity.client.claims.ClaimsRequest;
import com.microsoft.identity.client.claims.RequestedClaimAdditionalInformation;
import com.microsoft.identity.client.exception.MsalException;
import com.dalvavio.analytics.LegacyAnalytics;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.core.resources.apprequirements.PhoneRuntimePermissionCheck;
import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;
import com.dalvavio.smsec.core.resources.dialog.ProgressAlertDialog;
import com.dalvavio.smsec.plugin.webfiltering.ManagedProfileUtils;

import app.admin.DeviceAdminManager;
import app.cloud2.CloudSettings;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.OkDialogFragment;
import app.shared.utils.ConnectivityState;
import app.startup.ResourceIds;
import app.startup.ResourceIdsSingle;
import apps.AppHashHelper;
import command.CommandStarter;
import logging.TraceLog;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * One instance serves one host activity; it keeps that activity to show dialogs, look up the
 * sign-in button and progress bar by id, and finish it once enrollment has been handed off.
 */
public class AzureAuthenticationHelper implements Serializable {

    public static final int REQUEST_ENROLL = 2138;
    public static final int RESULT_AZURE_KILLALL_OK = 2136;
    public static final int RESULT_AZURE_KILLALL_CANCELED = 2137;

    /**
     * Prefixes for analytics event values, always joined as prefix, a colon and a detail, for
     * example "USER_ERROR:No internet connection".
     */
    public static final String START = "START";
    public static final String SOPH_ERROR = "SOPH_ERROR";
    public static final String MS_ERROR = "MS_ERROR";
    public static final String USER_ERROR = "USER_ERROR";
    public static final String SUCCESS = "SUCCESS";
    /**
     * Package names used for install checks, device-admin and owner checks, launch intents and
     * store pages.
     */
    public static final String MICROSOFT_COMPANY_PORTAL_PKG = "com.microsoft.windowsintune.companyportal";
    public static final String MICROSOFT_INTUNE_PKG = "com.microsoft.intune";
    public static final String GOOGLE_CLOUD_DPC = "com.google.android.apps.work.clouddpc";
    /**
     * Prepended to the device id when no device name is stored, so device id "abc" gives the name
     * "MTD_abc".
     */
    public static final String MTD_DEVICE_NAME_PREFIX = "MTD_";
    public static final String MTD_ENROLLMENT_TYPE = "MTD";
    /**
     * Selects which enroll scope handleAuthenticateClicked requests; as false it always picks the
     * second scope string.
     */
    private static final boolean isTestEnvironment = false;
    private static final long serialVersionUID = 1L;

    /**
     * Static and lazily built by the getters, so every helper instance shares the same two
     * permission-check objects.
     */
    private static RuntimePermissionCheck accountsPermissionCheck = null;
    private static PhoneRuntimePermissionCheck phonePermissionCheck = null;
    private final int resIdProgressbar;
    private final int resIdButton;
    /**
     * When true, a successful sign-in only stores the device id and synchronizes, skipping the
     * CentralApi location exchange and MTD activation.
     */
    private final boolean onlyConnectToAzure;
    private AppCompatActivity mActivity;
    /**
     * Called on MSAL errors, user cancel, a token without deviceid, and a failed or empty location
     * response.
     */
    private ErrorListener mAzureActivationErrorListener;

    public AzureAuthenticationHelper(AppCompatActivity activity,
                                     int resIdProgressbar,
                                     int resIdButton,
                                     boolean onlyConnectToAzure,
                                     ErrorListener azureActivationErrorListener) {
        mActivity = activity;
        this.resIdProgressbar = resIdProgressbar;
        this.resIdButton = resIdButton;
        mAzureActivationErrorListener = azureActivationErrorListener;

        // Runs on every construction; only the first of the two logger registrations is guarded
        // against IllegalStateException.
        registerMsalLoggers();

        this.onlyConnectToAzure = onlyConnectToAzure;
    }

    /**
     * True when Google's cloud DPC is device owner or profile owner; both checks give false on
     * devices without the managed-users feature.
     */
    public static boolean isGCloudDPCOwner(Context context) {
        return isDeviceOwner(context, GOOGLE_CLOUD_DPC) ||
                isProfileOwner(context, GOOGLE_CLOUD_DPC);
    }

    public static boolean isMicrosoftCompanyPortalInstalled(Context context) {
        return AppHashHelper.isPackageInstalled(context, MICROSOFT_COMPANY_PORTAL_PKG);
    }

    public static boolean isMicrosoftIntuneInstalled(Context context) {
        return AppHashHelper.isPackageInstalled(context, MICROSOFT_INTUNE_PKG);
    }

    /**
     * Only logs the result; enrollment state is driven by the MSAL callback, not by this method.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TraceLog.logDebugWithTag("AzureAuthenticationHel", "onActivityResult() called with: requestCode = [" + requestCode
                + "], resultCode = [" + resultCode + "], data = [" + data + "]");
    }

    /**
     * If either permission check accepts the result, the whole flow reruns with alreadyLoggedIn
     * true, so the START event is not tracked again and the remaining checks are evaluated afresh.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (getAccountsPermissionCheck().handlePermissionResult(mActivity, requestCode, permissions, grantResults)) {
            handleAuthenticateClicked(true /* already logged in */);
        } else if (getPhonePermissionCheck().handlePermissionResult(mActivity, requestCode, permissions, grantResults)){
            handleAuthenticateClicked(true /* already logged in */);
        }
    }

    /**
     * Returns false when the device lacks the managed-users feature or the DevicePolicyManager
     * service is unavailable.
     */
    private static boolean isDeviceOwner(Context context, String target) {
        if (ManagedProfileUtils.hasManagedUsersFeature(context)) {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (dpm != null) {
                return dpm.isDeviceOwnerApp(target);
            }
        }
        return false;
    }

    /**
     * Same guards as isDeviceOwner, but asks whether target is the profile owner.
     */
    private static boolean isProfileOwner(Context context, String target) {
        if (ManagedProfileUtils.hasManagedUsersFeature(context)) {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (dpm != null) {
                return dpm.isProfileOwnerApp(target);
            }
        }
        return false;
    }

    /**
     * Receives the aud claim of the location JWT as casltoken and the whole location JWT string as
     * response; deviceName is the token's deviceid, stored as both client and external device id.
     */
    private void activateMtd(String casltoken, String deviceName, String uniqueName, String response) {
        CloudSettings config = CloudSettings.getInstance(mActivity);

        // The settings are marked not activated first, so a reader never sees a half-written set
        // as activated; the MTD activation command below completes them.
        config.setEnrollmentDone(false);
        // Cloud managed, as the other activation paths mark it: the command queue runs nothing before.
        config.setCloudManaged(true);
        // Keeps any name already stored and only falls back to the MTD_ prefixed device id.
        setDeviceNameIfEmpty(deviceName, config);

        config.setDeviceIdClient(deviceName);
        config.setExternalDeviceId(deviceName);
        config.setActivationCode(response);
        config.setActivationServer(casltoken);
        config.setActivationEmail(uniqueName);
        config.setEnrollmentType(MTD_ENROLLMENT_TYPE);

        // Activate the device in MTD mode
        CommandStarter.startCommand(mActivity, new CommandRest("cmd_activation_mtd"));

        // The host activity is finished right after the command is queued, without waiting for its
        // outcome.
        mActivity.finish();
    }

    private ErrorListener getErrorListener() {
        return mAzureActivationErrorListener;
    }

    /**
     * Builds the shared GET_ACCOUNTS check on first use, with its title, rationale and
     * denied-message resources.
     */
    private RuntimePermissionCheck getAccountsPermissionCheck() {
        if (accountsPermissionCheck == null) {
            accountsPermissionCheck = new RuntimePermissionCheck(Manifest.permission.GET_ACCOUNTS,
                    2134,
                    ResourceIds.accounts_permission_title, ResourceIds.accounts_permission_rationale,
                    ResourceIds.accounts_permission_rationale, ResourceIds.accounts_permission_denied);
        }
        return accountsPermissionCheck;
    }

    private PhoneRuntimePermissionCheck getPhonePermissionCheck(){
        if (phonePermissionCheck == null) {
            phonePermissionCheck = new PhoneRuntimePermissionCheck(2135,
                    ResourceIds.phone_permission_rationale);
        }
        return phonePermissionCheck;
    }

    // Reads the unique_name claim from the access token
    private String getUniqueNameFromToken(IAuthenticationResult r) {
        // Returns null for a null result or a token without unique_name; a malformed access token
        // makes the JWT constructor throw.
        String user_name = null;

        if (r != null) {
            r.getAccessToken();
            JWT parsedJWT = new JWT(r.getAccessToken());

            user_name = parsedJWT.getClaim("unique_name").asString();
        }

        return user_name;
    }

    /**
     * Reads the deviceid claim requested as essential in handleAuthenticateClicked; null when the
     * claim is absent, which onSuccess treats as an error.
     */
    private String getDeviceIdFromToken(IAuthenticationResult r) {
        String deviceId = null;

        if (r != null) {
            r.getAccessToken();
            JWT parsedJWT = new JWT(r.getAccessToken());

            deviceId = parsedJWT.getClaim("deviceid").asString();
        }

        return deviceId;
    }

    /**
     * Routes both MSAL log streams into TraceLog with MSAL- and MSID- tag prefixes, dropping every
     * message flagged as containing personal data.
     */
    private void registerMsalLoggers() {
        try {
            Logger.getInstance().setExternalLogger((tag, logLevel, message, containsPii) -> {
                // ignore PII logs
                if (containsPii) {
                    return;
                }

                switch (logLevel) {
                    case ERROR:
                        TraceLog.logErrorWithTag("MSAL-"+tag, message);
                        break;
                    case WARNING:
                        TraceLog.logWarnWithTag("MSAL-"+tag, message);
                        break;
                    default:
                        TraceLog.logInfoWithTag("MSAL-"+tag, message);
                }
            });
        } catch (IllegalStateException e) {
            TraceLog.logWarnWithTag("AzureAuthenticationHel", "registerLogger: " + e.getMessage());
        }

        // The common library's logger has its own level enum, using WARN instead of WARNING, so it
        // needs a separate lambda.
        com.microsoft.identity.common.internal.logging.Logger.getInstance().
                setExternalLogger((tag, logLevel, message, containsPii) -> {
                    // ignore PII logs
                    if (containsPii) {
                        return;
                    }

                    switch (logLevel) {
                        case ERROR:
                            TraceLog.logErrorWithTag("MSID-"+tag, message);
                            break;
                        case WARN:
                            TraceLog.logWarnWithTag("MSID-"+tag, message);
                            break;
                        default:
                            TraceLog.logInfoWithTag("MSID-"+tag, message);
                    }
                });
    }

    /**
     * The application is passed in so that onSuccess can sign out a single-account client when the
     * token lacks a device id.
     */
    private AuthenticationCallback buildAuthenticationCallback(IPublicClientApplication application) {
        return new AuthenticationCallback() {

            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                TraceLog.logDebugWithTag("AzureAuthenticationHel", "onSuccess: ");
                // The raw access token is what CentralApi.fetchLocations later exchanges for the
                // location JWT.
                String casltoken = authenticationResult.getAccessToken();
                String deviceId = getDeviceIdFromToken(authenticationResult);
                String uniqueName = getUniqueNameFromToken(authenticationResult);

                TraceLog.logDebugWithTag("AzureAuthenticationHel", "onSuccess: deviceID: " + deviceId);

                // The button and progress bar are restored before branching, so every outcome
                // leaves the button usable again.
                mActivity.runOnUiThread(new HideProgressRunnable());

                // TextUtils.isEmpty treats null and "" alike; without a device id the device
                // cannot be enrolled, so the user is told, the account is signed out and failure
                // is reported.
                if (TextUtils.isEmpty(deviceId)) {
                    final FragmentTransaction transition = mActivity.getSupportFragmentManager().beginTransaction();
                    Fragment fragment = new OkDialogFragment(ResourceIds.intune_no_device_id_title,
                            ResourceIds.intune_no_device_id_message);
                    transition.add(fragment, fragment.getTag());
                    transition.commitAllowingStateLoss();
                    // Log out Intune account
                    if (application instanceof SingleAccountPublicClientApplication) {
                        // signOut is the blocking variant and throws checked exceptions; they are
                        // only logged, and failure is still reported below.
                        try {
                            ((SingleAccountPublicClientApplication) application).signOut();
                        } catch (MsalException | InterruptedException e) {
                            TraceLog.logErrorWithTagAndThrowable("AzureAuthenticationHel", "onSuccess: ", e);
                        }
                    }
                    LegacyAnalytics.trackEvent("IntuneEnrollment", MS_ERROR + ":no deviceId received");
                    getErrorListener().onFailure();
                } else {
                    if (onlyConnectToAzure) {
                        enrollWithoutCloud(deviceId);
                    } else {
                        // A modal dialog covers the network exchange and is dismissed first thing
                        // in onReceiveResult, whatever the result code.
                        final ProgressAlertDialog progressDialog =
                                new ProgressAlertDialog(mActivity);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage(mActivity.getString(ResourceIds.intune_activation_in_progress));
                        progressDialog.show();
                        // Exchange the access token for the CASL address and token
                        CentralApi.fetchLocations(casltoken, new ResultReceiver(new Handler()) {
                            @Override
                            protected void onReceiveResult(int resultCode, Bundle resultData) {
                                super.onReceiveResult(resultCode, resultData);
                                progressDialog.dismiss();
                                if (resultCode == Activity.RESULT_OK) {
                                    Serializable serializable = resultData.getSerializable("response");
                                    if (serializable instanceof Response) {
                                        Response response = (Response) serializable;

                                        // A null JWT means the response carried no parsed token,
                                        // which is reported as a CASL token error.
                                        JWT locations = response.getResponseJWT();
                                        if (null != locations) {
                                            // The location token's audience becomes the activation
                                            // server; the unparsed token string is stored as the
                                            // activation code.
                                            String casl = locations.getClaim("aud").asString();
                                            String responseJWTString = response.getResponseJWTString();
                                            activateMtd(casl, deviceId, uniqueName, responseJWTString);
                                        } else {
                                            Toast.makeText(mActivity, mActivity.getString(ResourceIds.intune_casl_token_error), Toast.LENGTH_LONG).show();
                                            LegacyAnalytics.trackEvent("IntuneEnrollment", SOPH_ERROR + ":" + "Could not get CASL token");
                                            getErrorListener().onFailure();
                                        }
                                    }
                                } else {
                                    LegacyAnalytics.trackEvent("IntuneEnrollment", SOPH_ERROR + ":" + "Could not get CASL token - response != ok");
                                    getErrorListener().onFailure();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(MsalException exception) {
                // The MSAL message is shown to the user and tracked with the ACT_CTX marker, which
                // separates token errors from client-creation errors (SAPCA).
                mActivity.runOnUiThread(new HideProgressRunnable());
                Toast.makeText(mActivity, "An Error occured\n" + exception.getMessage(), Toast.LENGTH_LONG).show();
                TraceLog.logErrorWithTagAndThrowable("AzureAuthenticationHel", "onError: ", exception);
                LegacyAnalytics.trackEvent("IntuneEnrollment", MS_ERROR + ":" + "ACT_CTX##"+exception.getMessage());
                getErrorListener().onFailure();
            }

            @Override
            public void onCancel() {
                // A user cancel is tracked as USER_ERROR but reaches the same ErrorListener as
                // real errors.
                mActivity.runOnUiThread(new HideProgressRunnable());
                LegacyAnalytics.trackEvent("IntuneEnrollment", USER_ERROR + ":User has cancelled enrollment");
                TraceLog.logWarnWithTag("AzureAuthenticationHel", "onCancel");
                getErrorListener().onFailure();
            }
        };
    }

    /**
     * Sets only the device name, external device id and enrollment type; enrollment-done,
     * cloud-managed and activation fields stay as they are before synchronizing and finishing.
     */
    private void enrollWithoutCloud(String deviceId) {
        CloudSettings config = CloudSettings.getInstance(mActivity);

        setDeviceNameIfEmpty(deviceId, config);
        config.setExternalDeviceId(deviceId);

        config.setEnrollmentType(MTD_ENROLLMENT_TYPE);

        CommandStarter.startSynchronize(mActivity);

        mActivity.finish();
    }

    /**
     * Each failed check shows its own UI and returns without calling the ErrorListener. For
     * example, with Company Portal installed, network up and both permissions granted, but Company
     * Portal not device admin and no cloud DPC owner, the CompleteIntuneSetupFragment is shown.
     * alreadyLoggedIn only suppresses the START analytics event.
     */
    public void handleAuthenticateClicked(boolean alreadyLoggedIn) {
        if (!alreadyLoggedIn) {
            LegacyAnalytics.trackEvent("IntuneEnrollment", START + ":" + "Start MTD enrollment");
        }
        final boolean msIntuneInstalled = isMicrosoftIntuneInstalled(mActivity);
        final boolean msCompanyPortalInstalled = isMicrosoftCompanyPortalInstalled(mActivity);

        // check for MSIntune app being installed
        if (!(msCompanyPortalInstalled || msIntuneInstalled)) {
            LegacyAnalytics.trackEvent("IntuneEnrollment", USER_ERROR + ":Company Portal nor Intune not installed");

            Fragment fragment = new InstallAppFragment(mActivity);
            final FragmentTransaction transition = mActivity.getSupportFragmentManager().beginTransaction();
            transition.add(fragment, fragment.getTag());
            transition.commitAllowingStateLoss();
        }
        // check for internet connection
        else if (!ConnectivityState.getInstance(mActivity).isConnected()) {
            LegacyAnalytics.trackEvent("IntuneEnrollment", USER_ERROR + ":No internet connection");
            OkDialogFragment okDialogFragment = new OkDialogFragment(ResourceIds.error_title, ResourceIds.no_internet_connection);
            okDialogFragment.show(mActivity.getSupportFragmentManager());
        }
        // check for permission
        else if(!getAccountsPermissionCheck().isGranted(mActivity)) {
            getAccountsPermissionCheck().check(mActivity);
        } else if (!getPhonePermissionCheck().isGranted(mActivity)) {
            getPhonePermissionCheck().check(mActivity);
        }
        // check that the Company Portal is device admin, or that Google's cloud DPC
        // owns the device and the Company Portal is installed
        else if (!(DeviceAdminManager.isDeviceAdmin(mActivity, MICROSOFT_COMPANY_PORTAL_PKG) ||
                (isGCloudDPCOwner(mActivity) && msCompanyPortalInstalled))
        ) {
            final FragmentTransaction transition = mActivity.getSupportFragmentManager().beginTransaction();
            // Tells the dialog whether to launch Company Portal or fall back to the Intune app.
            Fragment fragment = new CompleteIntuneSetupFragment(this, isMicrosoftCompanyPortalInstalled(mActivity));
            transition.add(fragment, fragment.getTag());
            transition.commitAllowingStateLoss();
        } else {
            // runOnUiThread runs the runnable at once when already on the UI thread, otherwise
            // posts it.
            mActivity.runOnUiThread(new ShowProgressRunnable());
            Toast.makeText(mActivity, ResourceIds.intune_authentication_started, Toast.LENGTH_LONG).show();

            final String[] scopes = {isTestEnvironment ? "https://tenant.example/TEST_APP_ID_PLACEHOLDER/enroll" : "https://tenant.example/APP_ID_PLACEHOLDER/enroll"
            };

            // Client creation is asynchronous; the token request starts only in onCreated, and
            // creation failures arrive in onError below.
            PublicClientApplication.create(mActivity,
                    ResourceIdsSingle.msal_config,
                    new IPublicClientApplication.ApplicationCreatedListener() {
                        @Override
                        public void onCreated(IPublicClientApplication application) {
                            ClaimsRequest claimsRequest = new ClaimsRequest();
                            // Request required custom claims - deviceid
                            RequestedClaimAdditionalInformation requestedClaimAdditionalInformation = new
                                    RequestedClaimAdditionalInformation();
                            // Marking deviceid essential asks the identity service to include it
                            // in the access token, which onSuccess requires.
                            requestedClaimAdditionalInformation.setEssential(true);
                            final String CLAIM_NAME = "deviceid";
                            claimsRequest.requestClaimInAccessToken(CLAIM_NAME,
                                    requestedClaimAdditionalInformation
                            );

                            // Starts an interactive sign-in from the host activity; its outcome
                            // arrives in the callback built for this application.
                            application.acquireToken((new AcquireTokenParameters.Builder())
                                    .withScopes(Arrays.asList(scopes))
                                    .withClaims(claimsRequest)
                                    .withCallback(buildAuthenticationCallback(application))
                                    .startAuthorizationFromActivity(mActivity)
                                    .build());
                        }

                        @Override
                        public void onError(MsalException e) {
                            mActivity.runOnUiThread(new HideProgressRunnable());
                            LegacyAnalytics.trackEvent("IntuneEnrollment", MS_ERROR + ":" + "SAPCA##"+e.getMessage());
                            TraceLog.logErrorWithTagAndThrowable("AzureAuthenticationHel", "onError: ", e);
                            getErrorListener().onFailure();
                        }
                    }
            );
        }
    }

    /**
     * StringUtils.isEmpty counts null and "" as empty, so a stored name of null with device id
     * "abc" becomes "MTD_abc", while a stored "Phone" is kept.
     */
    protected void setDeviceNameIfEmpty(String deviceName, CloudSettings config){
        final String config_devicename = config.getDeviceName();
        if (StringUtils.isEmpty(config_devicename)) {
            config.setDeviceName(MTD_DEVICE_NAME_PREFIX + deviceName);
        }
    }

    /**
     * Carries no details; the cause is only visible in analytics and TraceLog.
     */
    public interface ErrorListener {
        void onFailure();
    }

    /**
     * Must run on the UI thread; hides and disables the button and shows the progress bar,
     * skipping either view if its id is not found in the activity.
     */
    final class ShowProgressRunnable implements Runnable {

        @Override
        public void run() {
            final Button button = mActivity.findViewById(resIdButton);
            final ProgressBar progressBar = mActivity.findViewById(resIdProgressbar);

            if (button != null) {
                button.setEnabled(false);
                button.setVisibility(View.GONE);
            }

            if (progressBar != null) {
                progressBar.setEnabled(true);
                progressBar.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Reverse of ShowProgressRunnable, leaving the button enabled and visible and the progress bar
     * hidden.
     */
    final class HideProgressRunnable implements Runnable {

        @Override
        public void run() {
            final Button button = mActivity.findViewById(resIdButton);
            final ProgressBar progressBar = mActivity.findViewById(resIdProgressbar);

            if (progressBar != null) {
                progressBar.setEnabled(false);
                progressBar.setVisibility(View.GONE);
            }

            if (button != null) {
                button.setEnabled(true);
                button.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Asks the user to finish Intune setup; one button only tracks a cancel event, the other opens
     * the management app.
     */
    @SuppressLint("ValidFragment")
    public static class CompleteIntuneSetupFragment extends ConfirmDialogFragment {
        private AzureAuthenticationHelper helper;
        private boolean companyPortalInstalled;

        CompleteIntuneSetupFragment(AzureAuthenticationHelper helper, boolean companyPortalInstalled) {
            super(ResourceIds.intune_dialog_title, ResourceIds.intune_complete_setup_message,
                    ResourceIds.intune_complete_setup_cancel, ResourceIds.intune_complete_setup_open);
            this.helper = helper;
            this.companyPortalInstalled = companyPortalInstalled;
        }

        /**
         * The base class handles the press first, then the choice is tracked as a user error.
         */
        @Override
        public void onYesPressed() {
            super.onYesPressed();
            LegacyAnalytics.trackEvent("IntuneEnrollment", USER_ERROR + ":complete intune setup canceled");
        }

        /**
         * If the package has no launch intent or the activity cannot start, the exception is
         * caught and only logged.
         */
        @Override
        public void onNoPressed() {
            try {
                if (companyPortalInstalled) {
                    helper.mActivity.startActivity(helper.mActivity.getPackageManager().
                            getLaunchIntentForPackage(MICROSOFT_COMPANY_PORTAL_PKG));
                } else {
                    helper.mActivity.startActivity(helper.mActivity.getPackageManager().
                            getLaunchIntentForPackage(MICROSOFT_INTUNE_PKG));
                }
            } catch (Exception e) {
                TraceLog.logErrorWithTagAndThrowable("AzureAuthenticationHel", "cannot start " + MICROSOFT_COMPANY_PORTAL_PKG, e);
            }
        }
    }

    /**
     * Offers store pages for the two management apps when neither is installed.
     */
    @SuppressLint("ValidFragment")
    public static class InstallAppFragment extends ConfirmDialogFragment {
        private AppCompatActivity activity;

        InstallAppFragment(AppCompatActivity activity) {
            super(ResourceIds.intune_dialog_title, ResourceIds.intune_install_app_message,
                    ResourceIds.install_intune_button, ResourceIds.install_company_portal_button);
            this.activity = activity;
        }

        /**
         * Dismisses without tracking or reporting anything, so the flow just ends.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
        }

        @Override
        public void onYesPressed() {
            openAppStorePage(MICROSOFT_INTUNE_PKG);
        }

        @Override
        public void onNoPressed() {
            openAppStorePage(MICROSOFT_COMPANY_PORTAL_PKG);
        }

        private void openAppStorePage(String packageName) {
            try {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                Toast.makeText(activity, ResourceIds.intune_install_app_message, Toast.LENGTH_LONG).show();
            } catch (ActivityNotFoundException e) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException error) {
                    OkDialogFragment okDialogFragment = new OkDialogFragment(ResourceIds.error_title, ResourceIds.app_store_not_available);
                    okDialogFragment.show(activity.getSupportFragmentManager());
                }
            }
        }
    }
}
