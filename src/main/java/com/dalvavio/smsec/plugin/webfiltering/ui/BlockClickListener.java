package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.view.View;

/**
* Sets the 'block' button on click behavior.
*/
class BlockClickListener implements View.OnClickListener {

/* package */ final DialogShowListener owner;

/* package */ BlockClickListener(DialogShowListener listener){
    owner = listener;
    }

@Override
public void onClick(View v) {
    // Passes the dialog's content view rather than the clicked button to sayBlock.
    owner.activity.sayBlock(owner.view);
    }
}
