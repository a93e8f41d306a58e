/*
 * Shows a dialog that asks for the app PIN or password before a protected app's activity may go
 * on, and finishes the hosting activity once the user passes or leaves for the home screen.
 * onCreateDialog reads the auth type from preferences, inflates the PIN or password layout, fills
 * in the target app's label and icon, and hands the view to ShowListener, which wires the buttons
 * and links once the dialog is shown. The keyboard's done action and the confirm button both go
 * through checkPassword. A wrong entry shows an error for 2000 ms and opens a countdown dialog
 * whose visible state is kept across recreation.
 */
package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.SpannableStrings;

import app.protect.AuthorizationCache;
import app.protection.AppPassword;
import app.protection.LayoutIds;
import app.protection.StringIds;
import app.protection.ViewIds;
import app.ui3.FinishBroadcasts;
import app.install.PackageUtils;
import logging.TraceLog;

import java.util.Timer;
import java.util.TimerTask;

public final class AuthorizePinDialog extends DialogFragment {
	/**
	 * Package-visible so DismissListener can log under the same tag.
	 */
	static final String TAG = "AuthorizePinDialog";

	/**
	 * Bundle keys written in onSaveInstanceState and read back in onCreate; the two sides must use
	 * the same keys.
	 */
	private static final String FILE_DELAY_VISIBLE = "filedelayvisible";

	private static final String PROTECTED_APP = "protectedapp";
	private static final String ACTIVITY_2AUTHORIZE = "activity2authorize";

    /**
     * Set by create or restored from the saved bundle; showHomeScreen and ShowListener call equals
     * on it, so it must not be null by then.
     */
    private String protectedApp;
    /**
     * 0 selects the PIN layout and PIN messages, any other value the password ones; stays 0 until
     * onCreateDialog reads the preference.
     */
    private int authType = 0;
    private String activityToAuthorize;

    /**
     * Replaced on each wrong entry and cancelled in finishAuthorization.
     */
    TimerTask timerTask = null;
    private Timer timer = null;
    private AlertDialog alertDialog = null;
    /**
     * True from showCountdown until the receiver gets code 10; it is saved in the bundle so
     * onResume can show the countdown again.
     */
    private boolean delayVisible;
    private CountdownDialog countdownDialog;

    /**
     * The Handler binds to the looper of the thread that builds the fragment, so results are
     * delivered there. Only result code 10 is acted on: it closes the countdown and clears
     * delayVisible so onResume will not reopen it.
     */
    ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 10) {
                // Cancel only while the activity is alive and the countdown is actually on screen.
                if (getActivity() != null && !getActivity().isFinishing() && countdownDialog != null && countdownDialog.isShowing()) {
                    countdownDialog.cancel();
                }
                delayVisible = false;
            }
		}
	};

    /**
     * Fields are set directly rather than through fragment arguments, so after recreation they
     * come back only through onSaveInstanceState and onCreate.
     */
    public static AuthorizePinDialog create(final String protectedApp, final String activityToAuthorize) {
        AuthorizePinDialog dialog = new AuthorizePinDialog();
        dialog.protectedApp = protectedApp;
        dialog.activityToAuthorize = activityToAuthorize;
        return dialog;
    }

    // Accessors for the dialog's listeners in this package
    static AlertDialog getAlertDialog(final AuthorizePinDialog dialog) {
        return dialog.alertDialog;
    }

    static String getProtectedApp(final AuthorizePinDialog dialog) {
        return dialog.protectedApp;
    }

	/**
	 * Resolves the exact component first and uses that activity's label and icon; if it does not
	 * resolve, it falls back to the package's label and application icon. A missing package is
	 * logged and the icon view is left as the layout set it.
	 */
	private void populateAppInfo(final View view) {

        final TextView textView = view.findViewById(ViewIds.app_name);
        final ImageView imageView = view.findViewById(ViewIds.app_icon);
        final PackageManager pm = getContext().getPackageManager();

        final Intent launch = new Intent();
        launch.setComponent(new ComponentName(protectedApp, activityToAuthorize));
        ResolveInfo resolveInfo = pm.resolveActivity(launch, 0);
        if (resolveInfo != null) {
            textView.setText(resolveInfo.loadLabel(pm));
            imageView.setImageDrawable(resolveInfo.loadIcon(pm));
        } else {
            textView.setText(PackageUtils.getAppLabel(getContext(), protectedApp));
            try {
                imageView.setImageDrawable(getContext().getPackageManager().getApplicationIcon(protectedApp));
            } catch (PackageManager.NameNotFoundException e) {
                TraceLog.logErrorWithThrowable(TAG, e);
            }
        }
    }

	/**
	 * The done action runs the same check as the confirm button. It returns true even after a
	 * wrong entry so the action is consumed; any other action returns false.
	 */
	private void setupPinEditor(final View dialogView) {
		final EditText editText = dialogView.findViewById(ViewIds.password_input);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if(checkPassword(dialogView)) {
						finishAuthorization(textView);
					}
					return true;
				}
				return false;
			}
		});
	}

    /**
     * Called by PinConfirmClickListener with the dialog's content view, where the input and layout
     * views live.
     */
    public void confirmPin(final View view) {
        if (checkPassword(view)) {
            finishAuthorization(view);
        }
    }

    /**
     * If the protected app is this app itself, it broadcasts a finish and starts this app's own
     * launch intent. Otherwise it starts the home intent, and on failure logs the default
     * launcher's package, swallowing any error raised while doing so. In every case
     * finishAuthorization runs, so the hosting activity is finished even when home did not open.
     */
    public void showHomeScreen(final View view) {
        if (protectedApp.equals(getContext().getPackageName())) {
            FinishBroadcasts.sendActivityFinish(getContext());
            startActivity(getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName()));
        } else {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            try {
                startActivity(i);
            } catch (Exception ex) {
                try {
                    ResolveInfo resolveInfo = view.getContext().getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
                    String defaultLauncher = resolveInfo.activityInfo.packageName;
                    TraceLog.logErrorWithThrowable("showAndroidHomeScreen crashed. Launcher=" + defaultLauncher, ex);
                } catch (Exception ignored) {
                }
            }
        }

        finishAuthorization(view);
	}

    /**
     * On a match it authorizes protectedApp's group in AuthorizationCache and returns true without
     * touching the UI. On a mismatch it shows the error matching authType, clears the input,
     * schedules the error to clear and opens the countdown.
     */
    private boolean checkPassword(final View view) {
        final EditText editText = view.findViewById(ViewIds.password_input);
        final TextInputLayout layout = view.findViewById(ViewIds.password_layout);

        final String password = editText.getText().toString();
        if (AppPassword.verifyPassword(getContext(), password)) {
            AuthorizationCache.getInstance().authorizeGroup(protectedApp);
            return true;
        }
        if (authType == 0) {
            layout.setError(SpannableStrings.getSpannableString(getContext(), StringIds.error_wrong_pin));
        } else {
            layout.setError(SpannableStrings.getSpannableString(getContext(), StringIds.error_wrong_password));
        }
        editText.setText("");

        // Timer.cancel drops the pending clear, so the error clears 2000 ms after the latest wrong
        // entry: wrong entries at 0 ms and 1500 ms clear it at 3500 ms, not 2000 ms.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so the view change is posted to the
                // main looper; a null context means the fragment is detached and nothing is done.
                if (getContext() != null) {
                    new Handler(getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            layout.setError(null);
                        }
                    });
                }
            }
        }, 2000);

        showCountdown();
		Log.w("AP", "Wrong password entered");
		return false;
	}

    /**
     * Stops the timer so no pending error clear runs later, then dismisses the alert dialog, which
     * triggers DismissListener. It finishes the activity only while the fragment is still
     * attached, and sets the suppress-lock flag last.
     */
    private void finishAuthorization(final View view) {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }

        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (isAdded()) {
            getActivity().finish();
        }
		AuthorizeActivity.setSuppressLock(true);
	}

    /**
     * Shows this fragment under a fixed tag.
     */
    public final void showPinEntry(final FragmentManager fragmentManager) {
		show(fragmentManager, "AP_PIN_ENTER");
	}
	
    /**
     * delayVisible is set before showing, so a save during the countdown keeps it. The dialog is
     * not cancelable, so only the receiver or onStop closes it; each call builds a new
     * CountdownDialog and replaces the reference.
     */
    public void showCountdown() {
        int message;
        int title;
        if (authType == 0) {
            message = StringIds.pin_delay_message;
            title = StringIds.pin_delay_title;
        } else {
            message = StringIds.password_delay_message;
            title = StringIds.password_delay_title;
        }

        delayVisible = true;
        countdownDialog = new CountdownDialog(getContext(), 3, message, resultReceiver);
        countdownDialog.setTitle(title);
		countdownDialog.setIndeterminate(true);
        countdownDialog.setCancelable(false);
        countdownDialog.show();
        
	}

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no saved state, the values set by create are kept.
        if (savedInstanceState != null) {
            delayVisible = savedInstanceState.getBoolean(FILE_DELAY_VISIBLE);
            protectedApp = savedInstanceState.getString(PROTECTED_APP);
            activityToAuthorize = savedInstanceState.getString(ACTIVITY_2AUTHORIZE);
        }
    }

	@Override
    public void onResume() {
		super.onResume();
		// Reopens the countdown after recreation or after onStop closed it.
		if (delayVisible) {
			showCountdown();
		}
	}

	@Override
    public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(FILE_DELAY_VISIBLE, delayVisible);
        outState.putString(PROTECTED_APP, protectedApp);
        outState.putString(ACTIVITY_2AUTHORIZE, activityToAuthorize);
    }

	@Override
    public void onStop() {
        super.onStop();
		// Closes the countdown but leaves delayVisible true, so onResume shows a fresh one.
		if (delayVisible && countdownDialog != null) {
            countdownDialog.cancel();
        }
    }
	
    @SuppressLint("InflateParams")
    @Override
    public AppCompatDialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        final View dialogView;
        // Read on every dialog build and before inflation, because it picks the layout.
        authType = SmSecPreferences.getInstance(getActivity()).getInt(SmSecPreferences.Preferences.PREF_APP_PROTECTED_AUTHTYPE);
        if (authType == 0) {
            dialogView = inflater.inflate(LayoutIds.pin_dialog, null);
        } else {
            dialogView = inflater.inflate(LayoutIds.password_dialog, null);
        }
        builder.setTitle(getString(StringIds.authorize_title));

        builder.setView(dialogView);
        // Editor and app info are set before create; the buttons and links are wired later in
        // ShowListener, since AlertDialog buttons exist only once it is shown.
        setupPinEditor(dialogView);
        populateAppInfo(dialogView);

        // Releasing Back goes to showHomeScreen instead of closing the dialog; the search key is
        // consumed, and all other keys are passed on.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    showHomeScreen(dialogView);
                    return true;
                } else {
                    return keyCode == KeyEvent.KEYCODE_SEARCH;
                }
            }
        });
        // Placeholder listeners make the builder create the buttons. ShowListener then puts view
        // click listeners on them, which also stops AlertDialog from closing itself after a wrong
        // entry.
        builder.setPositiveButton(StringIds.confirm_button_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // onClick() will be overridden
            }
        });

        builder.setNegativeButton(StringIds.home_button_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // onClick() will be overridden
            }
        });

        alertDialog = builder.create();
        alertDialog.setOnShowListener(new ShowListener(this, dialogView));

        // DismissListener sets this back to false when the dialog closes.
        AuthorizeActivity.setAuthorized(true);
        alertDialog.setCanceledOnTouchOutside(false);
        if (alertDialog.getWindow() != null) {
            // Resizes the window for the keyboard so the input field stays visible.
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        return alertDialog;
    }
}
