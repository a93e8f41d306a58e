/*
 * Shows notifications as an alert dialog after a one-second delay, with a button that sends the
 * current intent and, for most ids, a second button that rotates the notification queue.
 * showNotification stores the id and message and restarts the delay, and hideNotification
 * dismisses any open dialog and cancels a pending one. The message-screen notification id never
 * produces a dialog.
 */
package app.ui4;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import app.startup.ResourceIds;

import com.dalvavio.smsec.core.smsecresources.ui.NotificationActionListener;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationDisplay;

public class NotificationDialog implements NotificationActionListener, Runnable {
    private final Context context;
    private final Handler handler = new Handler();
    private String message;
    /**
     * Last dialog built by run; it stays referenced after being dismissed.
     */
    private AppCompatDialog dialog = null;
    private NotificationDisplay.NotificationId notificationId;


    public NotificationDialog(Context context) {

        this.context = context;
    }


    /**
     * Show a notification
     *
     * @param id      the notification id
     * @param message the notification message
     */
    @Override
    public void showNotification(NotificationDisplay.NotificationId id, String message) {
        this.message = message;
        this.notificationId = id;
        // Removing first restarts the timer: calls at 0 ms and 500 ms give one run at 1500 ms,
        // showing the second message.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 1000);
    }


    /**
     * Hide the current notification
     */
    @Override
    public void hideNotification() {
        if (dialog != null) {
            dialog.dismiss();
        }
        handler.removeCallbacks(this);
    }

    /**
     * Get the active notification id
     *
     * @return active notification id
     */
    public NotificationDisplay.NotificationId getNotificationId() {
        return notificationId;
    }


    @Override
    public void run() {

        // The message id is dropped here, so no dialog appears for it.
        if (notificationId.equals(NotificationDisplay.NotificationId.NOT_SHOW_MESSAGE)) {
            return;
        }
        AlertDialog.Builder bld = new AlertDialog.Builder(context);
        // The resource prefix is joined directly to the message, with no separator added.
        bld.setMessage(context.getResources().getString(ResourceIds.notificationMessagePrefix) + message);

        bld.setPositiveButton(ResourceIds.notificationPositiveButton, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                NotificationDisplay.getInstance(context).sendCurrentIntent();
                dialogInterface.dismiss();
            }
        });
        // A decommission notice gets only the positive button, so the queue cannot be rotated from
        // it.
        if (!notificationId.equals(NotificationDisplay.NotificationId.NOT_DECOMMISSON)) {
            bld.setNegativeButton(ResourceIds.notificationNegativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int id) {
                    NotificationDisplay.getInstance(context).rotateQueue();
                    dialogInterface.dismiss();
                }
            });
        }


        // Kept so hideNotification can dismiss it later.
        dialog = bld.create();
        dialog.show();
    }
}
