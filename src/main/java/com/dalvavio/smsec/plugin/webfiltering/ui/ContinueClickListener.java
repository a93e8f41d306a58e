package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.view.View;

/**
* Sets the 'continue' button on click behavior.
*/
class ContinueClickListener implements View.OnClickListener {

/* package */ final DialogShowListener owner;

/* package */ ContinueClickListener(DialogShowListener listener){
    this.owner = listener;
    }

@Override
public void onClick(View v) {
    // Passes the dialog's content view, not the clicked button, so sayContinue finds the checkbox.
    owner.activity.sayContinue(owner.view);
    }
}
