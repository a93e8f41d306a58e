/*
 * Wizard page for the first setting requirement that is not yet granted. It reads the requirements
 * from the arguments before calling the base onCreateView, because the base method requests the
 * button text, which queries them. onViewCreated shows that requirement's title and descriptions
 * and reports its id to WelcomeActivity as the current page. The primary button is labelled with
 * the requirement's action string and asks the activity to open the settings for it.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.TransitionManager;

import logging.TraceLog;

import res.IdRes;
import res.LayoutIds;
import res.StringIds;

public class SettingRequirementFragment extends BaseRequirementFragment {
	/**
	 * Must be set before super.onCreateView runs, since getButtonText dereferences it during that
	 * call.
	 */
	private AppRequirementWizard requirements;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		TraceLog.logDebugWithTag("SettingRequirementFragment", "onCreateView");
		// Read before the base call because animateButtonText, reached from super.onCreateView,
		// calls getButtonText.
		if (getArguments() != null) {
			if (getArguments().containsKey("BUNDLE_KEY_REQUIREMENTS_LIST")) {
				requirements = (AppRequirementWizard) getArguments().getSerializable("BUNDLE_KEY_REQUIREMENTS_LIST");
			}
		}
		super.onCreateView(inflater, container, savedInstanceState);

		TransitionManager.beginDelayedTransition(container);

		// Inflate the layout for this fragment
		View view = inflater.inflate(LayoutIds.settingRequirementFragment, container, false);

		return view;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		TraceLog.logDebugWithTag("SettingRequirementFragment", "onViewCreated");
		super.onViewCreated(view, savedInstanceState);

		// Get and show first unmet setting requirement
		showSettingRequirement(view);

		// The reported page is the id of the first requirement not yet granted; no page change is
		// reported when every setting is granted.
		SettingsRequirement setting = requirements.getNotGrantedRequirement(activity.getApplicationContext());
		if (setting != null) {
			((WelcomeActivity) activity).onPageChanged(setting.getRequirementID());
		}
	}

	/**
	 * When every setting is granted, the layout keeps its inflated texts.
	 */
	private void showSettingRequirement(View view) {
		if (requirements != null && getActivity() != null) {
			SettingsRequirement settingRequirement = requirements.getNotGrantedRequirement(getActivity().getApplicationContext());

			if (settingRequirement != null) {
				TextView title = view.findViewById(IdRes.title);
				title.setText(settingRequirement.getTitle(getContext()));

				// -1 means no description resource, so the layout's description view keeps its
				// inflated text.
				if (settingRequirement.getDescription(getContext()) != -1) {
					((TextView) view.findViewById(IdRes.description)).setText(settingRequirement.getDescription(getContext()));
				}
				// The additional description is made visible only when a resource exists;
				// otherwise it is set to GONE.
				if (settingRequirement.getAdditionalDescriptionResourceId(getContext()) != -1) {
					TextView additionalDescription = view.findViewById(IdRes.additionalDescription);
					additionalDescription.setVisibility(View.VISIBLE);
					additionalDescription.setText(settingRequirement.getAdditionalDescriptionResourceId(getContext()));
				} else {
					((TextView) view.findViewById(IdRes.additionalDescription)).setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected View.OnClickListener createClickListener() {
		// Null while detached, so no click handler is installed.
		return (activity == null) ? null : new SettingClickListener(activity);
	}

	@Override
	protected String getButtonText(Context context) {
		// Called by the base class with the application context. The default button text is used
		// once no setting remains ungranted.
		final SettingsRequirement settingRequirement = requirements.getNotGrantedRequirement(context);
		if (settingRequirement != null) {
			return getActivityString(settingRequirement.getActionButtonStringId(context));
		}
		return getActivityString(StringIds.settingButtonDefault);
	}

	@Override
	protected String getRequirementType() {
		return "SettingRequirement";
	}

	@Override
	protected View.OnClickListener getSecondaryClickListener() {
		return null;
	}

	@Override
	protected String getSecondaryText() {
		return null;
	}

	/**
	 * Disables navigation, then asks the activity to open the settings for the requirement that is
	 * not granted.
	 */
	private class SettingClickListener extends ActivityClickListener {

		SettingClickListener(Activity activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
			((WelcomeActivity) activity).setNavigationEnabled(false);
			((WelcomeActivity) activity).openNotGrantedSettings();
		}
	}
}
