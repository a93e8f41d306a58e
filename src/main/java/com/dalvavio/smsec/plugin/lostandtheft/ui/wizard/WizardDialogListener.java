package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A wizard page as FragmentRegistry reaches it: each page takes the events it shows something
 * for, the others do nothing.
 */
public interface WizardDialogListener {

    default AppCompatDialog createDialog(int id) {
        return null;
    }

    default void refreshList() {
    }

    default void refreshListAndLoad() {
    }

    default void onContentChanged() {
    }

    default void onStatusChanged() {
    }

    default void onStateChanged() {
    }

    default void onPasswordStateChanged() {
    }

    default void onDeviceAdminDisabled() {
    }

    default void onWizardExit() {
    }

    default void onSettingsChanged() {
    }

    default void onPermissionsChanged() {
    }

    default void saveNumbers() {
    }

    default void onDialogShown() {
    }

    default void onDialogDismissed() {
    }

    default void onDialogCancel() {
    }

    default void onDialogDismiss() {
    }

    default void onDialogPositive() {
    }

    default void onDialogNegative() {
    }

    default void onFeatureChanged() {
    }

    default void onSettingsSaved() {
    }
}
