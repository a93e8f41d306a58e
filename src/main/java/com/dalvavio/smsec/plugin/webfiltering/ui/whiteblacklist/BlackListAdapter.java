/*
 * Shows the blacklist as a header followed by coloured URL rows, or an empty placeholder. Unlike
 * the base adapter, it builds these rows only from the blacklist preference and never reads the
 * database.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui.whiteblacklist;

import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterColors;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterLayouts;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterStrings2;
import com.dalvavio.smsec.plugin.webfiltering.ui.HeaderItem;

import lists.EmptyItem;

import java.util.List;

public class BlackListAdapter extends WhiteListAdapter {

    BlackListAdapter(Context context, boolean policyEnabled) {
        super(context, policyEnabled);
    }

    /**
     * Does nothing, so the base constructor starts no background task, storedItems stays empty,
     * and no user-ignored URLs are shown.
     */
    @Override
    protected void loadItemsAsync() {
       // blacklist entries are read from the preferences only
    }

    @Override
    public void populateItems() {
        // Cleared first so that repeated calls rebuild the rows instead of appending a second
        // copy.
        items.clear();

        // View type 1 makes WhiteListAdapter create a title holder for this row and report it as a
        // header through isSelectable.
        items.add(new HeaderItem(WebFilterStrings2.blacklistHeaderStringId,
                1, WebFilterLayouts.headerLayoutId));

        List<String> entries = WebFilterHelper2.getListItems(context, SmSecPreferences.Preferences.PREF_WEBFILTERING_BLACKLIST);

        if (entries.isEmpty()) {
            items.add(new EmptyItem());
        } else {
            for (String url : entries) {
                items.add(new UrlListItem(url, WebFilterColors.blacklistColorId));
            }
        }
    }
}
