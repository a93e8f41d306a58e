/*
 * Shows an information screen whose header and message come from the launching intent's extras,
 * displayed over the lock screen and turning the screen on. onCreate registers a receiver for
 * ACTION_USER_PRESENT, and onDestroy unregisters it. When the broadcast arrives and the keyguard
 * no longer restricts input, the activity finishes itself. A static flag is set in onResume and
 * cleared in onPause, so isShowing tells other code whether the screen is in the foreground.
 */
package app.screen;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;

import app.startup.LayoutIds;
import app.startup.ViewIds;
import helper.ActivityHelper;

public class InfoActivity extends AppCompatActivity {
    private BroadcastReceiver userPresentReceiver = null;
    /**
     * Static, so it holds one value for all instances and can be read without an instance.
     */
    private static boolean resumed;

    public static boolean isShowing() {
        return resumed;
    }

    private static void setResumed(boolean resumed) {
        InfoActivity.resumed = resumed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.infoActivity);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(ViewIds.contentRoot));
        String infomessage = getIntent().getStringExtra("infomessage");
        // If an extra is missing, the layout's own text for that view stays.
        if ((infomessage != null)) {
            TextView title = findViewById(ViewIds.infoMessage);
            title.setText(infomessage);
        }

        String infoheader = getIntent().getStringExtra("infoheader");
        if ((infoheader != null)) {
            TextView header = findViewById(ViewIds.infoHeader);
            header.setText(infoheader);
        }

        final Window window = getWindow();

        // Passing the same value as both flags and mask turns on these three flags and leaves all
        // other window flags unchanged.
        window.setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        userPresentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                KeyguardManager keyManager = (KeyguardManager) getSystemService(
                        Context.KEYGUARD_SERVICE
                );

                // The keyguard state is checked when the broadcast arrives; false means the device
                // is unlocked.
                if (!keyManager.inKeyguardRestrictedInputMode()) {
                    //Device was unlocked
                    //if this activity is running , close it
                    if (!isFinishing()) {
                        // The isFinishing guard keeps finish from being called again while the
                        // activity is already closing.
                        finish();
                    }
                }

            }
        };

        ReceiverUtils.registerReceiver(this, userPresentReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));


    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(userPresentReceiver);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        setResumed(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        setResumed(true);
        super.onResume();
    }


}
