/*
 * Collects a security token, email address and server URL from a form, checks them, and stores
 * them as a pending manual activation before sending a pre-activation command. The view is
 * inflated once in onCreateView and kept in layout, which submitActivation later reads its fields
 * from. A click on the activate button first checks network availability, then submits. On success
 * the host activity returns RESULT_OK and finishes, and the command is sent afterwards.
 */
package com.dalvavio.smsec.cloud.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dalvavio.cloud.core.util.InputValidator;
import com.dalvavio.cloud.core.util.NetworkChecker;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.cloud.R;
import com.dalvavio.smsec.cloud.util.CertificateHashStore;
import com.dalvavio.smsec.cloud.commands.CommandDispatcher;

public class ManuallyActivationFragment extends ActivationFragmentBase {

    /**
     * Root of the inflated form; set in onCreateView and read by submitActivation, so it must
     * exist before any click.
     */
    private RelativeLayout layout;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ManuallyActivationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.layout = (RelativeLayout) inflater.inflate(R.layout.activation_layout_second, container, false);

        final View activateButton = layout.findViewById(R.id.activateButton);
        // The fragment is its own listener; onClick dispatches by view id.
        activateButton.setOnClickListener(this);

        final EditText secCode = (EditText) layout.findViewById(R.id.editSecCode);
        secCode.clearFocus();

        return layout;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.activateButton) {

            if (!NetworkChecker.isNetworkAvailable(getActivity())) {
                ((ActivationActivity) getActivity()).showMessage(R.string.warning_no_network);
                return;
            }

            submitActivation();
        }
    }


    private void submitActivation() {

        final EditText editSecCode = (EditText) this.layout.findViewById(R.id.editSecCode);
        final EditText editEmail = (EditText) this.layout.findViewById(R.id.editEmail);
        final EditText editServerUrl = (EditText) this.layout.findViewById(R.id.editServerUrl);

        String token = editSecCode.getText().toString();
        String emailaddress = editEmail.getText().toString();
        String url = editServerUrl.getText().toString();

        if (url.startsWith("https://")) {
            url = url.substring(8);
        } else if (url.startsWith("http://")) {
            url = url.substring(7);
        }

        // Checks run in order token, email, URL; only the first failing field shows an error, and
        // nothing is stored.
        if (!InputValidator.isValidToken(token)) {
            editSecCode.setError(this.getString(R.string.enrollment_invalid_token));
            return;
        }
        if (!InputValidator.isValidEmail(emailaddress)) {
            editEmail.setError(this.getString(R.string.enrollment_invalid_email));
            return;
        }
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            editServerUrl.setError(this.getString(R.string.enrollment_invalid_url));
            return;
        }

        CertificateHashStore certStore = CertificateHashStore.getInstance(getActivity());
        certStore.setEmail(emailaddress);
        certStore.setToken(token);
        certStore.setClientType("SMSEC");
        certStore.setServerUrl(url);
        certStore.setManualActivation(true);
        // Saved as manually entered but not yet activated.
        certStore.setActivated(Boolean.valueOf(false));
        // A caller that started this activity for a result, such as the overview screen, receives
        // RESULT_OK with no data.
        getActivity().setResult(Activity.RESULT_OK, null);
        getActivity().finish();
        CommandDispatcher.sendCommand(getActivity(), new CommandRest("preActivation"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips the action bar setup when the fragment has no host activity.
        if(getActivity()!=null){
            ActionBar bar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
