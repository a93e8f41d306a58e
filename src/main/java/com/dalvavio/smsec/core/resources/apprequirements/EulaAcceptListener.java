/*
 * Handles the accept tap on the EULA page: it disables the host's next button so repeated taps are
 * ignored, then reports acceptance to the host activity.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.app.Activity;
import android.view.View;

class EulaAcceptListener extends BaseRequirementFragment.ActivityClickListener {

	EulaAcceptListener(EulaPageFragment fragment, Activity activity) {
		fragment.super(activity);
	}

	@Override
	public void onClick(View v) {

		// disable the next button to prevent additional clicks
		((WelcomeActivity) activity).setNavigationEnabled(false);

		((WelcomeActivity) activity).onEulaAccepted();
	}
}
