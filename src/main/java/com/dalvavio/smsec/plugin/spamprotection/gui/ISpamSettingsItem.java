package com.dalvavio.smsec.plugin.spamprotection.gui;

import android.view.View;

/**
 * Interface to distinguish a view of the settings list.
 * Allows to enum title resources and their dependency.
 */
interface ISpamSettingsItem extends View.OnClickListener {

    /**
     * Which filter a settings item belongs to: SMS, call, both or neither.
     */
    enum SettingsDependency {
        SMS,
        CALL,
        BOTH,
        NONE
    }
    SettingsDependency getDependency();

    int getTitleResId();

    boolean isChecked();

    boolean isEnabled();

    void bindView(View view);

    void setChecked(boolean isChecked);

}
