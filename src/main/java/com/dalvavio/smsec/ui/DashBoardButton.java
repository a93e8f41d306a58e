/*
 * Base dashboard button that passes the title string id to DashBoardCardButtonBase and adds
 * isConfigured, a ButtonStateChecker query on the application context.
 */
package com.dalvavio.smsec.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvavio.smsec.core.datastore.ButtonStateChecker;
import com.dalvavio.smsec.core.resources.ui.DashBoardCardButtonBase;

/**
 * A dashboard button.
 */
public abstract class DashBoardButton extends DashBoardCardButtonBase {

    public DashBoardButton(Context context, AttributeSet attrs, int buttonTextId) {
        super(context, attrs, buttonTextId);
    }

    protected boolean isConfigured() {
        return ButtonStateChecker.isConfigured(getContext().getApplicationContext());
    }
}
