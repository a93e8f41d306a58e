/*
 * Shows the EULA step of the welcome wizard. WelcomeActivity builds it with arguments holding the
 * app name, the privacy text and whether to show the tracking switch. onCreateView copies these
 * into fields before inflating, and onViewCreated, which runs afterwards, fills the views from
 * them. Both link text views get tappable links and a labelled click action for screen readers,
 * and the final overrides supply the accept button's label and listener.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import resources.LayoutIds;
import resources.StringIds;
import resources.ViewIds;

public class EulaPageFragment extends BaseRequirementFragment {

    /**
     * Argument keys; WelcomeActivity.showEula fills all three.
     */
    public static final String BUNDLE_KEY_APP_NAME = "BUNDLE_KEY_APP_NAME";
    public static final String BUNDLE_KEY_PRIVACY_URL = "BUNDLE_KEY_PRIVACY_URL";
    public static final String BUNDLE_KEY_SHOW_EULA_CHECKBOX = "BUNDLE_KEY_SHOW_EULA_CHECKBOX";

    /**
     * Set from the arguments in onCreateView; they stay null or false when a required key is
     * missing.
     */
    private String privacyUrl;
    private String appName;
    private boolean showEulaCheckbox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The app name and checkbox keys must both be present, or nothing is read and all three
        // fields keep their defaults; the privacy entry is optional and reads as null when absent.
        if (getArguments() != null && getArguments().containsKey(BUNDLE_KEY_APP_NAME) && getArguments().containsKey(BUNDLE_KEY_SHOW_EULA_CHECKBOX)) {
            appName = getArguments().getString(BUNDLE_KEY_APP_NAME);
            privacyUrl = getArguments().getString(BUNDLE_KEY_PRIVACY_URL);
            showEulaCheckbox = getArguments().getBoolean(BUNDLE_KEY_SHOW_EULA_CHECKBOX);
        }

        return inflater.inflate(LayoutIds.fragment_welcome_wizard_eula, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Eula text
        TextView eulaTextView = view.findViewById(ViewIds.textViewEulaPrivacy);

        if (privacyUrl != null && !privacyUrl.isEmpty()) {
            // The privacy argument is parsed as HTML, so its links become spans; when it is null
            // or empty, the text from the layout stays.
            eulaTextView.setText(HtmlCompat.fromHtml(privacyUrl, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        // Needed so the link spans in the text react to taps.
        eulaTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Adds a click action with a spoken label and a hint to what screen readers see; the same
        // delegate is set on the privacy text below.
        ViewCompat.setAccessibilityDelegate(eulaTextView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // label the click action of the text view for screen readers
                final CharSequence speakLinkLabel = host.getResources().getText(StringIds.wizard_eula_text_speak_link_label);
                info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, speakLinkLabel));

                // set the detailed description. appears as hint text.
                info.setHintText(host.getResources().getText(StringIds.wizard_eula_text_speak_link_description));
            }
        });

        // privacy text
        TextView privacyTextView = view.findViewById(ViewIds.textViewPrivacy);
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        ViewCompat.setAccessibilityDelegate(privacyTextView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // label the click action of the text view for screen readers
                final CharSequence speakLinkLabel = host.getResources().getText(StringIds.wizard_eula_text_speak_link_label);
                info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, speakLinkLabel));

                // set the detailed description. appears as hint text.
                info.setHintText(host.getResources().getText(StringIds.wizard_eula_text_speak_link_description));
            }
        });

        // app name
        if (appName != null) {
            // The app name fills a format string; with no name, the layout's text stays.
            String desc = getString(StringIds.loginWizardDescriptionFirstScreen, appName);
            TextView appNameView = view.findViewById(ViewIds.textViewAppName);
            appNameView.setText(desc);
        }

        // tracking checkbox
        SwitchCompat eulaCheckbox = view.findViewById(ViewIds.checkBoxEulaPrivacy);
		// The switch is only hidden, not removed, so WelcomeActivity.onEulaAccepted can still find
		// it; it stores the checked state only when the requirement asks for the checkbox.
		if (!showEulaCheckbox) {
			eulaCheckbox.setVisibility(View.GONE);
		} else {
			eulaCheckbox.setVisibility(View.VISIBLE);
		}

        ((WelcomeActivity)activity).onPageChanged(1);
    }

    @Override
    protected String getRequirementType() {
        return "EULA";
    }

    @Override
    protected String getSecondaryText() {
        // This page has no secondary text and no secondary button action.
        return null;
    }

    @Override
    protected String getButtonText(Context context) {
        return getActivityString(StringIds.action_eula_accept);
    }

    @Override
    protected View.OnClickListener getSecondaryClickListener() {
        return null;
    }

    @Override
    protected View.OnClickListener createClickListener() {
        // No listener is made without an activity; otherwise the listener is bound to this
        // fragment and this activity.
        if (activity == null) {
            return null;
        }

        return new EulaAcceptListener(this, activity);
    }
}
