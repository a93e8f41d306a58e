package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

import res.StringIds;

/**
 * used for optional user settings
 */
public abstract class OptionalSettingsRequirement extends SettingsRequirement {

    private static final long serialVersionUID = 1L;

    public CheckBox mUserAgreementCheckbox;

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
     * used for optional user permissions
     */
    public OptionalSettingsRequirement(int title, int description,
            int denialWarningTextResourceId, int denialWarningTitleResourceId, Drawable icon) {
        // The icon is handed to SettingsRequirement; the shorter constructor below passes none.
        super(title, description, icon);
        mDenialWarningTextResourceId = denialWarningTextResourceId;
        mDenialWarningTitleResourceId = denialWarningTitleResourceId;
    }

    /**
     * used for optional user permissions
     */
    public OptionalSettingsRequirement(int title, int description,
            int deniedWarningTextResourceId) {
        super(title, description);
        mDenialWarningTextResourceId = deniedWarningTextResourceId;
        // Falls back to the shared default denial title, the same one
        // OptionalPermissionRequirement uses.
        mDenialWarningTitleResourceId = StringIds.denialWarningTitle;
    }

    /**
     * if a customized checkbox shall be displayed above the OK button of this requirement,
     * this shall return the resource id of a string for the checkbox.
     *
     * otherwise -1
     */
    public abstract int getUserAgreementCheckboxResourceId();

    /**
     * Final, so all optional settings share one OK button text in the denial dialog. This text
     * differs from the optional permission one.
     */
    public final int getOnDenialOkButtonResourceId() {
        return StringIds.settingsDenialOkButton;
    }

    /**
     * @return resource id of the denier warning
     */
    protected int getOnDenialWarning(Context context) {
        // The context is not used here, but subclasses overriding this can use it to pick a text.
        return mDenialWarningTextResourceId;
    }

    /**
     * @return resource id of the denier warning title
     */
    protected int getOnDenialWarningTitle() {
        return mDenialWarningTitleResourceId;
    }

    /**
     * If the user denies an optional requirement it's necessary to reset the feature associated with it for consistency
     */
    protected abstract void onDenial(Context activity);

    /**
     * Redeclared abstract so every optional setting must define its own check rather than inherit
     * one.
     */
    @Override
    public abstract boolean isGranted(Context context);
}
