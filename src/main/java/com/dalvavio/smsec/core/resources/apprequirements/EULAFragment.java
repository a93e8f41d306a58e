/*
 * Shows the wizard's EULA step. The inherited onCreateView puts this fragment's accept text and
 * listener on the host's primary button. This class reads the app name and checkbox flag from its
 * arguments in onCreateView and applies them to its own layout in onViewCreated. It offers no
 * secondary button.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvavio.smsec.core.resources.R;

/**
 * A fragment to display the EULA and info text in the wizard.
 **/

public class EULAFragment extends WelcomeFragment {

    /**
     * the app name shown in the title
     */
    private String appName;

    /**
     * whether the eula checkbox should be shown
     */
    private boolean showEulaCheckbox;

    @Override
    protected String getPrimaryButtonText(Context context) {
        // Returns null while the fragment is not attached, because resolveString needs the
        // activity.
        return resolveString(R.string.eula_btn_accept);
    }

    @Override
    protected String getSecondaryButtonText() {
        // A null text makes setupSecondaryButton return early, so the host's secondary button is
        // left untouched.
        return null;
    }

    @Override
    protected View.OnClickListener getPrimaryClickListener() {
        // Before onAttach or after onDetach, the primary button is bound to no listener.
        if (activity == null) return null;
        return new ActivityClickListener(activity) {
            @Override
            public void onClick(View v) {
                // The host must implement WizardCallback, or this cast throws ClassCastException
                // on click.
                WizardCallback host = (WizardCallback) activity;
                // Clears the accepted flag that bindClickListener set to true, then hands the step
                // over to acceptEula.
                host.setAccepted(false);
                host.acceptEula();
            }
        };
    }

    @Override
    protected View.OnClickListener getSecondaryClickListener() {
        return null;
    }

    @Override
    protected String getFragmentName() {
        return "EULA";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // extracting the arguments from the bundle
        Bundle arguments = getArguments();
        // Both keys must be present. A bundle with only one leaves appName null and
        // showEulaCheckbox false, so the title keeps its layout text and the checkbox is hidden.
        if(arguments != null
                && arguments.containsKey("BUNDLE_KEY_APP_NAME")
                && arguments.containsKey("BUNDLE_KEY_SHOW_EULA_CHECKBOX")) {

            appName = arguments.getString("BUNDLE_KEY_APP_NAME");
            showEulaCheckbox = arguments.getBoolean("BUNDLE_KEY_SHOW_EULA_CHECKBOX");
        }

        return inflater.inflate(R.layout.welcome_eula_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // allow clicking the links in the text view
        TextView eulaTextView = (TextView) view.findViewById(R.id.welcome_text_with_links);
        eulaTextView.setMovementMethod(LinkMovementMethod.getInstance());

        if(appName != null) {
            String title = getString(R.string.welcome_to_myapp, appName);
            TextView titleTextView = (TextView) view.findViewById(R.id.title);

            titleTextView.setText(title);
        }


        CheckBox checkbox = (CheckBox) view.findViewById(R.id.eula_tracking_setting);
        if (!showEulaCheckbox) {
            checkbox.setVisibility(View.GONE);
        } else {
            checkbox.setVisibility(View.VISIBLE);
        }

    }
}
