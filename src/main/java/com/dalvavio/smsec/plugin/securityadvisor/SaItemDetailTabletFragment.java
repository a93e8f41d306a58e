/*
 * Shows one security advisor check in the tablet detail pane. On a fresh start it uses the
 * activity's first check; after recreation it uses the check saved by onSaveInstanceState under
 * the key that onCreateView reads back. Both creation and later updates from the overview list go
 * through showCheck.
 */
package com.dalvavio.smsec.plugin.securityadvisor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.smsec.core.resources.ui.SmSecTile;

public class SaItemDetailTabletFragment extends SaItemDetailFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sa_item_detail_tablet_layout, container, false);

        final ESecurityAdvisorCheck check;
        if (savedInstanceState != null && savedInstanceState.containsKey("fragment_content"))
        {
            check = (ESecurityAdvisorCheck) savedInstanceState.getSerializable("fragment_content");
        } else {
            // first check
            SecurityAdvisorActivity activity = (SecurityAdvisorActivity) getActivity();
            // Assumes the host is a SecurityAdvisorActivity whose check list has at least one
            // entry; index 0 is the default before any selection.
            check = activity.getChecks().get(0);
        }

        showCheck(check, rootView);

        return rootView;
    }

    private void showCheck(ESecurityAdvisorCheck check, View rootView)
    {
        setCheck(check);

        // The check is always recorded first, but the tile is redrawn only when a view exists and
        // the layout root is an SmSecTile, so a call with getView() returning null changes only
        // the check.
        if (rootView!=null && rootView instanceof SmSecTile)
        {
            bindView(rootView);
            ((SmSecTile) rootView).setText(getString(getCheck().getTitleResourceId()));
            rootView.refreshDrawableState();
        }
    }


    @Override
    public void onSaveInstanceState(android.os.Bundle dest)
    {
        dest.putSerializable("fragment_content", getCheck());
        super.onSaveInstanceState(dest);
    }

    /**
     * Called from SaOverviewTabletFragment
     *
     * @param check the check to be displayed
     */
    void updateCheck(ESecurityAdvisorCheck check)
    {
        showCheck(check, getView());
    }

}
