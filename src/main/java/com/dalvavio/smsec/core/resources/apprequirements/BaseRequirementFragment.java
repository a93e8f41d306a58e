/*
 * Base wizard page that, when its activity implements WizardHost, sets up the host's primary
 * button, optional secondary button, navigation visibility and title from hooks that subclasses
 * implement. The activity reference is captured in onAttach and cleared in onDetach, and the
 * helpers here that use it need it to be non-null. If the primary button already shows a different
 * non-empty text, it fades out, takes the new text and fades back in. Only then are the click
 * listener installed and navigation enabled. Otherwise the text and listener are applied at once.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import logging.TraceLog;

/***
 * Abstract parent class for requirement fragments.
 */
public abstract class BaseRequirementFragment extends Fragment {
	/**
	 * Set in onAttach only when the context is an Activity, and null again after onDetach.
	 */
	protected Activity activity;
	/**
	 * Length in milliseconds of each half of the button fade, read from the platform's short
	 * animation time on every onCreateView.
	 */
	private int fadeDuration;

	/**
	 * Subclasses override this to hide host navigation; onCreateView passes the result to
	 * setNavigationVisible.
	 */
	protected boolean shouldShowNavigation() {
		return true;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TraceLog.logDebugWithTag("WelcomeFragment", "WelcomeFragment onCreateView");
		// Subclasses call this method for its side effects and inflate their own layout, ignoring
		// the view returned here.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Loaded before animateButtonText, whose fade duration depends on it.
		fadeDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
		// Host buttons and title are configured only when the attached activity implements
		// WizardHost; otherwise nothing is touched.
		if (activity instanceof WizardHost) {
			final WizardHost wizard = (WizardHost) activity;
			animateButtonText(wizard.getNextButton(), wizard);
			setupSecondaryButton(wizard.getSecondaryButton());
			wizard.setNavigationVisible(shouldShowNavigation());
			wizard.setTitle(getRequirementType());
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Returns the requirement type of this fragment.
	 *
	 * @return requirement type as string
	 */
	protected abstract String getRequirementType();


	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	/**
	 * Runs when the fade-out ends: sets the new text, fades back to full opacity over the same
	 * duration, and binds the button only after the fade-in completes, so navigation stays in its
	 * current state during both halves.
	 */
	private static class ButtonFadeListener extends AnimatorListenerAdapter {
		private final Button button;
		private final WizardHost wizard;
		private final BaseRequirementFragment fragment;

		ButtonFadeListener(BaseRequirementFragment fragment, Button button, WizardHost wizard) {
			this.fragment = fragment;
			this.button = button;
			this.wizard = wizard;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			button.setText(fragment.getButtonText(button.getContext()));
			button.animate().alpha(1f).setDuration(getFadeDuration(fragment)).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					bindButtonAfterFade(fragment, button, wizard);
				}
			});
		}
	}

	static int getFadeDuration(BaseRequirementFragment fragment) {
		return fragment.fadeDuration;
	}

	static void bindButtonAfterFade(BaseRequirementFragment fragment, Button button, WizardHost wizard) {
		fragment.bindButton(button, wizard);
	}

	/**
	 * Creates the click listener for the primary button.
	 *
	 * @return the listener, or null when no activity is attached
	 */
	protected abstract View.OnClickListener createClickListener();


	/**
	 * Button-Text for the primary button.
	 *
	 * @return the text which should be shown on the button.
	 */
	protected abstract String getButtonText(Context context);


	/**
	 * Installs whatever createClickListener returns, which may be null when detached, and then
	 * re-enables host navigation.
	 */
	private void bindButton(Button button, WizardHost wizard) {
		button.setOnClickListener(createClickListener());
		// enable button
		wizard.setNavigationEnabled(true);
	}

	/**
	 * Sets the button text, fading the button out and in if the text changes.
	 */
	protected void animateButtonText(final Button button, final WizardHost wizard) {
		// Text is resolved through the application context, so activity must be non-null when this
		// is called.
		final String buttonText = getButtonText(activity.getApplicationContext());
		// Fades only when the button already has non-empty text that differs ignoring case. For
		// example "Continue" to "Allow" fades, while "Next" to "NEXT" or an empty button takes the
		// immediate path below.
		if (button.getText() != null && button.getText().length() > 0 && !button.getText().toString().equalsIgnoreCase(buttonText)) {
			button.animate().alpha(0f).setDuration(fadeDuration).setListener(new BaseRequirementFragment.ButtonFadeListener(this, button, wizard));
		} else {
			// Covers the first display and unchanged text: sets the text and binds the button
			// without animation.
			button.setText(getButtonText(activity.getApplicationContext()));
			bindButton(button, wizard);
		}
	}

	protected void setupSecondaryButton(Button secondaryButton) {
		String text = getSecondaryText();
		View.OnClickListener handler = getSecondaryClickListener();
		// The secondary button is shown only when both the text is non-empty and the handler is
		// non-null; otherwise its visibility is left as it was.
		if (!TextUtils.isEmpty(text) && handler != null) {
			secondaryButton.setVisibility(View.VISIBLE);
			secondaryButton.setText(text);
			secondaryButton.setOnClickListener(handler);
		}
	}

	protected abstract String getSecondaryText();

	protected abstract View.OnClickListener getSecondaryClickListener();

	/**
	 * Resolves a string through the attached activity; null when detached.
	 */
	protected String getActivityString(int resourceID) {
		if (activity != null) {
			return activity.getResources().getString(resourceID);
		}
		return null;
	}

	/**
	 * Keeps its own activity reference from creation time, so a click still reaches that activity
	 * after the fragment's field is cleared in onDetach.
	 */
	protected abstract class ActivityClickListener implements View.OnClickListener {
		Activity activity;

		public ActivityClickListener(Activity activity) {
			this.activity = activity;
		}
	}

	/**
	 * Contract the hosting activity implements so pages can drive its shared navigation buttons
	 * and title.
	 */
	interface WizardHost {
		Button getNextButton();

		Button getSecondaryButton();

		void setTitle(String type);

		void setNavigationEnabled(Boolean value);

		void setNavigationVisible(boolean visible);
	}
}
