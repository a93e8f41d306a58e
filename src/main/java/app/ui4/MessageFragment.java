/*
 * Extends a message list so that showing it clears the message notification and the
 * cloud-message-arrived flag, keeps the shown count in step with notification events, and reports
 * a user-started sync as a toast. onResume and refreshList register a listener with
 * NotificationDisplay that onPause removes, and onStart deletes the stored message alert off the
 * main thread. A refresh starts a sync and registers a ResultCallback with CloudSync; the callback
 * field tracks the single pending one so onPause and a repeated refresh can unregister it.
 */
package app.ui4;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import alertmanager.AlertManager;

import api.ActivationCallback;
import app.rest.CloudSync;
import app.startup.ResourceIds;

import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationActionListener;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationDisplay;

import command.CommandStarter;

import sms.ui.MessageListFragment;

/**
 * Fragment to display a list of message items.
 *
 * @see MessageListFragment
 */
public class MessageFragment extends MessageListFragment {

    /**
     * One instance is reused so the add in onResume and the remove in onPause refer to the same
     * object.
     */
    private final NotificationListener listener = new NotificationListener();

    /**
     * Pending sync callback, or null when none is registered; its run method clears this once the
     * result has been handled.
     */
    private ResultCallback callback;

    public static MessageFragment create() {
        MessageFragment frag = new MessageFragment();
        return frag;
    }

    @Override
    protected void refreshList() {
        NotificationDisplay.getInstance(getContext()).removeNotification(NotificationDisplay.NotificationId.NOT_SHOW_MESSAGE);
        NotificationDisplay.getInstance(getContext()).addListener(listener);
        SmSecPreferences.getInstance(getContext()).putBoolean(SmSecPreferences.Preferences.CLOUD_MESSAGE_ARRIVED, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // remove pending sync result callback
        if (this.callback != null) {
            // Unregistering here stops a sync that finishes after the pause from being delivered
            // to this fragment.
            CloudSync.removePostProcessor(this.callback);
            this.callback = null;
        }
        NotificationDisplay.getInstance(getContext()).removeListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationDisplay.getInstance(getContext()).removeNotification(NotificationDisplay.NotificationId.NOT_SHOW_MESSAGE);
        NotificationDisplay.getInstance(getContext()).addListener(listener);
        SmSecPreferences.getInstance(getContext()).putBoolean(SmSecPreferences.Preferences.CLOUD_MESSAGE_ARRIVED, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationDisplay.getInstance(getContext()).removeNotification(NotificationDisplay.NotificationId.NOT_SHOW_MESSAGE);
        (new MessageTask()).execute();
    }

    @Override
    public void onRefresh() {
        CommandStarter.startSynchronize(getContext());
        // Stop the refresh indicator after one second
        Handler refreshHandler = new Handler();
        // The spinner stops after a fixed 1000 ms whether or not the sync has finished; the
        // outcome arrives later through ResultCallback.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 1000);
        // Dropping the earlier callback means two quick refreshes leave only one post processor
        // registered.
        if (callback != null) {
            CloudSync.removePostProcessor(callback);
        }
        callback = new ResultCallback();
        CloudSync.addPostProcessor(this.callback);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Becoming the visible page also clears the message notification, not only onResume or
        // onStart.
        if (visible) {
            NotificationDisplay.getInstance(getActivity()).removeNotification(NotificationDisplay.NotificationId.NOT_SHOW_MESSAGE);
        }
    }

    private class MessageTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Deletes the received-message alert item on the AsyncTask background thread;
            // onPostExecute adds nothing beyond the base call.
            AlertManager.deleteAlertItem(getContext(), EAlertItemDb.MESSAGE_RECEIVED);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    protected class ResultCallback implements ActivationCallback, Runnable {
        /**
         * Bound to the looper of the thread that builds this callback, so run executes on the
         * thread that called onRefresh.
         */
        private final Handler handler;
        private int result;

        private ResultCallback() {
            this.handler = new Handler();
        }

        @Override
        public void onResult(int result) {
            // Stores the code, posts the display work to the handler thread, then unregisters
            // itself, since each callback serves one sync.
            this.result = result;
            this.handler.post(this);
            CloudSync.removePostProcessor(this);
        }

        @Override
        public void run() {
            // Clears the field only if a newer refresh has not already replaced it with another
            // callback.
            if (callback == this) {
                callback = null;
            }
            // Skips the toast when the fragment is no longer attached to a context.
            if (getContext() != null) {
                // Zero counts as success; any other code, for example 1, shows the failure text.
                if (this.result == 0) {
                    Toast.makeText(getContext(), ResourceIds.syncResultOk, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), ResourceIds.syncResultFailed, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private class NotificationListener implements NotificationActionListener {

        private NotificationListener() {
        }

        private void refreshMessages() {
            updateCountText(getContext());
        }

        @Override
        public void showNotification(NotificationDisplay.NotificationId id, String notificationMsg) {
            // check if run on main thread
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                // Already on the main thread, so the count is updated directly; from any other
                // thread the same update is posted to the main looper.
                updateCountText(getContext());
            } else {
                // run on main thread
                new Handler(Looper.getMainLooper()).post(() -> refreshMessages());
            }
        }

        /**
         * Hiding a notification needs no change to the list.
         */
        @Override
        public void hideNotification() {
        }
    }
}
