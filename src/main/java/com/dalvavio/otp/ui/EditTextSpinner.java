package com.dalvavio.otp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text used as a button: a tap opens a list of the dialog content, and the value picked is
 * handed to the listener.
 */
public class EditTextSpinner extends AppCompatEditText implements View.OnClickListener {

    public interface OnValuePickedListener {
        void onValuePicked(String value);
    }

    private String[] dialogContent = new String[0];
    private OnValuePickedListener listener;

    public EditTextSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setOnClickListener(this);
    }

    public void setDialogContent(String[] dialogContent) {
        this.dialogContent = dialogContent;
    }

    public void setListener(OnValuePickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(getContext())
                .setItems(dialogContent, (dialog, which) -> {
                    if (listener != null) {
                        listener.onValuePicked(dialogContent[which]);
                    }
                })
                .show();
    }
}
