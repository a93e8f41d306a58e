/*
 * Each register method attaches a one-shot receiver for one action through LocalBroadcastManager,
 * which delivers only within this process. The receiver finishes its activity when the intent
 * carries the KEY/VALUE pair and then unregisters itself. The send methods broadcast that pair on
 * two of the actions, reaching every receiver still registered for them.
 */
package app.ui3;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Registers receivers that finish an activity on a local finish broadcast, and sends such broadcasts.
 */
public final class FinishBroadcasts {

    /**
     * The returned receiver can be passed to LocalBroadcastManager.unregisterReceiver if the
     * activity ends before any broadcast arrives.
     */
    public static BroadcastReceiver registerMainFinish(final Activity activity) {
        return registerFinishReceiver(activity, FinishBroadcasts.ACTION_FINISH_MAIN_ACTIVITY);
    }

    public static BroadcastReceiver registerManagedFinish(final Activity activity) {
        return registerFinishReceiver(activity, FinishBroadcasts.ACTION_FINISH_MANAGED_ACTIVITIES);
    }

    public static BroadcastReceiver registerActivityFinish(final Activity activity) {
        return registerFinishReceiver(activity, FinishBroadcasts.ACTION_FINISH_ACTIVITY);
    }

    private static BroadcastReceiver registerFinishReceiver(final Activity activity,
                                                            final String finishActivityAction) {
        IntentFilter filter = new IntentFilter();
        // With a single action in the filter, each receiver ignores the other two broadcasts.
        filter.addAction(finishActivityAction);

        BroadcastReceiver closingReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Calling equals on the constant gives false rather than an exception when the
                // extra is missing.
                if (FinishBroadcasts.VALUE.equals(intent.getStringExtra(FinishBroadcasts.KEY))) {
                    activity.finish();
                    // Unregistering here makes the receiver fire once, and it keeps a reference to
                    // the activity until then.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                }
            }
        };
        // Registration and the later unregister both go through the same LocalBroadcastManager
        // instance for this activity.
        LocalBroadcastManager.getInstance(activity).registerReceiver(closingReceiver, filter);
        return closingReceiver;
    }

    /**
     * Registration and sending share these constants, so changing one changes both sides.
     */
    private static final String ACTION_FINISH_ACTIVITY = "com.dalvavio.smsec.msg.finshActivity";
    private static final String ACTION_FINISH_MAIN_ACTIVITY =
        "com.dalvavio.smsec.msg.finshMainActivity";

    private static final String ACTION_FINISH_MANAGED_ACTIVITIES =
        "com.dalvavio.smsec.msg.finshManaged";

    /**
     * Receivers ignore any broadcast on these actions that lacks this exact pair.
     */
    private static final String KEY = "finshActivityKey";
    private static final String VALUE = "finshActivityMagic";

    /**
     * Every activity registered through registerActivityFinish and still registered is finished.
     */
    public static void sendActivityFinish(final Context context) {
        Intent finishActivity = new Intent(ACTION_FINISH_ACTIVITY);
        finishActivity.putExtra(KEY, VALUE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(finishActivity);
    }

    /**
     * Every activity registered through registerMainFinish and still registered is finished.
     */
    public static void sendMainFinish(final Context context) {
        Intent finishActivity = new Intent(ACTION_FINISH_MAIN_ACTIVITY);
        finishActivity.putExtra(KEY, VALUE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(finishActivity);
    }
}
