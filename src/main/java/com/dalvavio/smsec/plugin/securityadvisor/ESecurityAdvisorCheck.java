package com.dalvavio.smsec.plugin.securityadvisor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.securityadvisor.check.ISecureSettingCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.AccessibilityServiceCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.AndroidUpdateCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.BluetoothCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.BootPinCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.DeveloperOptionsCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.EncryptionCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.LockScreenNotificationCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.LockScreenTimeoutCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.NfcCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.PatchLevelCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.RootCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.ScreenLockCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.SecureStartupCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.UnknownSourcesCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.WifiCheck;
import app.text.TextProvider;

import java.util.Locale;

/**
 * Enumeration of all sa checks.
 *
 */

public enum ESecurityAdvisorCheck {
    /**
     * Install from other sources.
     */
    INSTALL_FROM_OTHER_SOURCES(new UnknownSourcesCheck(), "unknownAppSources", false, 2),

    /**
     * Developer options.
     */
    DEBUG_ENABLED(new DeveloperOptionsCheck(), "usbDebugging", true, 3),

    /**
     * Lock screen enabled.
     */
    SCREEN_LOCK_REQUIRE_ON_START(new ScreenLockCheck(), "screenLock", true, 4),

    /**
     * Auto Lock.
     */
    SCREEN_AUTO_LOCK(new LockScreenTimeoutCheck(), null, false, 5),

    /**
     * Notifications on Lock screen.
     */
    NOTIFICATIONS_ON_LOCK_SCREEN(new LockScreenNotificationCheck(), "screenLockNotifications",  false, 6),

    /**
     * Device encryption.
     */
    ENCRYPTION(new EncryptionCheck(), "deviceEncryption", true, 7),

    /**
     * Shares cloud tag and bit index 8 with REQUIRE_SECURE_STARTUP, so disabling either check
     * disables both.
     */
    REQUIRE_PIN_TO_START(new BootPinCheck(), "requireBootPin", true, 8),

    /**
     * Same bit as REQUIRE_PIN_TO_START; see there.
     */
    REQUIRE_SECURE_STARTUP(new SecureStartupCheck(), "requireBootPin", true, 8),

    /**
     * Wifi settings.
     */
    WIFI(new WifiCheck(), "wifiSecurity", false, 9),

    /**
     * NFC is on.
     */
    NFC(new NfcCheck(), "nfc", false, 10),

    /**
     * Bluetooth is on
     */
    BLUETOOTH(new BluetoothCheck(), "bluetooth", false, 11),

    /**
     * Listed under other settings, not device health, so it is hidden entirely on managed devices.
     */
    SYSTEMPATCHLEVEL(new PatchLevelCheck(), "osSecurityPatchLevel", false, 12),

    /**
     * Root.
     */
    DEVICE_ROOTED(new RootCheck(), "rootStatus", true, 13, true),

    /**
     * AccessibilityService check.
     */
    ACCESSIBILITY_SERVICE_ENABLED(new AccessibilityServiceCheck(), "AccessibilityService", false, 16),

    /**
     * Android update available.
     */
    ANDROID_UPDATE(new AndroidUpdateCheck(), null, false, 14);

    private final ISecureSettingCheck mCheck;
    private final String mCloudTag;
    private final boolean mForDeviceHealth;
    private final int mDisableBitMask;
    private final boolean mEnableWhenManaged;

    /**
     * Creates a security advisor check.
     *
     * @param securityChecker   - the checker to access data
     * @param cloudTag          - tag of the check, can be null
     * @param forDeviceHealth   - whether the check counts for device health
     * @param bitMaskIndex      - position of bit in configuration bitmask
     * @param enableWhenManaged - defines state for managed devices
     */
    ESecurityAdvisorCheck(final ISecureSettingCheck securityChecker, final String cloudTag, final boolean forDeviceHealth, final int bitMaskIndex, final boolean enableWhenManaged) {
        this.mCheck = securityChecker;
        this.mCloudTag = cloudTag;
        this.mForDeviceHealth = forDeviceHealth;
        // Bit position to mask, e.g. index 8 gives 1 << 8 = 256 (0x100). Indexes 0 to 30 give a
        // positive mask; 31 would give Integer.MIN_VALUE.
        this.mDisableBitMask = 1 << bitMaskIndex;
        this.mEnableWhenManaged = enableWhenManaged;
    }

    /**
     * enableWhenManaged defaults to false, which leaves DEVICE_ROOTED the only check listed under
     * device health on managed devices.
     */
    ESecurityAdvisorCheck(final ISecureSettingCheck securityChecker, final String cloudTag, final boolean forDeviceHealth, final int bitMaskIndex) {
        this(securityChecker, cloudTag, forDeviceHealth, bitMaskIndex, false);
    }

    private String getFallbackAction() {
        return mCheck.getFallbackAction();
    }

    private void updateDisabledChecks(final Context context, final boolean enable) {

        // Read-modify-write of the whole mask, so the bits of other checks are kept.
        int current = SmSecPreferences.getInstance(context).getInt(SmSecPreferences.Preferences.PREF_SECURITY_ADVISOR_DISABLED_CHECKS);

        // Enabling clears this check's bit and disabling sets it, e.g. current 0x104 (bits 2 and
        // 8) and enabling index 8 gives 0x004. Repeating either call leaves the mask unchanged.
        int newConfig = enable ? (~mDisableBitMask) & current : mDisableBitMask | current;

        SmSecPreferences.getInstance(context).putInt(SmSecPreferences.Preferences.PREF_SECURITY_ADVISOR_DISABLED_CHECKS, newConfig);
    }

    /**
     * Allows the user to disable a check.
     *
     * @param context - to store settings
     */
    public void disableCheck(final Context context) {
        updateDisabledChecks(context, false);
    }

    /**
     * Allows to reenable a check.
     *
     * @param context - to update settings
     */
    public void enableCheck(final Context context) {
        updateDisabledChecks(context, true);
    }

    String getButtonAction() {
        return mCheck.getSettingsAction();
    }

    /**
     * Gets the description.
     *
     * @param pContext - the context
     * @return checkmessage or description obtained from ISecureSettingCheck.
     */
    CharSequence getDescription(final Context pContext) {
        return mCheck.getSummary(pContext);
    }

    /**
     * Gets the title.
     *
     * @return the title
     */
    int getTitleResourceId() {
        return mCheck.getUnsecureMessageId();
    }

    /**
     * Gets the securestate for the specified check.
     *
     * @param pContext - to lookup settings
     * @return securestate of the check
     */
    public ISecureSettingCheck.SecureState getSecureState(final Context pContext) {
        // A disabled check reports DISABLED without asking the checker.
        if (!isCheckEnabled(pContext)) {
            return ISecureSettingCheck.SecureState.DISABLED;
        } else {
            return mCheck.getSecureState(pContext);
        }
    }

    /**
     * Returns the title of the button that changes the setting.
     *
     * @param context - used to resolve the text.
     * @return The button title.
     */
    String getButtonTitle(final Context context) {
        // Checkers that implement TextProvider supply their own button label; all others get the
        // generic change label.
        ISecureSettingCheck check = mCheck;
        if (check instanceof TextProvider) {
            return ((TextProvider)check).resolveText(context);
        } else {
            return context.getResources().getString(R.string.sa_button_change);
        }
    }

    /**
     * Test if the device has a secure setting to check.
     *
     * @param pContext - Only works with Context
     * @return true if secure setting exists, else false.
     */
    public boolean isAvailableOnDevice(final Context pContext) {
        // Returns the checker's isSettingDisabled result; the list adapter shows a check only when
        // this is true.
        return mCheck.isSettingDisabled(pContext);
    }

    /**
     * Test if check is listet in bitmask.
     *
     * @param pContext - Only works with Context
     * @return true if secure setting is enabled.
     */
    public boolean isCheckEnabled(final Context pContext) {
        // A set bit means the user disabled the check; a clear bit, including the initial all-zero
        // mask, means enabled.
        if (mDisableBitMask != -1) {
            return (SmSecPreferences.getInstance(pContext).getInt(
                    SmSecPreferences.Preferences.PREF_SECURITY_ADVISOR_DISABLED_CHECKS)
                    & mDisableBitMask) == 0;
        }

        return true;
    }

    /**
     * Tells whether the button to change the setting is shown.
     *
     * @param pContext - Only works with Context
     * @return true if the change button is shown.
     */
    public boolean showChangeButton(final Context pContext) {
        return mCheck.isAvailable(pContext);
    }

    public ISecureSettingCheck getCheck() {
        return mCheck;
    }

    /**
     * Opens the checker's settings action. Any exception, such as no activity handling the intent,
     * falls back to the fallback action; if that is null nothing opens, and an exception from the
     * fallback launch is not caught.
     */
    void startActionActivity(final Activity activity, final int requestCode) {
        try {
            activity.startActivityForResult(new Intent(getButtonAction()), requestCode);

            if (SmSecPreferences.getInstance(activity).isTrackingEnabled() && activity instanceof SaItemDetailFragment) {
                Resources res = activity.getResources();
                Configuration configuration = res.getConfiguration();
                Locale locale = configuration.locale;

                // The resources' locale is switched to US only around the title lookup and
                // restored right after, so the rest of the screen keeps the user's language.
                configuration.locale = Locale.US;
                res.updateConfiguration(configuration, null);

                res.getString(((SaItemDetailFragment)activity).getCheck().getTitleResourceId());

                configuration.locale = locale;
                res.updateConfiguration(configuration, null);
            }
        } catch (Exception ex) {
            if (getFallbackAction() != null) {
                activity.startActivityForResult(new Intent(getFallbackAction()), requestCode);
            }
        }
    }

    public String getCloudTag() {
        return mCloudTag;
    }

    public boolean isForDeviceHealth() {
        return mForDeviceHealth;
    }

    public boolean isEnableWhenManaged() {
        return mEnableWhenManaged;
    }
}
