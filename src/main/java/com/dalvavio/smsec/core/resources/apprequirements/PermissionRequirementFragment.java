/*
 * Wizard page listing the permission requirements that are not yet granted. onCreateView reads an
 * AppRequirementWizard from the arguments and inflates the layout. onViewCreated checks each
 * permission's grant state; if none are missing, it hands control to
 * WelcomeActivity.checkPermissions and adds nothing. Otherwise it sets a singular or plural title
 * with the app name and adds text views for the missing requirements. The primary button disables
 * navigation and asks the activity to check permissions again.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.transition.TransitionManager;

import java.util.ArrayList;
import java.util.Optional;

import logging.TraceLog;

import org.apache.commons.lang3.StringUtils;

import res.IdRes;
import res.LayoutIds;
import res.StringIds;
import res.StyleIds;

public class PermissionRequirementFragment extends BaseRequirementFragment {
	/**
	 * Null when the arguments lack the requirements key, in which case showUnmetRequirements
	 * leaves the view as inflated.
	 */
	private AppRequirementWizard requirements;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		TraceLog.logDebugWithTag("RequirementFragment", "onCreateView");
		// Called for its host setup (button text, listener, title, navigation); the view it
		// returns is not used.
		super.onCreateView(inflater, container, savedInstanceState);

		// Starts a delayed transition on the container so the layout changes that follow are
		// animated.
		TransitionManager.beginDelayedTransition(container);

		if (getArguments() != null) {
			if (getArguments().containsKey("BUNDLE_KEY_REQUIREMENTS_LIST")) {
				requirements = (AppRequirementWizard) getArguments().getSerializable("BUNDLE_KEY_REQUIREMENTS_LIST");
			}
		}

		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		return inflater.inflate(LayoutIds.permissionRequirementFragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		TraceLog.logDebugWithTag("RequirementFragment", "onViewCreated");
		super.onViewCreated(view, savedInstanceState);

		showUnmetRequirements(view);

		((WelcomeActivity) activity).onPageChanged(2);
	}

	/**
	 * Builds the unmet list in the order getPermissionRequirements returns it. For example, three
	 * requirements with one granted give two unmet ones and the plural title.
	 */
	private void showUnmetRequirements(View view) {
		if (requirements != null && getActivity() != null) {
			// calculate unmet requirements
			ArrayList<IRequirement> unmetRequirements = new ArrayList<IRequirement>();
			// Each requirement is tested with the application context; granted ones are skipped.
			for (PermissionRequirement requirement : requirements.getPermissionRequirements()) {
				if (!requirement.isGranted(getActivity().getApplicationContext()))
					unmetRequirements.add(requirement);
			}

			// all permissions granted: let the activity continue
			if (unmetRequirements.isEmpty() && activity != null) {
				((WelcomeActivity) activity).checkPermissions();
				// Returning here leaves the title and requirements container as inflated.
				return;
			}

			String title;
			// Zero unmet requirements returned above, so the else branch covers two or more. The
			// literal "%1$s" in either string is replaced by the app name with a plain text
			// substitution rather than format handling.
			if (unmetRequirements.size() == 1)
					title = getResources().getString(StringIds.singleRequirementTitle).replace("%1$s", requirements.getAppName());
			else
				title = getResources().getString(StringIds.multipleRequirementsTitle).replace("%1$s", requirements.getAppName());


			// The title is set only when the inflated layout contains a view with this id.
			TextView titleView = view.findViewById(IdRes.title);
			if (titleView != null)
				titleView.setText(title);

			addRequirementTexts(view, unmetRequirements);
		}
	}

	@Override
	protected String getRequirementType() {
		return "Requirement";
	}

	@Override
	protected View.OnClickListener getSecondaryClickListener() {
		return null;
	}

	@Override
	protected String getSecondaryText() {
		return null;
	}

	@Override
	protected View.OnClickListener createClickListener() {
		// Null while detached, which bindButton installs as no click listener.
		return (activity == null) ? null : new ContinueClickListener(activity);
	}

	/**
	 * Button-Text fuer PermissionFragment im Wizard
	 */
	@Override
	protected String getButtonText(Context context) {
		// Resolved through getActivityString, so the result is null while detached; the context
		// argument is not used.
		return getActivityString(StringIds.permissionButton);
	}

	/**
	 * Appends views to requirementsContainer in list order: for each shown requirement, a styled
	 * title if not blank, a description if its id is not -1, and an additional description if its
	 * id is not -1.
	 */
	protected void addRequirementTexts(View view, ArrayList<IRequirement> unmetRequirements) {
		LinearLayout rootView = view.findViewById(IdRes.requirementsContainer);

		// if the optional location permission is unmet, show only its texts
		Optional<IRequirement> resultLocationOptionalPermission = unmetRequirements.stream()
				.filter((requrement) -> "com.dalvavio.nge.networksec.ui.wizard.NetworkSecLocationOptionalPermission".equals(requrement.getClass().getName()))
				.findAny();
		// If any unmet requirement's runtime class has exactly this fully qualified name, only
		// that requirement is rendered and the others are not shown. The match is on the name
		// string, so renaming that class changes this branch.
		if (resultLocationOptionalPermission.isPresent()) {
			IRequirement requirement = resultLocationOptionalPermission.get();
			String title = requirement.getTitle(getContext());
			if (StringUtils.isNotBlank(title)) {
				TextView titleTextView = new TextView(getContext());
				titleTextView.setText(title);
				// Padding is in pixels: 20 above and 15 below the title, and 20 below each
				// description.
				titleTextView.setPadding(0, 20, 0, 15);
				titleTextView.setTextAppearance(StyleIds.requirementTitle);
				rootView.addView(titleTextView);
			}
			int descriptionId = requirement.getDescription(getContext());
			// -1 marks a requirement without a description resource.
			if (descriptionId != -1) {
				TextView descriptionTextView = new TextView(getContext());
				descriptionTextView.setText(descriptionId);
				descriptionTextView.setPadding(0, 0, 0, 20);
				rootView.addView(descriptionTextView);
			}
			int additionalDescriptionId = requirement.getAdditionalDescriptionResourceId(getContext());
			if (additionalDescriptionId != -1) {
				TextView additionalDescriptionTextView = new TextView(getContext());
				additionalDescriptionTextView.setText(additionalDescriptionId);
				additionalDescriptionTextView.setPadding(0, 0, 0, 20);
				rootView.addView(additionalDescriptionTextView);
			}
		} else {
			// Without that special requirement, every unmet requirement is rendered in order with
			// the same three optional views.
			for (IRequirement requirement : unmetRequirements) {
				String title = requirement.getTitle(getContext());
				if (StringUtils.isNotBlank(title)) {
					TextView titleTextView = new TextView(getContext());
					titleTextView.setText(title);
					titleTextView.setPadding(0, 20, 0, 15);
					titleTextView.setTextAppearance(StyleIds.requirementTitle);
					rootView.addView(titleTextView);
				}
				int descriptionId = requirement.getDescription(getContext());
				if (descriptionId != -1) {
					TextView descriptionTextView = new TextView(getContext());
					descriptionTextView.setText(descriptionId);
					descriptionTextView.setPadding(0, 0, 0, 20);
					rootView.addView(descriptionTextView);
				}
				int additionalDescriptionId = requirement.getAdditionalDescriptionResourceId(getContext());
				if (additionalDescriptionId != -1) {
					TextView additionalDescriptionTextView = new TextView(getContext());
					additionalDescriptionTextView.setText(additionalDescriptionId);
					additionalDescriptionTextView.setPadding(0, 0, 0, 20);
					rootView.addView(additionalDescriptionTextView);
				}
			}
		}
	}

	/**
	 * Disables host navigation before asking the activity to recheck permissions.
	 */
	private class ContinueClickListener extends ActivityClickListener {

		ContinueClickListener(Activity activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
			((WelcomeActivity) activity).setNavigationEnabled(false);
			((WelcomeActivity) activity).checkPermissions();
		}
	}
}
