package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.ResultReceiver;

import com.dalvavio.smsec.core.resources.dialog.ProgressAlertDialog;

import java.util.concurrent.TimeUnit;

/**
 * Progress dialog that counts down a given number of seconds and reports to a receiver when the
 * countdown ends.
 */
public class CountdownDialog extends ProgressAlertDialog {

    private CountDownTimer countDownTimer;

    /**
     * Create a new countdown dialog that shows the remaining seconds.
     *
     * @param context the context who creates the object
     * @param receiver notified when the countdown ends while the dialog is showing
     */
    public CountdownDialog(Context context, int duration, final int messageRes, final ResultReceiver receiver) {
        super(context);

        // Ticks every 200 ms. The seconds are truncated, so 4,800 ms remaining shows as 4.
        countDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(duration), 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                long secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                setMessage(String.format(context.getString(messageRes), secondsRemaining));
            }

            @Override
            public void onFinish() {
                // Result code 10 is sent only if the dialog is still showing when time runs out.
                if (CountdownDialog.this != null && CountdownDialog.this.isShowing()) {
                    receiver.send(10, null);
                }
            }
        };
    }

    @Override
    public void cancel() {
        // Stops the timer so that no result is sent after the user cancels.
        countDownTimer.cancel();
        super.cancel();
    }

    @Override
    public void onStart() {
        countDownTimer.start();
    }

    @Override
    protected void onStop() {
        countDownTimer.cancel();
        super.onStop();
    }
}
