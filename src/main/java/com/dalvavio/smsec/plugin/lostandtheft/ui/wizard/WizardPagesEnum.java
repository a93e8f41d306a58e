/*
 * Lists the wizard pages, each with a title string, a factory that creates its fragment and checks
 * its state, and two flags for whether the page must pass a check and whether it appears on the
 * overview page. The enum holds no per-page logic beyond the wipe-folder icon case; state checks
 * and fragment creation are all passed to the page's WizardPageFactory. A state of 0 from
 * checkState means the page is configured, which getConfigStateIcon turns into a green, yellow or
 * orange icon.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.dalvavio.smsec.plugin.lostandtheft.AppResources;

/**
 * Every wizard page has its own entry in this enumeration
 *
 */
public enum WizardPagesEnum {
    /**
     * The first page is neither checked nor listed in the overview, since both flags are false.
     */
    PAGE_OVERVIEW(AppResources.StringRes.lt_header_first_instructions,
            new LtWizardFirstInstructionsFragment.FirstInstructionsFactory(),
            false,
            false),

    PAGE_SELECT_FEATURE(AppResources.StringRes.lt_header_select_feature,
            new LtWizardSelectFeaturesFragment.SelectFeaturesFactory(),
            true,
            true),

    PAGE_DEVICE_ADMIN(AppResources.StringRes.lt_header_enable_device_admin,
            new LtWizardDeviceAdminFragment.DeviceAdminFragmentFactory(),
            true,
            true),

    PAGE_LOCK_SCREEN(AppResources.StringRes.lt_header_enable_Lock_screen,
            new LtWizardScreenLockFragment.ScreenLockPageFactory(),
            true,
            true),

    PAGE_LOCATION_SERVICE(AppResources.StringRes.lt_header_enable_Location_services,
            new LtWizardLocationSettingsFragment.LocationSettingsFactory(),
            true,
            true),

    /**
     * This page is listed in the overview but not checked, since its factory always reports state
     * 0.
     */
    PAGE_WIPE_FOLDER(AppResources.StringRes.lt_header_folder_list,
            new LtWizardWipeFolderFragment.WipeFolderFragmentFactory(),
            false,
            true),

    PAGE_SMS_PHONE_NUMBERS(AppResources.StringRes.lt_header_phone_numbers,
            new LtWizardNumbersFragment.NumbersFragmentFactory(),
            true,
            true),
    PAGE_SMS_PASSWORD(AppResources.StringRes.lt_header_sms_password,
            new LtWizardPwdFragment.PwdPageFactory(),
            true,
            true);

    private final int mTitleId;
    private final WizardPageFactory mFragmentFactory;
    /**
     * Set from the constructor's wizardCheckRequired argument and read by checkRequired().
     */
    private final boolean mCeckRequired;
    private final boolean mDisplayOverview;

    WizardPagesEnum(int titleId, WizardPageFactory fragmentFactory, boolean wizardCheckRequired, boolean displayInOverview) {
        mTitleId = titleId;
        mFragmentFactory = fragmentFactory;
        mCeckRequired = wizardCheckRequired;
        mDisplayOverview = displayInOverview;
    }

    /**
     * @return whether this page's configuration needs to be checked
     */
    boolean checkRequired() {
        return mCeckRequired;
    }

    /**
     * Display in the overview page
     *
     * @return boolean
     */
    boolean displayOverview() {
        return mDisplayOverview;
    }

    int getTitleResourceId() {
        return mTitleId;
    }

    /**
     * @return integer indicating the state of the configuration
     */
    int checkConfiguration(Context context) {
        // The factory computes the state from the given context on each call, so results follow
        // current settings rather than a cached value.
        return mFragmentFactory.checkState(context);
    }

    /**
     * @return a drawable id color coded depending on the configuration state
     */
    int getConfigStateIcon(Context context) {
        // The state is read again here rather than taken from checkConfiguration, so both calls
        // query the factory separately.
        if (mFragmentFactory.checkState(context) == 0) {
            //check OK
            return AppResources.DrawableRes.ic_check_circle_green_32dp;
        }
        // For a nonzero state, only the wipe folder page gets the yellow help icon; all other
        // pages get the orange error icon.
        if (this.equals(PAGE_WIPE_FOLDER)) {
            return AppResources.DrawableRes.ic_help_yellow_32dp;
        }
        return AppResources.DrawableRes.ic_error_orange_32dp;
    }

    /**
     * @return a new instance of the fragment for this page
     */
    Fragment newInstance() {
        // Each call asks the factory for a fresh fragment; for the wipe folder page this is a new
        // LtWizardWipeFolderFragment.
        return mFragmentFactory.createFragment();
    }


}
