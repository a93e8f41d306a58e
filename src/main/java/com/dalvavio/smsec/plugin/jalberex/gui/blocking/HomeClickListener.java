/*
 * Sends clicks on the dialog's negative button to showHomeScreen with the dialog's content view,
 * which leaves the app and finishes authorization.
 */
package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import android.view.View;

/* package */ class HomeClickListener implements View.OnClickListener {

    final ShowListener showListener;

    HomeClickListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View view) {
        showListener.dialog.showHomeScreen(showListener.contentView);
    }
}
