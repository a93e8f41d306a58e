// Stand-in for com.brandongogetap:stickyheaders (not served by the registry): the called members only.
package com.brandongogetap.stickyheaders;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

/**
 * Stand-in for the library's layout manager (com.brandongogetap:stickyheaders is not served by the
 * registry here): a vertical LinearLayoutManager that lays the list out. Its headers scroll with
 * the list; they are not pinned to the top, so there is no header to raise.
 */
public class StickyLayoutManager extends LinearLayoutManager {

    public StickyLayoutManager(Context context, StickyHeaderHandler headerHandler) {
        super(context, VERTICAL, false);
    }

    /**
     * Raises pinned headers in the library; this stand-in pins none.
     */
    public void elevateHeaders(boolean elevateHeaders) {
    }

    /**
     * Raises pinned headers by the given dp in the library; this stand-in pins none.
     */
    public void elevateHeaders(int dp) {
    }
}
