/*
 * Layout wrapping a password confirmation field that hands its input layout and edit text to
 * callers.
 */
package com.dalvavio.keepasseditor.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.keepasseditor.ViewIds;

import logging.TraceLog;

public class PasswordConfirmView extends RelativeLayout {

    private TextInputEditText editText;
    private TextInputLayout wrapper;

    public PasswordConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PasswordConfirmView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must be called after the children are inflated, because it looks them up by id; until it
     * runs, both getters return null, which is why they are marked Nullable.
     */
    public void initView() {
        TraceLog.logDebugWithTag("PasswordConfirmView", "initView:");
        wrapper = this.findViewById(ViewIds.confirm_password_wrapper);
        editText = this.findViewById(ViewIds.confirm_password);
    }

    @Nullable
    public TextInputEditText getEditText() {
        return editText;
    }

    @Nullable
    public TextInputLayout getWrapper() {
        return wrapper;
    }
}
