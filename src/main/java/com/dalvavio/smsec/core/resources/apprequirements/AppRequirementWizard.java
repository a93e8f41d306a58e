package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;

import logging.TraceLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import resources.StringIds;

/**
 * Passed whole to the wizard and welcome activities as a Serializable intent extra under
 * BUNDLE_KEY, so every field and every stored requirement must be serializable too.
 */
public final class AppRequirementWizard implements Serializable {

    public static final String TAG = "AppRequirementWizard";

    private static final long serialVersionUID = 1L;

    static final String BUNDLE_KEY = "PermissionWizard_BUNDLE_KEY";

    /**
     * One wizard page, keyed in mWizardSteps. The position is the page's order and the title is a
     * string resource id.
     */
    static class WizardSteps implements Serializable {
        final int position;
        final int title;

        WizardSteps(int position, int title) {
            this.position = position;
            this.title = title;
        }
    }

    private int mIntroductionTextId;

    private int mSummaryTextId;

    private String mAppName;

    private int mLogo;

    private String mPrivacyURL;

    private EulaRequirement mEulaRequirement = null;

    private final ArrayList<PermissionRequirement> mPermissionRequirements = new ArrayList<>();

    private final ArrayList<OptionalPermissionRequirement> mOptionalPermissionRequirements = new ArrayList<>();

    private final ArrayList<SettingsRequirement> mSettingsRequirements = new ArrayList<>();

    private final ArrayList<OptionalSettingsRequirement> mOptionalSettingsRequirements = new ArrayList<>();

    private String mActivityToStartAfterFinishing = null;

    /**
     * Keys: 1 is the EULA page at position 0, 2 is the permission page at position 1, and other
     * keys are settings requirement IDs. Adding the same key again replaces the entry and does not
     * add a page.
     */
    private final HashMap<Integer, WizardSteps> mWizardSteps = new HashMap<>();

    private boolean mShouldCallFinish;

    private boolean mWelcomeBeingShown;

    /**
     * Constructor with only the introduction text resource id. The introduction text resource id is then also used for the summary text.
     *
     * @param introductionResourceId introductionResourceId
     */
    public AppRequirementWizard(int introductionResourceId) {
        mIntroductionTextId = introductionResourceId;
        // the introduction text serves as default summary text
        mSummaryTextId = introductionResourceId;
    }

    /**
     * @param introductionResourceId introductionResourceId
     * @param summaryTextId          summaryTextId
     */
    public AppRequirementWizard(int introductionResourceId, int summaryTextId) {
        // The delegated constructor sets the summary to the introduction text, and this line then
        // overrides it.
        this(introductionResourceId);
        mSummaryTextId = summaryTextId;
    }

    /**
     * @param appName                       Application name.
     * @param appLogo                       Application logo resource id
     * @param activityToStartAfterFinishing If not null, the given activity will be started after the wizard has finished.
     */
    public AppRequirementWizard(String appName, int appLogo, String activityToStartAfterFinishing) {
        this(appName, appLogo, activityToStartAfterFinishing, null);
    }

    /**
     * @param appName                       Application name.
     * @param appLogo                       Application logo resource id
     * @param activityToStartAfterFinishing If not null, the given activity will be started after the wizard has finished.
     */
    public AppRequirementWizard(String appName, int appLogo, String activityToStartAfterFinishing, String privacyUrl) {
        // The introduction and summary ids stay 0 here unless setBackwardCompat is called.
        mAppName = appName;
        mLogo = appLogo;
        mActivityToStartAfterFinishing = activityToStartAfterFinishing;
        mPrivacyURL = privacyUrl;
    }

    public void addOptionalRequirement(OptionalPermissionRequirement optionalPermissionRequirement) {
        mOptionalPermissionRequirements.add(optionalPermissionRequirement);
    }

    public void addRequirement(EulaRequirement requirement) {
        // Calling this again replaces the EULA, because only one EULA requirement is kept.
        mWizardSteps.put(1, new WizardSteps(0, StringIds.eulaStepTitle));
        mEulaRequirement = requirement;
    }

    public void addOptionalRequirement(OptionalSettingsRequirement optionalSettingsRequirement) {
        mOptionalSettingsRequirements.add(optionalSettingsRequirement);
    }

    public void addRequirement(PermissionRequirement requirement) {
        // Every permission requirement shares the single page under key 2, so only the first call
        // adds a page.
        mWizardSteps.put(2, new WizardSteps(1, StringIds.permissionStepTitle));
        mPermissionRequirements.add(requirement);
    }

    /**
     * A settings page takes the position after the last page added so far. Add the EULA and
     * permission requirements first: with both present, the next settings requirement gets
     * position 2 and the one after gets 3. A settings requirement added first would share position
     * 0 with a later EULA page.
     */
    public void addRequirement(SettingsRequirement settingsRequirement) {
        int index = mWizardSteps.size();
        for (WizardSteps step : mWizardSteps.values()) {
            index = Math.max(index, step.position + 1);
        }
        // An ID of -1 adds no page, but the requirement is still checked by isGranted.
        if (settingsRequirement.getRequirementID() != -1) {
            mWizardSteps.put(settingsRequirement.getRequirementID(), new WizardSteps(index, settingsRequirement.getActivateStepDescriptionResourceId()));
        }
        mSettingsRequirements.add(settingsRequirement);
    }

    private void startWelcomeActivity(Context context, String welcomeActivityClassName) {
        // The welcome activity is resolved by class name at runtime. An unknown name is only
        // logged and nothing is started.
        try {
            final Intent welcomeIntent = new Intent(context, Class.forName(welcomeActivityClassName));
            welcomeIntent.putExtra(BUNDLE_KEY, this);
            // NEW_TASK lets this start from a non-Activity context, such as the application
            // context.
            welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            welcomeIntent.setAction(Intent.ACTION_MAIN);
            context.startActivity(welcomeIntent);

        } catch (ClassNotFoundException e) {
            TraceLog.logErrorWithThrowable(TAG, e);
        }
    }

    private void startWizardActivity(Context context) {
        final Intent requirementActivityIntent = new Intent(context, RequirementWizardActivity.class);

        requirementActivityIntent.putExtra(BUNDLE_KEY, this);
        requirementActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        requirementActivityIntent.setAction(Intent.ACTION_MAIN);
        context.startActivity(requirementActivityIntent);
    }

    /**
     * @return The activity, that will be started after the wizard has finished. Returns null, if no activity was given.
     */
    String getActivityToStartAfterFinishing() {
        return mActivityToStartAfterFinishing;
    }

    /**
     * @return Return the app name that was given in the constructor.
     */
    public String getAppName() {
        return mAppName;
    }

    /**
     * Null when no EULA requirement was added.
     */
    public EulaRequirement getEulaRequirement() {
        return mEulaRequirement;
    }

    /**
     * Get an intent that starts the requirement wizard activity.
     *
     * @param context Context
     * @return Intent or null, if no requirements are necessary to be shown.
     */
    public Intent getIntent(Context context) {
        final Intent requirementActivityIntent;
        if (wizardRequired(context)) {
            requirementActivityIntent = new Intent(context, RequirementWizardActivity.class);

            requirementActivityIntent.putExtra(BUNDLE_KEY, this);
            requirementActivityIntent.setAction(Intent.ACTION_MAIN);
            return requirementActivityIntent;
        } else {
            return null;
        }
    }

    int getIntroductionResourceId() {
        return mIntroductionTextId;
    }

    public int getLogo() {
        return mLogo;
    }

    /**
     * Returns the first optional permission not granted, in the order added, or null when all are
     * granted or the list is empty.
     */
    protected OptionalPermissionRequirement getNotGrantedOptionalPermission(Context context) {
        OptionalPermissionRequirement optionalRequirement;
        for (Iterator<OptionalPermissionRequirement> iterator = mOptionalPermissionRequirements.iterator(); iterator.hasNext(); ) {
            optionalRequirement = iterator.next();
            if (!optionalRequirement.isGranted(context)) {
                return optionalRequirement;
            }
        }
        return null;
    }

    OptionalSettingsRequirement getNotGrantedOptionalRequirement(Context context) {
        for (OptionalSettingsRequirement optionalRequirement : mOptionalSettingsRequirements) {
            if (!optionalRequirement.isGranted(context)) {
                return optionalRequirement;
            }
        }
        return null;
    }

    /**
     * Returns the first mandatory settings requirement not granted, in the order added, or null
     * when there is none.
     */
    SettingsRequirement getNotGrantedRequirement(Context context) {
        SettingsRequirement requirement;
        for (Iterator<SettingsRequirement> iterator = mSettingsRequirements.iterator(); iterator.hasNext(); ) {
            requirement = iterator.next();
            if (!requirement.isGranted(context)) {
                return requirement;
            }
        }
        return null;
    }

    /**
     * Returns the live list, so changes made by a caller affect this wizard.
     */
    List<PermissionRequirement> getPermissionRequirements() {
        return mPermissionRequirements;
    }

    String getPrivacyURL() {
        return mPrivacyURL;
    }

    int getSummaryTextResourceId() {
        return mSummaryTextId;
    }

    /**
     * Returns the live map; the entries' positions give the page order.
     */
    public HashMap<Integer, WizardSteps> getWizardPages() {
        return mWizardSteps;
    }

    public boolean isEulaRequirementFulfilled(Context context) {
        //optional requirement
        if (mEulaRequirement == null) {
            return true;
        } else {
            return mEulaRequirement.isAccepted(context);
        }
    }

    /**
     * An empty list counts as fulfilled. The same holds for the other list checks below.
     */
    boolean isOptionalPermissionRequirementsFulfilled(Context context) {
        for (PermissionRequirement requirement : mOptionalPermissionRequirements) {
            if (!requirement.isGranted(context)) {
                return false;
            }
        }
        return true;
    }

    boolean isOptionalSettingsRequirementsFulfilled(Context context) {
        for (OptionalSettingsRequirement requirement : mOptionalSettingsRequirements) {
            if (!requirement.isGranted(context)) {
                return false;
            }
        }
        return true;
    }

    boolean isPermissionRequirementsFulfilled(Context context) {
        for (PermissionRequirement requirement : mPermissionRequirements) {
            if (!requirement.isGranted(context)) {
                return false;
            }
        }
        return true;
    }

    boolean isSettingsRequirementsFulfilled(Context context) {
        for (SettingsRequirement requirement : mSettingsRequirements) {
            if (!requirement.isGranted(context)) {
                return false;
            }
        }
        return true;
    }

    public boolean isWelcomeBeingShown() {
        return mWelcomeBeingShown;
    }

    /**
     * @param context Context
     * @return true, if all requirements are met
     */
    public boolean requirementsMet(Context context) {
        return !wizardRequired(context);
    }

    public void setBackwardCompat(int introductionResourceId, int summaryTextId) {
        mIntroductionTextId = introductionResourceId;
        mSummaryTextId = summaryTextId;
    }

    public void setShouldCallFinish(boolean shouldCall) {
        mShouldCallFinish = shouldCall;
    }

    public void setWelcomeBeingShown(boolean welcomeBeingShown) {
        mWelcomeBeingShown = welcomeBeingShown;
    }

    public boolean shouldCallFinish() {
        return mShouldCallFinish;
    }

    /**
     * Starts the wizard, if the conditions are not already fulfilled.
     *
     * @param context Context
     */
    public void show(Context context) {
        if (wizardRequired(context)) {
            startWizardActivity(context);
        }
    }

    /**
     * Starts the welcome activity, if the conditions are not already fulfilled.
     *
     * @param context         Context
     * @param welcomeActivity welcomeActivity
     */
    public void showWelcome(Context context, String welcomeActivity) {
        if (wizardRequired(context)) {
            startWelcomeActivity(context, welcomeActivity);
        }
    }

    /**
     * Starts the welcome activity, no matter whether the conditions are already fulfilled.
     *
     * @param context         Context
     * @param welcomeActivity welcomeActivity
     */
    public void showWelcomeWithOutChecking(Context context, String welcomeActivity) {
        startWelcomeActivity(context, welcomeActivity);
    }

    /**
     * Starts the wizard, no matter whether the conditions are already fulfilled.
     *
     * @param context Context
     */
    public void showWithOutChecking(Context context) {
        startWizardActivity(context);
    }

    /**
     * Unlike wizardRequired, optional requirements are ignored here. The welcome can be
     * unnecessary while the wizard is still needed for optional items.
     */
    protected boolean welcomeRequired(Context context) {
        boolean eulaRequirementFulfilled = isEulaRequirementFulfilled(context);
        boolean settingsRequirementsFulfilled = isSettingsRequirementsFulfilled(context);
        // welcome is required if some permissions are required
        boolean runtimePermissionsFulfilled = isPermissionRequirementsFulfilled(context);

        return (!eulaRequirementFulfilled || !settingsRequirementsFulfilled || !runtimePermissionsFulfilled);
    }

    /**
     * @param context Context
     * @return true, if no welcome is required
     */
    public boolean welcomeRequirementsMet(Context context) {
        return !welcomeRequired(context);
    }

    /**
     * Checks whether any requirement of the App is not fulfilled so far.
     *
     * @param context Context
     * @return true, if wizard is required.
     */
    protected boolean wizardRequired(Context context) {

        final boolean eulaRequirementFulfilled = isEulaRequirementFulfilled(context);
        final boolean settingsRequirementFulfilled = isSettingsRequirementsFulfilled(context);
        final boolean permissionRequirementFulfilled = isPermissionRequirementsFulfilled(context);
        final boolean optionalPermissionRequirementFulfilled = isOptionalPermissionRequirementsFulfilled(context);
        final boolean optionalSettingsRequirementFulfilled = isOptionalSettingsRequirementsFulfilled(context);

        // Any unmet requirement, optional ones included, makes the wizard necessary. Once every
        // requirement is met, show and getIntent do nothing.
        return (!eulaRequirementFulfilled || !settingsRequirementFulfilled || !permissionRequirementFulfilled
                || !optionalPermissionRequirementFulfilled || !optionalSettingsRequirementFulfilled);
    }

}
