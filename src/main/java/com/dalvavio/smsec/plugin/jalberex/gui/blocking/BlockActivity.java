/*
 * Shows a dialog that blocks or lets through a protected app's activity, using the protected app
 * and activity name that onCreate reads from the launching intent. buildDialog first works out
 * whether the user may allow the app (canAllow), then fills in the title, warning text, app label
 * and icon, and adds Block, Details and, only when allowed, Allow buttons. The button handlers are
 * attached once the dialog is shown and lead to sayBlock (go to the home screen), sayAllow (queue
 * an allow-list task and authorize the app) or sayDetails (open the detail scan screen); each then
 * finishes the activity. AuthorizeActivity's authorized flag is set to true while the dialog is up
 * and cleared on dismiss, pause and stop.
 */
package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.appprotectengine.interfaces.LiveProtectionMode;
import com.dalvavio.appprotectengine.interfaces.ProtectedApp;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.DialogWrapperActivity;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import helper.ActivityHelper;
import app.protect.AuthorizationCache;
import app.ui3.FinishBroadcasts;
import logging.TraceLog;
import app.packages.PackageUtils;
import app.protection.AddToAllowListTask;
import app.protection.JalbeRexProvider;
import app.protection.AuthorizeIntentFactory;
import app.protection.DrawableIds;
import app.protection.LayoutIds;
import app.protection.StringIds;
import app.protection.ViewIds;

public class BlockActivity extends DialogWrapperActivity {
    /**
     * Activity class name inside the protected app's package, taken from the "activity2authorize"
     * extra; used to look up the label and icon and passed into the unlock intent.
     */
    private String activityToAuthorize;

    /**
     * Deserialized from the "protectedapp" extra; every decision and action below reads its
     * package name and categorization.
     */
    private ProtectedApp protectedApp;

    private BroadcastReceiver finishReceiver = null;
    /**
     * Computed in buildDialog before the text and buttons are built; later decides whether the
     * Allow button exists and gets a listener.
     */
    private boolean canAllow = false;
    private boolean showPolicySource = false;
    /**
     * Kept so onDismiss can close the dialog when the activity is left.
     */
    private AlertDialog alertDialog = null;

    /**
     * Releasing the back key counts as Block. Only the search key is consumed by returning true;
     * back and all other keys still reach the dialog's default handling.
     */
    private boolean onDialogKey(final View appInfo, final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            sayBlock(appInfo);
        }
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    private void onAllowClick(final View appInfo, final View button) {
        sayAllow(appInfo);
    }

    private void onBlockClick(final View appInfo, final View button) {
        sayBlock(appInfo);
    }

    private void onDetailsClick(final View appInfo, final View button) {
        sayDetails(appInfo);
    }

    /**
     * Runs from the show listener because AlertDialog buttons can only be fetched once the dialog
     * is shown. Setting a listener directly on a button replaces the default click-and-dismiss, so
     * each handler decides when to finish. The negative button only exists when canAllow, so it is
     * guarded by the same flag used in buildDialog.
     */
    private void setupDialogListeners(final View appInfo, final DialogInterface rawDialog) {
        if (canAllow) {
            AlertDialog buttonsDialog = (AlertDialog) rawDialog;
            buttonsDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
                    view -> onAllowClick(appInfo, view));
        }
        AlertDialog buttonsDialog = (AlertDialog) rawDialog;
        buttonsDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                view -> onBlockClick(appInfo, view));
        buttonsDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
                view -> onDetailsClick(appInfo, view));
        buttonsDialog.setOnDismissListener(
                dialog -> AuthorizeActivity.setAuthorized(false));
    }

    /**
     * Resolves the exact activity component first, so the activity's own label and icon are shown.
     * If that fails, it falls back to the application label and icon, and each lookup fails
     * separately: a missing package is logged and leaves that view as inflated.
     */
    private void bindAppInfo(final View appInfo) {
        final ImageView icon = appInfo.findViewById(ViewIds.app_icon);
        final TextView label = appInfo.findViewById(ViewIds.app_label);

        final PackageManager packageManager = getPackageManager();

        final Intent guessIntent = new Intent();
        guessIntent.setComponent(new ComponentName(protectedApp.getPackageName(), activityToAuthorize));

        final ResolveInfo appResolveInfo = packageManager.resolveActivity(guessIntent, 0);
        if (appResolveInfo != null) {
            label.setText(appResolveInfo.loadLabel(packageManager));
            icon.setImageDrawable(appResolveInfo.loadIcon(packageManager));
        } else {
            try {
                final ApplicationInfo appInfo2 = packageManager.getApplicationInfo(protectedApp.getPackageName(), PackageManager.GET_META_DATA);
                label.setText(packageManager.getApplicationLabel(appInfo2));
            } catch (final PackageManager.NameNotFoundException exception) {
                TraceLog.logErrorWithThrowable("BlockActivity", exception);
            }
            try {
                icon.setImageDrawable(getPackageManager().getApplicationIcon(protectedApp.getPackageName()));
            } catch (final PackageManager.NameNotFoundException exception) {
                TraceLog.logErrorWithThrowable("BlockActivity", exception);
            }
        }
    }

    /**
     * Title priority is PUA, then surveillance, then generic malicious, while the message only
     * separates surveillance from other malicious apps. For example, an app flagged both PUA and
     * surveillance gets the PUA title but the surveillance message. The allow hint is appended
     * only when canAllow. If the layout has no block_message view, no title or text is set and the
     * policy source stays hidden.
     */
    private void bindWarningText(final AlertDialog.Builder builder, final View appInfo) {
        final TextView warning = appInfo.findViewById(ViewIds.block_message);
        if (warning != null) {
            if (protectedApp.getCategorization().isMalicious()) {
                if (protectedApp.getCategorization().isPua()) {
                    builder.setTitle(getString(StringIds.title_pua));
                } else if (protectedApp.getCategorization().isSurveillance()) {
                    builder.setTitle(getString(StringIds.title_surveillance));
                } else {
                    builder.setTitle(getString(StringIds.title_malicious));
                }
                if (protectedApp.getCategorization().isSurveillance()) {
                    if (canAllow) {
                        warning.setText(getString(StringIds.message_surveillance)
                                + " " + getString(StringIds.message_surveillance_allow));
                    } else {
                        warning.setText(StringIds.message_surveillance);
                    }
                } else if (canAllow) {
                    warning.setText(getString(StringIds.message_malicious) + " " + getString(StringIds.message_allow));
                } else {
                    warning.setText(StringIds.message_malicious);
                }
            } else {
                builder.setTitle(getString(StringIds.title_blocked_app));
                if (canAllow) {
                    warning.setText(getString(StringIds.message_blocked_app) + " " + getString(StringIds.message_allow));
                } else {
                    warning.setText(StringIds.message_blocked_app);
                }
            }
            // Reveals the policy source line so the user can see that a cloud policy, not a local
            // setting, prevents allowing the app.
            if (showPolicySource) {
                TextView ppmSource =
                        appInfo.findViewById(ViewIds.policy_source);
                if (ppmSource != null) {
                    ppmSource.setVisibility(android.view.View.VISIBLE);
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected AlertDialog buildDialog() {

        final SmSecPreferences pref = SmSecPreferences.getInstance(this);

        // Must be set before bindWarningText and the button setup below, both of which read it.
        canAllow = canAllowApp();

        // True only for a cloud-only managed device with a policy present and an app that cannot
        // be allowed.
        showPolicySource = pref.isCloudOnlyManaged()
                && pref.isCloudPolicyPresent()
                && !canAllow;

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Inflated with a null root because the view becomes the dialog's content, not a child of
        // this activity's layout.
        final View appInfo = getLayoutInflater().inflate(LayoutIds.block_dialog, null);
        builder.setIcon(DrawableIds.dialog_icon);
        builder.setView(appInfo);

        bindWarningText(builder, appInfo);
        bindAppInfo(appInfo);

        builder.setOnKeyListener((dialog, keyCode, event)
                -> onDialogKey(appInfo, dialog, keyCode, event));
        // The Allow button is added only when the app may be allowed, which matches the guard in
        // setupDialogListeners.
        if (canAllow) {
            builder.setNegativeButton(StringIds.button_allow, (dialog, which) -> {
                // the real work is done in the show listener to keep the dialog open
            });
        }
        builder.setNeutralButton(StringIds.button_details, (dialog, which) -> {
            // the real work is done in the show listener to keep the dialog open
        });
        builder.setPositiveButton(getString(StringIds.button_block), (dialog, which) -> {
            // the real work is done in the show listener to keep the dialog open
        });

        alertDialog = builder.create();

        alertDialog.setOnShowListener(dialog -> setupDialogListeners(appInfo, dialog));

        // Marks the app as authorized while the block dialog exists; onDismiss, onPause and onStop
        // clear it, and onResume sets it again.
        AuthorizeActivity.setAuthorized(true);

        // Touches outside the dialog do nothing; the user has to pick a button or press back.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * Check if Live Protection is running in any other mode than "only clean apps"
     *
     * @return true if another mode is set
     */
    protected boolean isLiveProtectionNotCleanOnly() {
        final SmSecPreferences smsecPreferences = SmSecPreferences.getInstance(BlockActivity.this);
        return smsecPreferences.getInt(SmSecPreferences.Preferences.PREF_LIVE_PROTECTION_MODE) != LiveProtectionMode.ALLOW_ONLY_CLEAN.getInteger();
    }


    /**
     * Return whether in the policy the option "allow ignoring apps" is set
     */
    protected boolean isIgnoringAppsAllowed() {
        SmSecPreferences smpref = SmSecPreferences.getInstance(BlockActivity.this);
        return smpref.getBoolean(SmSecPreferences.Preferences.DB_IGNORING_APPS_ALLOWED_PREF);
    }

    /**
     * Threats can be allowed only on a device that is not cloud managed and only when the package
     * is a system package. For other apps, a missing policy means allow. Otherwise the block list
     * wins, then PUA with "allow ignoring apps", then low reputation with any mode except
     * clean-only. Example: a managed device with a policy, a low-rep app that is not on the block
     * list, and mode ALLOW_ONLY_CLEAN gives false.
     */
    protected boolean canAllowApp() {
        SmSecPreferences pref = SmSecPreferences.getInstance(BlockActivity.this);
        if (protectedApp.getCategorization().isThreat()) {
            return !pref.isCloudManaged() && PackageUtils.isSystemPackage(BlockActivity.this, protectedApp.getPackageName());
        } else {
            if (!pref.isCloudManaged() || !pref.isCloudPolicyPresent()) {
                // no managing policy => allow
                return true;
            } else {
                // managed => respect the block list, then check "allow ignoring apps" and the live protection mode
                if (protectedApp.isOnBlockList()) {
                    return false;
                } else
                if (protectedApp.getCategorization().isPua() && isIgnoringAppsAllowed()) {
                    return true;
                } else
                if (protectedApp.getCategorization().isLowRep() && isLiveProtectionNotCleanOnly()){
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Builds the unlock intent for the same app and activity. It opens in its own task, reuses an
     * existing instance through CLEAR_TOP and SINGLE_TOP, and is kept out of history and recents.
     */
    protected void launchAuthorizeActivity() {
        final Intent authorizeIntent = AuthorizeIntentFactory.getInstance(getApplicationContext()).createUnlockIntent(protectedApp, activityToAuthorize);
        authorizeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        startActivity(authorizeIntent);
    }

    @Override
    public void onBackPressed() {
        // ignore back key to avoid closing dialog
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        // Both extras are required. Finishing here leaves protectedApp null, and the later
        // lifecycle callbacks that read it are skipped.
        if (!getIntent().hasExtra("protectedapp")
                || !getIntent().hasExtra("activity2authorize")) {
            finish();
            return;
        }
        activityToAuthorize = getIntent().getExtras().getString("activity2authorize");
        protectedApp = (ProtectedApp)getIntent().getExtras().getSerializable("protectedapp");
        // Lets a managed finish broadcast close this activity; it is unregistered in onDestroy.
        finishReceiver = FinishBroadcasts.registerManagedFinish(this);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // make sure the dialog is closed properly when navigating away from the dialog
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Swallows the search key at the activity level as well, matching onDialogKey.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        AuthorizeActivity.setAuthorized(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        AuthorizeActivity.setAuthorized(true);
        super.onResume();
        // if the user adds an app to the allow list while an app popup is active, the popup is closed
        if (DataStore.getInstance(this).isInAllowList(protectedApp.getPackageName())) {
            TraceLog.logInfoWithTag("BlockActivity", "App " + protectedApp.getPackageName() + "is on allow list");
            AuthorizationCache.getInstance().authorizePermanently(protectedApp.getPackageName());
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AuthorizeActivity.setAuthorized(false);
    }

    public void sayAllow(final View appInfo) {

        // The allow-list write runs on the thread pool, so it may still be pending when this
        // method finishes the activity.
        TaskPriorityThreadPoolExecutor.getInstance()
                .submit(new AddToAllowListTask(protectedApp.getPackageName(),
                        protectedApp.getCategorization().getInteger()));

        // Threat count times 60000; for example, a count of 3 gives 180000, which is passed as the
        // window to isAuthorized.
        final int timeoutTime = JalbeRexProvider.getInstance(getApplicationContext()).getThreatCount() * 1000 * 60;

        // honor the password protection for this app after allow
        if (protectedApp.isPasswordProtected() && !AuthorizationCache.getInstance().isAuthorized(protectedApp.getPackageName(), timeoutTime)) {
            launchAuthorizeActivity();
        } else {
            AuthorizationCache.getInstance().authorizePermanently(protectedApp.getPackageName());
        }

        finish();
    }

    public void sayBlock(final View appInfo) {

        // Sends the user to the home screen so the blocked activity does not come back to the
        // front. If that start fails, the exception is reported and the activity still finishes.
        try {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            intent.addCategory(Intent.CATEGORY_HOME);
            getApplicationContext().startActivity(intent);
        } catch (final Exception ex) {
            TraceLog.reportException(ex);
        }
        finish();
    }

    public void sayDetails(final View appInfo) {
        Intent sDetailScan = new Intent(Intent.ACTION_MAIN);
        // Opens the detail scan screen from this app's own package in reputation mode, passing the
        // blocked package name.
        sDetailScan.setComponent(new ComponentName(getPackageName(), "com.dalvavio.smsec.plugin.scanner.ApkDetailScanActivity"));
        sDetailScan.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        sDetailScan.putExtra("appdetailpkgName", protectedApp.getPackageName());
        sDetailScan.putExtra("homeAsUp", false);

        sDetailScan.putExtra("appRepMode", true);

        // Looks up a quarantine entry for the package; only the first row counts. Its ID is added
        // only if the ID column exists, since getColumnIndex returns -1 when it is absent. The
        // cursor is closed by try-with-resources.
        try (Cursor cursor = DataStore.getInstance(appInfo.getContext()).queryQuarantineWhere(
                "identifier=?", new String[]{protectedApp.getPackageName()})) {
            if (cursor.moveToFirst()) {
                final int idIndex = cursor.getColumnIndex(DataStore.TableColumn.ID.toString());
                if (idIndex >= 0) sDetailScan.putExtra("qItemId", cursor.getLong(idIndex));
            }
        }
        startActivity(sDetailScan);
        // Finishes after starting the details screen, so the block dialog does not stay behind it.
        finish();
    }

}
