/*
 * Collects an activation code, email and server address from a form and checks them. If they pass,
 * it stores them in CloudSettings, closes the hosting activity with RESULT_OK and starts a
 * "preActivation" REST command. onCreateView keeps the inflated rootView, and submitForm later
 * reads all three fields from it, so submission needs the view to exist. onClick lets the form be
 * submitted only when there is a network connection; when offline it casts the host to
 * ActivationActivity to show the offline message. onStart turns on the action bar's up arrow.
 */
package com.dalvavio.smsec.cloud.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import app.rest.ActivationUriParser;
import command.CommandStarter;
import app.shared.utils.ConnectivityState;
import app.ui4.BaseFragment;
import app.startup.LayoutIds;
import app.startup.ResourceIds;
import app.startup.ViewIds;
import app.cloud2.CloudSettings;

public class PreActivationFragment extends BaseFragment {

    /**
     * Set in onCreateView and read by submitForm to find the three input fields.
     */
    private View rootView;

    private void submitForm() {

        EditText codeField = rootView.findViewById(ViewIds.edit_activation_code);
        EditText emailField = rootView.findViewById(ViewIds.edit_email);
        EditText serverField = rootView.findViewById(ViewIds.edit_server);

        String code = codeField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        String server = serverField.getText().toString().trim();

        // cut off prefix if necessary, the server address is stored without prefix
        if (server.startsWith("https://")) {
            server = server.substring(8);
        } else if (server.startsWith("http://")) {
            server = server.substring(7);
        }

        // Checks run in field order and return at the first failure, so at most one field shows an
        // error; the server is matched only after its scheme was stripped.
        if (!ActivationUriParser.isValidPassword(code)) {
            showFieldError(codeField, ResourceIds.error_invalid_code);
            return;
        }

        if (!ActivationUriParser.isNotEmpty(email)) {
            showFieldError(emailField, ResourceIds.error_invalid_email);
            return;
        }

        if (!Patterns.WEB_URL.matcher(server).matches()) {
            showFieldError(serverField, ResourceIds.error_invalid_server);
            return;
        }

        // Settings are written only after all three checks pass, and enrollment is flagged as not
        // done alongside the new activation data.
        CloudSettings cloudSettings = CloudSettings.getInstance(getActivity());
        cloudSettings.setActivationEmail(email);
        cloudSettings.setActivationCode(code);
        cloudSettings.setEnrollmentType("SMSEC");
        cloudSettings.setActivationServer(server);
        cloudSettings.setCloudManaged(true);
        cloudSettings.setEnrollmentDone(false);

        getActivity().setResult(Activity.RESULT_OK, null);
        getActivity().finish();

        CommandStarter.startCommand(getActivity(), new CommandRest("preActivation"));
    }

    private void showFieldError(EditText field, int errorId) {
        field.setError(getString(errorId));
    }

    @Override
    public void onClick(View v) {
        // Only the register button is handled; when offline, the form is neither validated nor
        // saved.
        if (v.getId() == ViewIds.button_register) {
            ConnectivityState state = ConnectivityState.getInstance(getActivity());
            if (!state.isConnected()) {
                ((ActivationActivity) getActivity()).showMessageDialog(ResourceIds.error_no_connection);
            } else {
                submitForm();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.fragment_pre_activation, container, false);

        View registerButton = rootView.findViewById(ViewIds.button_register);
        // The fragment itself is the listener, so clicks arrive in onClick.
        registerButton.setOnClickListener(this);

        // no keyboard on open
        ((EditText) rootView.findViewById(ViewIds.edit_activation_code)).clearFocus();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            // The null check skips this when no activity is attached; otherwise the host is
            // expected to have a support action bar.
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

}
