/*
 * Supplies BaseMessageActivity with the message box icon and title. When a message is shown, it
 * stores the current time under CLOUD_MESSAGES_LAST_DISPLAYED.
 */
package com.dalvavio.smsec.cloud.msgbox;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import app.startup.AppDrawables;
import app.startup.ResourceIds;
import baseui.BaseMessageActivity;

/**
 * Activity handling the display of messages*/
public class MessageBoxActivity extends BaseMessageActivity {

    @Override
    public int getIconResId() {
        return AppDrawables.MESSAGE_BOX_ICON;
    }

    @Override
    public String getTitleText() {
        return getString(ResourceIds.MESSAGE_BOX_TITLE);
    }

    @Override
    public void markDisplayed() {
        SmSecPreferences.getInstance(this).putLong(
                SmSecPreferences.Preferences.CLOUD_MESSAGES_LAST_DISPLAYED, System.currentTimeMillis());
    }
}
