/*
 * Dialog that asks for a selection type and reports the answer to the fragment that opened it, by
 * calling that fragment's onActivityResult with request code 5. A tap on one of the three option
 * rows sends result 10 with an Intent carrying "selectionType". Cancelling, the negative button
 * and the key listener's handling of key code 4 send result 20 with no data. The option rows get
 * their click listener only once the dialog is shown. The fingerprint hint is hidden when no
 * fingerprint hardware is detected.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.protection.LayoutIds;
import app.protection.StringIds;
import app.protection.ViewIds;

public class AuthorizeMethodDialog extends DialogFragment implements View.OnClickListener {

	public static void show(AppCompatActivity activity, Fragment caller) {
		// On a finishing or destroyed activity nothing is shown, and the caller gets no result.
		// caller must be non-null, because every result path calls onActivityResult on
		// getTargetFragment().
		if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
			AuthorizeMethodDialog dialog = new AuthorizeMethodDialog();
			dialog.setTargetFragment(caller, 5);
			dialog.show(activity.getSupportFragmentManager(), "TAG");
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		getTargetFragment().onActivityResult(5, 20, null);
		super.onCancel(dialog);
	}

	@Override
	public void onClick(View v) {
		int selectionType;
		// Maps the row id to 2, 1 or 0. An id that matches none of the three rows falls to 1, so a
		// click arriving from any other view yields selectionType 1.
		if (v.getId() == ViewIds.selectionTypeTwo)
			selectionType = 2;
		else if (v.getId() == ViewIds.selectionTypeOne)
			selectionType = 1;
		else
			selectionType = (v.getId() == ViewIds.selectionTypeZero) ? 0 : 1;

		Intent intent = new Intent();
		intent.putExtra("selectionType", selectionType);

		getTargetFragment().onActivityResult(5, 10, intent);
		dismiss();
	}

	@SuppressLint("InflateParams")
	protected AlertDialog createDialog() {
		FingerprintManager systemService = (FingerprintManager) getContext().getSystemService("fingerprint");
		// A missing fingerprint service is treated the same as undetected hardware.
		boolean isFingerPrintAvailable = systemService != null ? systemService.isHardwareDetected() : false;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final View layout = getActivity().getLayoutInflater().inflate(LayoutIds.authorizeMethodDialog, null);
		builder.setView(layout);
		if (isFingerPrintAvailable == false) {
			((TextView) layout.findViewById(ViewIds.fingerprintHint)).setVisibility(View.GONE);
		}
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the event with action 1 reports the cancel result and dismisses. The other
				// events for this key are still consumed below, so they do nothing.
				if (keyCode == 4) {
					if (event.getAction() == 1) {
						getTargetFragment().onActivityResult(5, 20, null);
						dismiss();
					}
				}
				// Key codes 84 and 4 are consumed. Every other key continues to default
				// handling.
				return keyCode == 84 || keyCode == 4;
			}
		});

		builder.setTitle(getString(StringIds.authorizeMethodTitle));
		builder.setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				getTargetFragment().onActivityResult(5, 20, null);
				dismiss();
			}
		});
		AlertDialog create = builder.create();
		create.setOnShowListener(new DialogInterface.OnShowListener() {
			// The rows are wired only once the dialog is shown, and each tap is routed to onClick
			// above.
			@Override
			public void onShow(DialogInterface dialog) {
				((LinearLayout) layout.findViewById(ViewIds.selectionTypeTwo)).setOnClickListener(AuthorizeMethodDialog.this);
				((LinearLayout) layout.findViewById(ViewIds.selectionTypeOne)).setOnClickListener(AuthorizeMethodDialog.this);
				((LinearLayout) layout.findViewById(ViewIds.selectionTypeZero)).setOnClickListener(AuthorizeMethodDialog.this);
			}
		});
		return create;
	}

	@Override
	public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
		return createDialog();
	}
}
