/*
 * Abstract fragment base that also acts as a click listener, with a static helper that launches
 * one named activity.
 */
package app.ui4;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base fragment: implement common methods
 *
 * @see Fragment
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Targets that class inside the given context's package, with the brought-to-front flag set on
     * a main-action intent.
     */
    public static void openDroidGuard(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.setClassName(context, "com.dalvavio.smsec.ui.DroidGuardMainActivity");
        context.startActivity(intent);
    }
}
