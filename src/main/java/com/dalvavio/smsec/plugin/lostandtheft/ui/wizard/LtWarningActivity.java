/*
 * Shows a one-button warning dialog about the Lost and Theft password change and records in the
 * preferences that it was shown. launchIfNeeded decides whether to start it. onCreate registers a
 * receiver for the loss-and-theft action that closes the activity once an intent carrying the
 * passwordentered extra arrives, and onDestroy unregisters it. The dialog is built in buildDialog,
 * where OK or releasing Back also closes the activity.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.KeyEvent;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.DialogWrapperActivity;
import com.dalvavio.smsec.plugin.lostandtheft.LostAndTheftResources.LostAndTheftDrawables;
import com.dalvavio.smsec.plugin.lostandtheft.LostAndTheftResources.LostAndTheftStrings;

/**
 * Shows the Lost and Theft password change warning. The activity closes
 * when a broadcast reports that a password has been entered.
 * 
 */
public final class LtWarningActivity extends DialogWrapperActivity {
    private BroadcastReceiver receiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is set as soon as the activity is created, before the user has seen or
        // dismissed the dialog.
        SmSecPreferences.getInstance(this.getApplicationContext())
                .putBoolean(SmSecPreferences.Preferences.LT_PASSWORD_WARNING_DISPLAYED, true);

        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The isFinishing check stops a repeated broadcast from calling finish a second
                // time.
                if (intent.hasExtra("passwordentered")
                        && !isFinishing()) {
                    finish();
                }
            }
        };
        // Only senders holding com.dalvavio.smsec.PERMISSION can reach this receiver.
        registerReceiver(receiver, new IntentFilter("com.dalvavio.smsec.msg.lossAndTheftAction"),
                "com.dalvavio.smsec.PERMISSION", null);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pairs with the single registration in onCreate, so each instance removes exactly the
        // receiver it added.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public static void launchIfNeeded(Context context) {
        // All three must hold: the checker reports active, the preferences are not managed, and
        // unlocking is enabled.
        if (LostAndTheftChecker.isActive(context) && !SmSecPreferences.getInstance(context).isManaged()
                && SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.LT_ENABLE_UNLOCK)) {

            Intent showIntent = new Intent(context, LtWarningActivity.class);
            // NEW_TASK lets a non-activity context start it, and NO_HISTORY drops it from the back
            // stack once the user leaves it.
            showIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(showIntent);
        }
    }

    @Override
    protected AlertDialog buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(LostAndTheftStrings.password_change_warning);
        builder.setIcon(LostAndTheftDrawables.smsec_icon);
        builder.setTitle(LostAndTheftStrings.smsec_app_name);
        builder.setNeutralButton(LostAndTheftStrings.smesc_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        finish();
                    }
                });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    finish();
                }
                // Consumes only the search key; every other key, Back included, still reaches the
                // dialog's default handling.
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });
        return builder.create();
    }
}
