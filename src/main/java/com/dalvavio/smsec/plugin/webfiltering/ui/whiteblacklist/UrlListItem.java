/*
 * Holds one URL as a display-only list row of view type 2. It is drawn through WhiteListAdapter's
 * UrlViewHolder, with the URL as its title and a colour on its inner background view. Clicks do
 * nothing and isEnabled reports false.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui.whiteblacklist;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.plugin.webfiltering.WebFilterColors;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIds;

import settingsui.ListItem;

public class UrlListItem implements ListItem{

    private int backgroundColor = WebFilterColors.defaultColorId;

    private final String url;

    /**
     * Uses the default colour; the blacklist adapter passes its own colour through the second
     * constructor.
     */
    public UrlListItem (String url){
        this.url = url;
    }

    public UrlListItem(String url, int color){
        this.url = url;
        backgroundColor = color;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, boolean isHeaderLocation) {
        // The holder must be the UrlViewHolder that WhiteListAdapter creates for view type 2, or
        // this cast throws.
        WhiteListAdapter.UrlViewHolder urlViewHolder = (WhiteListAdapter.UrlViewHolder)holder;
        ((TextView) urlViewHolder.itemView.findViewById(
                WebFilterIds.titleViewId)).setText(url);

        urlViewHolder.itemView.findViewById(WebFilterIds.backgroundViewId).setBackgroundColor(
                ContextCompat.getColor(urlViewHolder.itemView.getContext(), backgroundColor));
    }

    @Override
    public int getViewType() {
        // Type 2 is not type 0, so WhiteListFragment never selects these rows.
        return 2;
    }

    @Override
    public void onClick(View itemView) {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
