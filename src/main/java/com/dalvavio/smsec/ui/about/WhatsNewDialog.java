package com.dalvavio.smsec.ui.about;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

/**
 * Display a dialog with the "what's new" message.
 */
public class WhatsNewDialog extends DialogFragment {

	/**
	 * Creates the dialog with the "what's new" text.
	 */
	@SuppressLint("InflateParams") @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return createDialog(savedInstanceState);
	}

	/**
	 * Creates the dialog with the "what's new" text.
	 */
	@SuppressLint("InflateParams") public AppCompatDialog createDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// No parent view exists for a dialog layout, hence the null root and the lint suppression.
		View view = inflater.inflate(R.layout.whats_new_dialog, null);

		TextView tv = (TextView) view.findViewById(R.id.whats_new_content);
		if (tv != null) {
			tv.setText(getText(R.string.whats_new));
		}

		builder.setView(view).setTitle(getActivity().getApplicationContext().getString(R.string.whatsnew_title));
		// Subclasses override configureBuilder to change the buttons.
		builder = configureBuilder(builder);

		Dialog result = builder.create();
		// The dialog closes only through its button or the back key.
		result.setCanceledOnTouchOutside(false);
		// A support AlertDialog is an AppCompatDialog, so this cast holds.
		return (AppCompatDialog) result;
	}

	protected AlertDialog.Builder configureBuilder(AlertDialog.Builder builder) {

		// Add action buttons
		builder.setPositiveButton(R.string.smesc_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// NOTHING
			}
		});
		return builder;
	}

	/**
	 * Marks the current version as shown, unless the activity is finishing.
	 */
	@Override
	public void onStart() {

		// Marking happens before super.onStart, and is skipped while the activity is finishing.
		if (getActivity() != null && !getActivity().isFinishing()) {
			markAsShown(getActivity());
		}
		super.onStart();
	}

	/**
	 * Checks if this dialog has been shown before for this version
	 *
	 * @param context
	 * @return true if the dialog has not been shown for this version yet; the version is then marked as shown
	 */
	static public boolean shouldShowWhatsNew(Context context) {
		// Example: if 120 is stored and the app is at 121, this returns true and stores 121. The
		// next call returns false.
		boolean whatsNew = SmSecPreferences.c(context).b(SmSecPreferences.Preferences.WHATS_NEW) == getVersionCode(context);
		if (whatsNew) {
			return false;
		}

		markAsShown(context);
		return true;
	}

	private static int getVersionCode(Context context) {
		// -1 stays if the lookup fails.
		int actVersion = -1;

		try {
			actVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		    //this should never happen since we have the package name of the real app
		}
		return actVersion;
	}

	static public void markAsShown(Context context) {
		SmSecPreferences.c(context).b(SmSecPreferences.Preferences.WHATS_NEW, getVersionCode(context));
	}
}
