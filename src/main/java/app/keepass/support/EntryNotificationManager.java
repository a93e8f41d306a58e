/*
 * Posts a notification for one entry whose actions copy its username or password to the clipboard,
 * and handles those actions through a broadcast receiver it registers itself. initialize stores
 * the entry's values. showNotification then replaces any earlier receiver, builds package-scoped
 * broadcasts for copy, content tap and dismissal, and posts the notification under id 0. A copy
 * broadcast places the chosen value on the clipboard. The other action the receiver's filter
 * admits, dismissal, asks the activity to clear the clipboard and notification.
 */
package app.keepass.support;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PersistableBundle;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.keepasseditor.Drawables;
import com.dalvavio.keepasseditor.KeepassViewerActivity;
import com.dalvavio.keepasseditor.StringIds;
import logging.TraceLog;

import android.SdkVersionChecker;

/**
 * Singleton holding one entry's title, username and password for the copy notification. initialize
 * must run before showNotification, because it sets the context used there.
 */
public class EntryNotificationManager {
    /**
     * Application context set by initialize. It serves the receiver, the clipboard and the
     * notification, so it is not tied to the caller's activity.
     */
    private Context context;

    private static EntryNotificationManager instance;

    private String title;
    private String username;
    private String password;
    /**
     * Receiver from the latest showNotification call, kept so the next call or unregister can
     * release it.
     */
    private BroadcastReceiver receiver;

    public static EntryNotificationManager getInstance() {
        if (instance == null) {
            instance = new EntryNotificationManager();
        }

        return instance;
    }


    public EntryNotificationManager() {
    }

    /**
     * An empty password counts as absent, so no copy-password action is offered for it.
     */
    private boolean hasPassword() {
        return this.password != null && !this.password.isEmpty();
    }

    private boolean hasUsername() {
        return this.username != null && !this.username.isEmpty();
    }

    /**
     * context must be non-null. Taking its application context keeps the stored reference
     * independent of the activity passed later.
     */
    public void initialize(Context context, String title, String username, String password) {
        this.context = context.getApplicationContext();
        this.title = title;
        this.username = username;
        this.password = password;
    }

    public void showNotification(final KeepassViewerActivity activity) {
        TraceLog.logDebugWithTag("EntryNotificationManage", "showNotification() called with: ");
        // Releasing the previous receiver first leaves only one receiver to handle each copy or
        // dismiss broadcast.
        if (receiver != null) {
            ReceiverUtils.unregisterReceiverSafely(this.context, receiver);
        }
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && "com.dalvavio.keepass.ACTION_COPY".equals(intent.getAction())) {
                    // Defaults to true, so a copy broadcast without the extra copies the username.
                    boolean shouldCopyUsername = intent.getBooleanExtra("copyUsername", true);

                    // Uses the stored application context rather than the receiver's own context
                    // parameter.
                    ClipboardManager clipboard = (ClipboardManager) EntryNotificationManager.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip;
                    if (shouldCopyUsername) {
                        clip = ClipData.newPlainText("u", username);
                    } else {
                        // The password clip is marked sensitive through ClipDescription extras,
                        // and the flag is set at every SDK level.
                        clip = ClipData.newPlainText("p", password);
                        PersistableBundle extras = new PersistableBundle();
                        if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                            extras.putBoolean(android.content.ClipDescription.EXTRA_IS_SENSITIVE, true);
                        } else {
                            extras.putBoolean(android.content.ClipDescription.EXTRA_IS_SENSITIVE, true);
                        }
                        clip.getDescription().setExtras(extras);
                    }
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);

                        // From Android 13 the system shows its own copy confirmation, so the toast
                        // appears only on older versions.
                        if (SdkVersionChecker.isSdkBelow(Build.VERSION_CODES.TIRAMISU)) {
                            Toast.makeText(EntryNotificationManager.this.context, StringIds.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    // Reached for the dismiss broadcast, which the notification's delete intent
                    // sends when it is swiped away.
                    activity.clearClipboardAndNotification();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalvavio.keepass.ACTION_COPY");
        intentFilter.addAction("com.dalvavio.keepass.ACTION_DISMISS");
        ReceiverUtils.registerReceiver(this.context, receiver, intentFilter);

        // setPackage limits delivery of this broadcast to this app.
        Intent intentCopyUser = new Intent("com.dalvavio.keepass.ACTION_COPY");
        intentCopyUser.setPackage(context.getPackageName());
        intentCopyUser.putExtra("copyUsername", true);

        Intent intentCopyPassword = new Intent("com.dalvavio.keepass.ACTION_COPY");
        intentCopyPassword.setPackage(context.getPackageName());
        intentCopyPassword.putExtra("copyUsername", false);

        Intent intentContent = new Intent("contentIntent");
        intentContent.setPackage(context.getPackageName());

        Intent intentDismissal = new Intent("com.dalvavio.keepass.ACTION_DISMISS");
        intentDismissal.setPackage(context.getPackageName());

        // Request codes differ by 0 to 3. The two copy intents share one action and differ only in
        // extras, which PendingIntent matching ignores, so equal codes would make them collide and
        // FLAG_CANCEL_CURRENT would cancel one.
        PendingIntent pIntentUser = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                intentCopyUser, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        PendingIntent pIntentPassword = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis() + 1,
                intentCopyPassword, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        PendingIntent pIntentContent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis() + 2,
                intentContent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        PendingIntent pIntentDismissal = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis() + 3,
                intentDismissal, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        // Create builder
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), Drawables.notification_icon);

        // Posted on the "main" channel, which must exist on Android 8 and later for the
        // notification to appear.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "main")
                .setSmallIcon(Drawables.notification_icon)
                .setLargeIcon(bitmap)
                .setContentTitle(context.getString(StringIds.notification_title))
                .setContentText(String.format(context.getString(StringIds.notification_text_format), this.title))
                .setContentIntent(pIntentContent)
                .setDeleteIntent(pIntentDismissal);
        // Each copy action is added only when its value is non-empty.
        if (hasUsername()) {
            builder.addAction(0, context.getString(StringIds.action_copy_username), pIntentUser);
        }
        if (hasPassword()) {
            builder.addAction(0, context.getString(StringIds.action_copy_password), pIntentPassword);
        }
        // VISIBILITY_SECRET keeps the notification off the secure lock screen.
        builder.setVisibility(Notification.VISIBILITY_SECRET);

        // If no username and password, do not show notification.
        if (hasUsername() || hasPassword()) {
            android.app.Notification notification = builder.build();
            android.app.NotificationManager mNofificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNofificationManager != null) {
                // With the fixed id 0, each call replaces the notification from the previous call.
                mNofificationManager.notify(0, notification);
            }
        }
    }

    /**
     * Releases the receiver registered by the most recent showNotification call.
     */
    public void unregister() {
        // Both context and receiver are still null if initialize and showNotification never ran.
        ReceiverUtils.unregisterReceiverSafely(context, receiver);
    }
}
