/*
 * Shows a full-screen message over the device lock screen and turns the screen on, with an
 * optional header and message taken from the starting intent. The window stays until the user
 * unlocks the device or a close broadcast arrives; both receivers are registered in onCreate and
 * released in onDestroy. A static flag records whether an instance is currently resumed, so other
 * code can query it through getActive.
 */
package com.dalvavio.smsec.plugin.lostandtheft.smshandler.ui;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvavio.smsec.plugin.lostandtheft.smshandler.R;

public class LockScreenActivity extends AppCompatActivity {

    /**
     * Shared by all instances; it is true only between onResume and onPause, so it reads false
     * while the activity is paused or has not started.
     */
    private static boolean active = false;
    private BroadcastReceiver userPresentReceiver = null;
    private BroadcastReceiver closeReceiver = null;

    public static boolean getActive() {
	    return active;
    }

	private static void setActive(boolean active) {
		LockScreenActivity.active = active;
	}


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lockscreenactivity);

        // Both extras are optional; when one is missing, its label keeps the text from the layout.
        String message = getIntent().getStringExtra("infomessage");

        if (message != null) {
            TextView messageLabel = findViewById(R.id.messageLabel);
            messageLabel.setText(message);
        }

        String header = getIntent().getStringExtra("infoheader");

        if (header != null) {
            TextView headerLabel = findViewById(R.id.headerLabel);
            headerLabel.setText(header);
        }

        // The mask equals the flags, so all four flags are set on the window and no other flag is
        // changed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        userPresentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The user-present broadcast alone does not close the window; it closes only once
                // the keyguard no longer restricts input, and the isFinishing check avoids calling
                // finish twice.
                final KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                if (!keyguardManager.inKeyguardRestrictedInputMode() && !isFinishing())
                    finish();
            }
        };

        registerReceiver(userPresentReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));

        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isFinishing())
                    finish();
            }
        };

        // This close action is delivered only from senders that hold the named permission.
        registerReceiver(closeReceiver, new IntentFilter("com.dalvavio.smsec.plugin.lostandtheft.smshandler.msg.closelockscreenactivity"), "com.dalvavio.smsec.PERMISSION", null);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(userPresentReceiver);
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        setActive(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        setActive(false);
        super.onPause();
    }
}
