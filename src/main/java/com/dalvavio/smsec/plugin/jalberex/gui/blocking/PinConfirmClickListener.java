/*
 * Handles the positive button by passing the content view to confirmPin; as a plain view listener
 * it leaves the dialog open after a wrong entry.
 */
package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import android.view.View;

/* package */ class PinConfirmClickListener implements View.OnClickListener {

    final ShowListener showListener;

    /* package */ PinConfirmClickListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View view) {
        showListener.dialog.confirmPin(showListener.contentView);
    }
}
