package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;

import res.StringIds;

/**
 * used for optional permissions
 */
public abstract class OptionalPermissionRequirement extends PermissionRequirement {

    private static final long serialVersionUID = 1L;

    /**
     * resource id of the title in the warning dialog which appears if the user denies the
     * permission
     */
    private final int mDenialWarningTitleResourceId;

    /**
     * resource id of the text in the warning dialog which appears if the user denies the
     * permission
     */
    private final int mDenialWarningTextResourceId;

    /**
     * Uses the default denial warning title.<br>
     * <br>
     * Subclasses must implement {@link #onDenial(Context)}, {@link #isGranted(Context)}
     *
     * @param denialWarningTextResourceId resource id of the warning which is shown if the user
     *      denies the permission
     */
    public OptionalPermissionRequirement(String permissionKey, int description,
            int denialWarningTextResourceId) {
        // Uses the shared default title, so requirements built this way differ only in the warning
        // text.
        this(permissionKey, description, denialWarningTextResourceId, StringIds.denialWarningTitle);
    }

    /**
     * Subclasses must implement {@link #onDenial(Context)}, {@link #isGranted(Context)}
     *
     * @param denialWarningTextResourceId resource id of the warning which is shown if the user
     *      denies the permission
     * @param denialWarningTitleresourceId resource id of the warning title
     */
    public OptionalPermissionRequirement(String permissionKey, int description,
            int denialWarningTextResourceId, int denialWarningTitleresourceId) {
        super(permissionKey, description);
        mDenialWarningTextResourceId = denialWarningTextResourceId;
        mDenialWarningTitleResourceId = denialWarningTitleresourceId;
    }

    /**
     * Final, so every optional permission shows the same OK button text in its denial dialog.
     * Optional settings use a separate text.
     */
    protected final int getOnDenialOkButtonResourceId() {
        return StringIds.permissionDenialOkButton;
    }

    /**
     * @return resource id of the denier warning
     */
    protected int getOnDenialWarning() {
        return mDenialWarningTextResourceId;
    }

    /**
     * @return resource id of the denier warning title
     */
    protected int getOnDenialWarningTitle() {
        return mDenialWarningTitleResourceId;
    }

    /**
     * called if the user denies the permission
     */
    protected abstract void onDenial(Context activity);

    /**
     * Redeclared abstract so each optional permission must supply its own check. Otherwise it
     * would inherit the plain permission check of PermissionRequirement.
     */
    @Override
    public abstract boolean isGranted(Context context);
}
