/*
 * Link callback for the emergency-call text that ShowListener linkifies; it opens the emergency
 * dialer from the dialog's activity.
 */
package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import com.dalvavio.smsec.core.resources.ui.LinkClickableSpan;

import app.emergencycall.EmergencyDialerLauncher;

/* package */ class ShowHomeCallback implements LinkClickableSpan.ClickListener {

    final ShowListener showListener;

    ShowHomeCallback(ShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onLinkClicked() {
        // Nothing is started once the activity is finishing.
        if (!showListener.dialog.getActivity().isFinishing()) {
            EmergencyDialerLauncher.openEmergencyDialer(showListener.dialog.getActivity());
        }
    }
}
