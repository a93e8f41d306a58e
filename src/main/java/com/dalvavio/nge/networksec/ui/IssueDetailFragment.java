/*
 * A bottom sheet that shows a single string resource. newInstance stores the resource id in the
 * fragment arguments, so the id survives recreation. onCreate reads the id back, and onViewCreated
 * sets the text once the layout has been inflated.
 */
package com.dalvavio.nge.networksec.ui;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavio.nge.R;

public class IssueDetailFragment extends BottomSheetDialogFragment {

    private static final String ARG_PARAMETER_TEXT = "ARG_PARAMETER_TEXT";

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int textResId;

    public static IssueDetailFragment newInstance(int textId) {
        IssueDetailFragment fragment = new IssueDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAMETER_TEXT, textId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            textResId = getArguments().getInt(ARG_PARAMETER_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.network_sec_issue_detail_fragment,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView text = (TextView) view.findViewById(R.id.network_sec_issue_extended);
        // If the inflated layout has no such view, nothing is shown and no error is raised.
        if (text != null) {
            text.setText(getString(textResId));
        }
    }
}
