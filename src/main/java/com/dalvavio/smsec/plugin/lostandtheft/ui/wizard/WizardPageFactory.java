package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Creates a wizard page and tells what is missing on it: 0 when the page is configured, else the
 * id of the text naming what is missing. The pages implement it under two names each; one calls
 * the other.
 */
public interface WizardPageFactory {

    default Fragment createFragment() {
        return newInstance();
    }

    default Fragment newInstance() {
        return null;
    }

    default int checkState(Context context) {
        return checkConfiguration(context);
    }

    default int checkConfiguration(Context context) {
        return getSummaryResource(context);
    }

    default int getSummaryResource(Context context) {
        return 0;
    }
}
