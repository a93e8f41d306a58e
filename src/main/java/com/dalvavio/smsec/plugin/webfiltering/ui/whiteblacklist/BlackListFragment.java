/*
 * Swaps in the blacklist adapter for the whitelist fragment. The policy flag is true when either
 * the stored web-policy preference is set or a profile owner is reported.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui.whiteblacklist;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.webfiltering.ManagedProfileUtils;

public class BlackListFragment extends WhiteListFragment {

    @Override
    protected void createAdapter() {
        // With no attached activity no adapter is created.
        if (getActivity() == null){
            return;
        }
        boolean policyCheck = ManagedProfileUtils.hasProfileOwner(getActivity());
        boolean webPolicyPresent = SmSecPreferences.getInstance(getActivity()).getBoolean(
                SmSecPreferences.Preferences.WEB_POLICY_PRESENT, false)
                || policyCheck;
        adapter = new BlackListAdapter(getContext(), webPolicyPresent);
    }
}
