/*
 * Reuses WhiteListActivity for the blacklist screen, with its own layout, empty view and title;
 * all other behaviour comes from the base class.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui.whiteblacklist;

import android.view.View;

import com.dalvavio.smsec.plugin.webfiltering.WebFilterIds;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterLayouts;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterStrings2;

public class BlackListActivity extends WhiteListActivity {

    @Override
    int getLayoutId() {
        return WebFilterLayouts.activityLayoutId;
    }

    @Override
    View getEmptyView() {
        // Looked up in the activity's inflated layout, so it resolves only after the content view
        // is set.
        return findViewById(WebFilterIds.emptyViewId);
    }

    @Override
    int getTitleId() {
        return WebFilterStrings2.blacklistTitleStringId;
    }
}
