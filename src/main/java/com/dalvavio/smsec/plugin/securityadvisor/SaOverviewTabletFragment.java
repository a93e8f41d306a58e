/*
 * Lists the advisor checks on a tablet and drives the detail pane beside the list. A click passes
 * the chosen check to the detail fragment found by its id. On first creation the first row is
 * clicked in code with showDetailOnClick cleared, so the detail pane keeps its own default.
 * onResume also selects a check named in the activity intent, then removes that extra.
 */
package com.dalvavio.smsec.plugin.securityadvisor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

public class SaOverviewTabletFragment extends SaOverviewFragment {

    private SaCheckAdapter adapter ;
    /**
     * Cleared in onListItemClick, so the automatic first-row click in onActivityCreated only
     * happens while nothing has been chosen.
     */
    private boolean autoSelectFirst=true;
    /**
     * One-shot switch: when false, the next onListItemClick skips updating the detail pane and
     * then sets it back to true.
     */
    private boolean showDetailOnClick = true;

    @Override
    protected SaCheckAdapter createAdapter()
    {
        adapter = new SaCheckAdapter(((SecurityAdvisorActivity) getActivity()).getChecks());
        return adapter;
    }

    @Override
    protected void onListItemClick(int position) {
        autoSelectFirst = false;
        if(showDetailOnClick)
        {
            ESecurityAdvisorCheck check = (ESecurityAdvisorCheck) getListAdapter().getItem(position);
            // show detail tablet fragment
            getDetailFragment().updateCheck(check);
        }

        // reset property (because it's only one time)
        showDetailOnClick = true;
    }

    private SaItemDetailTabletFragment getDetailFragment()
    {
        return (SaItemDetailTabletFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.sa_detail_tablet_fragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // select first item in first creation
        if(autoSelectFirst && savedInstanceState == null) {
            showDetailOnClick = false;
            // disable sounds
            getListView().setSoundEffectsEnabled(false);
            // show first item
            getListView().performItemClick(getListView(), 0, getListView().getItemIdAtPosition(0));
            // enable sounds
            getListView().setSoundEffectsEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        selectCheckFromIntent();
    }

    public void setSingleChoice(boolean choice)
    {
        getListView().setChoiceMode(choice ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
    }

    private void selectCheckFromIntent()
    {
        if(getActivity()!=null)
        {
            Intent activityIntent = getActivity().getIntent();
            if(activityIntent.hasExtra("ESecurityAdvisorCheck")
                    && adapter != null)
            {
                ESecurityAdvisorCheck c = (ESecurityAdvisorCheck) activityIntent.getSerializableExtra("ESecurityAdvisorCheck");
                for(int n=0; n<adapter.getCount(); n++)
                {
                    // Reference comparison: a row matches only if it is the same object as the one
                    // read from the extra, and every matching row is passed to onListItemClick.
                    if((ESecurityAdvisorCheck)adapter.getItem(n) == c)
                    {
                        onListItemClick(n);
                    }
                }
                // Removing the extra stops later resumes from selecting the same check again.
                activityIntent.removeExtra("ESecurityAdvisorCheck");
            }
        }

    }

}
