package helper;

import android.app.Activity;

import com.dalvavio.smsec.R;

/**
 * Prepares an activity of the app before its super.onCreate: puts the app's theme in place, so that
 * the screens can set their own toolbar as action bar.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void prepare(Activity activity) {
        activity.setTheme(R.style.Theme_Smsec);
    }
}
