/*
 * A cloud message list fragment that keeps alert and notification state in step with what the user
 * sees. Becoming visible cancels the message notification. Each start clears the received-message
 * alert on a background task. Each completed load stores the current time as the last-displayed
 * timestamp in SmSecPreferences.
 */
package com.dalvavio.smsec.cloud.ui;

import android.os.AsyncTask;

import com.dalvavio.mobile.msgbox.ui.MessagesListFragmentBase;
import com.dalvavio.smsec.core.alertmanager.AlertManager;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationDisplay;

public class CloudMessageFragment extends MessagesListFragmentBase {

    public static CloudMessageFragment newInstance() {
        return new CloudMessageFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This hint is also delivered with false when the page is hidden, and only the visible
        // case cancels the notification.
        if (isVisibleToUser) {
            NotificationDisplay.getInstance(getActivity()).cancelNotification(NotificationDisplay.NotificationId.NOT_SHOW_MESSAGE);
        }
    }

    @Override
    public void onMessagesLoaded() {
        // The stored value is wall-clock milliseconds taken when loading ends, not when the
        // messages arrived.
        SmSecPreferences.getInstance(getActivity()).setLong(SmSecPreferences.Preferences.CLOUD_MESSAGES_LAST_DISPLAYED, System.currentTimeMillis());
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new task is built on every start because an AsyncTask instance can be executed only
        // once.
        new MarkMessagesTask().execute();
    }

    private class MarkMessagesTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(final Void... params) {
            return acknowledgeReceivedMessages(params);
        }

        /** Clears the alert for received messages. */
        protected Void acknowledgeReceivedMessages(final Void... params) {
            // This runs on the background thread, so clearing the alert does not block the UI
            // thread.
            AlertManager.clearAlert(getContext(), EAlertItemDb.MESSAGE_RECEIVED);
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            finishPostExecute(result);
        }

        protected void finishPostExecute(final Void result) {
            super.onPostExecute(result);
        }
    }
}
