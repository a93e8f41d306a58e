package com.dalvavio.smsec.ui.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import appinfo.PackageInfoVersions;

/**
 * Dialog that shows the release notes. Once started, it records the installed version code as
 * shown.
 */
public class WhatsNewDialogFragment extends DialogFragment {

    /**
     * Returns -1 if the package can't be found. That value is then stored and compared like any
     * other version code.
     */
    private static long getAppVersionCode(@NonNull Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return PackageInfoVersions.getVersionCode(pi);
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * Stores the current version code. From then on checkAndMarkWhatsNew returns false until the
     * code changes.
     */
    public static void markWhatsNewShown(@NonNull Context context) {
        SmSecPreferences.getInstance(context).putLong(
                SmSecPreferences.Preferences.WHATS_NEW_LONG, getAppVersionCode(context));

    }

    /**
     * Check if "What's New" has to be shown again. (First delivery of app, App-Update)
     * @param context
     * @return true, if "What's New" was not shown yet for the installed build of the app
     */
    public static boolean checkAndMarkWhatsNew(@NonNull Context context) {

        long last = SmSecPreferences.getInstance(context).getLong(SmSecPreferences.Preferences.WHATS_NEW_LONG);
        long actual = getAppVersionCode(context);

        // Any difference counts, a lower code as well as a higher one. Only an exactly matching
        // stored code suppresses the dialog.
        if(last == actual) {
            return false;
        }

        // The version is marked before returning true. A second call therefore returns false even
        // if the dialog is never shown.
        markWhatsNewShown(context);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        //mark the whats new pop up as shown, no matter what button the user pressed
        if(getActivity() != null && !getActivity().isFinishing()) {
            // Storing the same code again is harmless, since checkAndMarkWhatsNew may already have
            // stored it.
            markWhatsNewShown(getActivity());
        }
    }

    /**
     * Adding ok button to the dialog. Make this dynamic, to allow adding custom buttons to override
     * its onClick().
     * @param builder
     * @return The builder in order to be able to add a listener
     */
    protected Builder addOkButton(Builder builder) {
        // Subclasses override this method to give the button their own click handling. The
        // listener here does nothing.
        return builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @SuppressLint("InflateParams")
    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        Builder builder = new Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent is passed because the dialog supplies its own container. The matching lint
        // warning is suppressed on this method.
        View v = inflater.inflate(R.layout.whats_new_dialog, null);
        TextView textView = v.findViewById(R.id.whats_new_content);
        // If the layout lacks the content view, the dialog shows without text.
        if (textView != null)  {
            textView.setText(getText(R.string.whats_new));
        }
        builder.setView(v).setTitle(getActivity().getApplicationContext().getString(R.string.whatsnew_title));

        builder = addOkButton(builder);

        AlertDialog dialog = builder.create();
        // Tapping outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
