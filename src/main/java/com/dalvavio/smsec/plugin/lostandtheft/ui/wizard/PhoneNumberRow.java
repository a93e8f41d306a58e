package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.view.View;
import android.widget.EditText;

/**
 * One trusted number on the numbers page: its edit field, a contact button and a clear button.
 */
public class PhoneNumberRow {

    private final PhoneNumberRowListener listener;
    private final boolean enabled;
    private String number;
    private EditText editText;
    private int fieldId;

    public PhoneNumberRow(String number, boolean enabled, PhoneNumberRowListener listener) {
        this.number = number;
        this.enabled = enabled;
        this.listener = listener;
    }

    public PhoneNumberRow(boolean enabled, PhoneNumberRowListener listener) {
        this("", enabled, listener);
    }

    /**
     * Shows the number in the field of the given ids and wires the buttons to the listener.
     */
    public void bind(View root, int editId, int searchId, int clearId) {
        fieldId = editId;
        editText = root.findViewById(editId);
        editText.setText(number);
        editText.setEnabled(enabled);
        editText.addTextChangedListener(listener.createTextWatcher());
        root.findViewById(searchId).setOnClickListener(v -> listener.onPickRequested(this));
        root.findViewById(clearId).setOnClickListener(v -> listener.onRemoveRequested(this));
    }

    /**
     * The number as entered, trimmed; empty when none.
     */
    public String getNumber() {
        return editText != null ? editText.getText().toString().trim() : number;
    }

    public void clear() {
        number = "";
        if (editText != null) {
            editText.setText("");
        }
    }

    public int getFieldId() {
        return fieldId;
    }
}
