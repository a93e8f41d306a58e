/*
 * Shows the wizard's permission step. onCreateView reads an AppRequirementWizard from the
 * arguments, and onViewCreated lists only the requirements that are not yet granted, under a
 * pluralised header. If none remain while attached, the fragment asks the host to continue instead
 * of drawing. The primary button also asks the host to continue, after clearing the accepted flag.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import logging.TraceLog;

import android.content.Context;
import android.os.Bundle;
import androidx.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavio.smsec.core.resources.R;

import java.util.ArrayList;
import java.util.List;

public class RequirementFragment extends WelcomeFragment {

    private static final String TAG = RequirementFragment.class.getSimpleName();
    /**
     * Unlike the private TAG, this canonical name is public, so it is visible to other code.
     */
    public static final String CLASS_NAME2 = RequirementFragment.class.getCanonicalName();
    private AppRequirementWizard requirementWizard;

    @Override
    protected String getPrimaryButtonText(Context context) {
        return resolveString(R.string.wizard_action_allow_button);
    }

    @Override
    protected String getSecondaryButtonText() {
        return null;
    }

    @Override
    protected View.OnClickListener getPrimaryClickListener() {
        if (activity == null) return null;
        return new ActivityClickListener(activity) {
            @Override
            public void onClick(View v) {
                WizardCallback host = (WizardCallback) activity;
                host.setAccepted(false);
                host.handlePermissionRequirements();
            }
        };
    }

    @Override
    protected View.OnClickListener getSecondaryClickListener() {
        return null;
    }

    @Override
    protected String getFragmentName() {
        return "Requirement";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceLog.logErrorWithTag(TAG, "onCreateView");

        super.onCreateView(inflater, container, savedInstanceState);
        // Animates the layout changes that follow in the container, such as the newly inflated
        // view.
        TransitionManager.beginDelayedTransition(container);

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("BUNDLE_KEY_REQUIREMENTS_LIST")) {
            // The stored value must be an AppRequirementWizard, or this cast throws
            // ClassCastException.
            requirementWizard = (AppRequirementWizard) arguments.getSerializable("BUNDLE_KEY_REQUIREMENTS_LIST");
        }

        return inflater.inflate(R.layout.welcome_requirement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TraceLog.logErrorWithTag(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        populateRequirements(view);
    }

    private void populateRequirements(View view) {
        // With no wizard in the arguments, the header and list keep their layout defaults.
        if (requirementWizard == null) {
            return;
        }
        // getActivity is needed for the context passed to isGranted and to the adapter.
        if (getActivity() == null) {
            return;
        }
        List<PermissionRequirement> requirements = new ArrayList<>();
        // Keeps only ungranted requirements. For example, three requirements with one already
        // granted gives a list of two, and the header uses quantity 2.
        for (PermissionRequirement pr : requirementWizard.getPermissionRequirements()) {
            if (!pr.isGranted(getActivity().getApplicationContext())) {
                requirements.add(pr);
            }
        }

        // no requirements left
        if (requirements.isEmpty()) {

            // If the fragment is detached here, the code falls through and shows the header with
            // quantity 0 and an empty list.
            if (activity != null) {

                WizardCallback wh = (WizardCallback) activity;
                wh.handlePermissionRequirements();
                return;
            }
        }

        // The count picks the plural form, and the wizard's app name fills the format argument.
        String headline = getResources().getQuantityString(R.plurals.wizard_list_view_header,
                requirements.size(), requirementWizard.getAppName());

        // These null checks let the code run with layouts that lack the header or the list.
        if (view.findViewById(R.id.requirement_header) != null) {
            ((TextView) view.findViewById(R.id.requirement_header)).setText(headline);
        }

        ListView listView = (ListView) view.findViewById(R.id.requirement_list);
        if (listView != null) {
            listView.setAdapter(new RequirementAdapter(getActivity(), requirements));
        }
    }
}
