/*
 * Link callback for the recovery text: unless the activity is finishing, it opens
 * RecoveryPasswordEnterDialog for the protected app on the activity's support fragment manager.
 */
package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import com.dalvavio.smsec.core.resources.ui.LinkClickableSpan;

/* package */ class ShowPinCallback implements LinkClickableSpan.ClickListener {

    final ShowListener showListener;

    ShowPinCallback(ShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onLinkClicked() {
        if (!showListener.dialog.getActivity().isFinishing()) {
            RecoveryPasswordEnterDialog.newInstance(AuthorizePinDialog.getProtectedApp(showListener.dialog)).show(showListener.dialog.getActivity().getSupportFragmentManager());
        }
    }
}
