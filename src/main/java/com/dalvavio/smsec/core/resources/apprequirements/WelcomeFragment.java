package com.dalvavio.smsec.core.resources.apprequirements;

import logging.TraceLog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import com.dalvavio.smsec.core.resources.R;

/**
 * The abstract base of the wizard fragments
 *
 * This is the super class of the eula and requirement fragments in the setup wizard.
 * It connects itself and the activities primary and secondary button.
 * It takes care of transforming and updating the button text.
 */
public abstract class WelcomeFragment extends Fragment {

    private static final String TAG = WelcomeFragment.class.getSimpleName();
    public static final String CLASS_NAME = WelcomeFragment.class.getCanonicalName();

    /**
     * The parent activity obtained via onAttach
     */
    protected Activity activity;

    /**
     * The animation duration for the button texts
     */
    private int animationDuration;

    /**
     * Only an Activity context is kept. Otherwise the field stays null, and subclasses treat null
     * as not attached.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof Activity) {
            this.activity = (Activity) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that resolveString and listener factories stop using the activity once the
        // fragment is detached.
        this.activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() == null) return;

        // The first view with id title in the whole activity is copied to the window title. The
        // accessibility event then makes screen readers announce the new page.
        TextView title = (TextView) getActivity().findViewById(R.id.title);
        if (title != null) {
            activity.setTitle(title.getText());

            // notify accessibility services about the changed window
            View decorView = activity.getWindow().getDecorView();
            decorView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceLog.logErrorWithTag(TAG, "WelcomeFragment onCreateView");

        View result = super.onCreateView(inflater, container, savedInstanceState);
        // Used for each half of the fade, so a text change takes twice this time.
        animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // update parent activity buttons and text fields
        if (activity instanceof WelcomeHost) {
            WelcomeHost welcomeHost = (WelcomeHost) activity;
            animateButtonText(welcomeHost.getPrimaryButton(), welcomeHost);
            setupSecondaryButton(welcomeHost.getSecondaryButton());
            welcomeHost.setProceedEnabled(isAcceptEnabled());
            welcomeHost.setMessage(getFragmentName());
        }
        return result;
    }


    /**
     * Transform the primary button text from old to new string id if different
     *
     * @param button   the primary button
     * @param activity the wizard host
     */
    protected void animateButtonText(final Button button, final WelcomeHost activity) {
        // The parameter activity, the host, shadows the field. this.activity, the attached
        // Activity, must be non-null here.
        final String newText = getPrimaryButtonText(this.activity.getApplicationContext());

        // transform old to new text if different
        if (button.getText() != null &&
                button.getText().length() > 0 &&
                !button.getText().toString().equalsIgnoreCase(newText)) {
            // Fade out, swap the text, fade in, then bind. Until binding, taps still reach the
            // previous page's listener.
            button.animate().alpha(0f).setDuration(animationDuration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The label is computed again at the end of the fade, so it reflects the state
                    // at that moment.
                    button.setText(getPrimaryButtonText(button.getContext()));
                    button.animate().alpha(1f).setDuration(animationDuration).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            bindClickListener(button, activity);
                        }
                    });
                }
            });
        } else {
            button.setText(getPrimaryButtonText(this.activity.getApplicationContext()));
            bindClickListener(button, activity);
        }
    }

    /**
     * Bind the button listener and set proceed enabled
     *
     * @param button   the primary button to bind
     * @param activity the wizard parent activity
     */
    private void bindClickListener(Button button, WelcomeHost activity) {
        button.setOnClickListener(getPrimaryClickListener());
        // Marks the page as accepted once the listener is bound. Each page's listener sets it back
        // to false when pressed.
        activity.setAccepted(true);
    }


    /**
     * Setup the secondary button of the wizard
     *
     * It is only shown if both a text and a listener are provided.
     *
     * @param button the secondary button to bind
     */
    protected void setupSecondaryButton(Button button) {
        final String secondaryText = getSecondaryButtonText();
        final View.OnClickListener secondaryListener = getSecondaryClickListener();
        // If either the text or the listener is missing, the button's visibility is left
        // unchanged, not hidden.
        if (TextUtils.isEmpty(secondaryText) || secondaryListener == null) {
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(secondaryText);
        button.setOnClickListener(secondaryListener);
    }

    /**
     * Resolve the string id to text
     *
     * @param strId the string id
     * @return the string text or null if activity is null
     */
    protected String resolveString(int strId) {
        return activity != null ? activity.getResources().getString(strId) : null;
    }


    /**
     * interface for the calling activity
     */
    interface WelcomeHost {
        Button getPrimaryButton();

        void setProceedEnabled(boolean enabled);

        Button getSecondaryButton();

        void setMessage(String message);

        void setAccepted(Boolean accepted);
    }

    /**
     * abstract for click listeners with a host activity reference
     */
    protected abstract class ActivityClickListener implements View.OnClickListener {
        /**
         * Captured when the listener is created, so the listener keeps using this activity even
         * after the fragment detaches.
         */
        Activity activity;

        public ActivityClickListener(Activity activity) {
            this.activity = activity;
        }

    }

    /**
     * Returns the button text of the primary button
     *
     * @return the string to be shown in the primary button
     */
    abstract protected String getPrimaryButtonText(Context context);

    /**
     * Returns the button text of the secondary button
     *
     * @return the string to be shown as the secondary button text
     */
    abstract protected String getSecondaryButtonText();


    /**
     * Returns the click listener of the primary button
     *
     * @return the primary button click listener
     */
    abstract protected View.OnClickListener getPrimaryClickListener();

    /**
     * Returns the click listener of the secondary button
     *
     * @return the secondary button click listener
     */
    abstract protected View.OnClickListener getSecondaryClickListener();

    /**
     * Whether the proceed button should be enabled. Enabled by default
     *
     * @return the proceed flag to be set in the setup wizard activity
     */
    protected boolean isAcceptEnabled() {
        return true;
    }

    /**
     * The fragment name passed to the wizard host
     *
     * @return the name of this fragment
     */
    protected abstract String getFragmentName();

}
