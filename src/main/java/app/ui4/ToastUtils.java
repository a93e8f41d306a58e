package app.ui4;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.startup.LayoutIds;
import app.startup.ViewIds;

/***
 * Utility class for toast messages
 */

public final class ToastUtils {

    /**
     * Create a toast with given icon and message resource
     *
     * @param context     the context
     * @param icon        the icon resource id
     * @param messageResId  the message resource id
     * @param duration the duration
     */
    public static void showToastResource(Context context,
                                         int icon,
                                         int messageResId,
                                         int duration) {
        // Delegates to showToast. getString throws Resources.NotFoundException for an unknown id.
        String msg = context.getString(messageResId);
        showToast(context, icon, msg, duration);
    }

    /**
     * Create a toast with given icon an message
     *
     * @param context  the context
     * @param icon     the icon resource id
     * @param message  the message
     * @param duration the duration
     */
    public static void showToast(Context context,
                                 int icon,
                                 String message,
                                 int duration) {

        // Inflate the layout
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If the inflater service is unavailable, nothing is shown and no error is raised.
        if (li != null) {
            // Inflated without a parent because the Toast attaches the view itself.
            View v = li.inflate(LayoutIds.customToast, null);

            // Set the icon
            ImageView img = v.findViewById(ViewIds.toastIcon);
            img.setImageResource(icon);

            // Set the message
            TextView txt = v.findViewById(ViewIds.toastText);
            txt.setText(message);

            // Create the toast with the previously inflated custom view
            Toast toast = new Toast(context.getApplicationContext());
            // Centred vertically with zero offsets. The duration is passed through unchanged and
            // is meant to be Toast.LENGTH_SHORT or LENGTH_LONG.
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(duration);
            toast.setView(v);
            toast.show();
        }
    }
}
