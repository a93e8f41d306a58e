/*
 * Hands TRACKING_INFO.txt to its TextFileFragment base through getTrackingFileName, and supplies
 * its own header title and itself as the AboutPage fragment.
 */
package com.dalvavio.smsec.ui.about;

import android.support.v4.app.Fragment;

import com.dalvavio.smsec.R;

public class TrackingInfoFragment extends TextFileFragment implements AboutPage {

	@Override
	String getTrackingFileName() {
		return "TRACKING_INFO.txt";
	}

	@Override
	public int getHeaderTitleRes() {
		return R.string.tracking_info_activity_header;
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

}
