package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.text.TextWatcher;

/**
 * The numbers page as its rows reach it.
 */
public interface PhoneNumberRowListener {

    /**
     * The watcher put on each row's number field.
     */
    TextWatcher createTextWatcher();

    /**
     * The row's clear button was pressed.
     */
    void onRemoveRequested(PhoneNumberRow row);

    /**
     * The row's contact button was pressed.
     */
    void onPickRequested(PhoneNumberRow row);
}
