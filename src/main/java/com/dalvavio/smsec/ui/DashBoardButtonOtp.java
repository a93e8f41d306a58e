/*
 * Dashboard button for the OTP feature: it shows a fixed info view, opens the OTP main screen when
 * tapped, and reports the feature as always available.
 */
package com.dalvavio.smsec.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.dalvavio.otp.ui.MainActivity;
import com.dalvavio.smsec.R;

/**
 * Button for OTP feature.
 *
 */
public class DashBoardButtonOtp extends DashBoardButton {


	public DashBoardButtonOtp(Context context, AttributeSet attributeSet) {
		super(context, attributeSet,R.string.otp_title);
		View infoView = inflateInfoView(R.layout.otp_infoview);
		setInfoView(infoView);
	}
   
	@Override
	public Intent getIntent() {
		// A fresh explicit intent is built on each call, bound to the view's context.
		return new Intent(getContext(), MainActivity.class);
	}

	@Override
	public int getIconId() {
		return R.drawable.db_otp;
	}

	@Override
	public boolean isFeatureAvailable() {
		return true;
	}

}
