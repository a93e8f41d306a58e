package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.phonenumber;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose one of the numbers of a contact that has several.
 */
public class PhoneNumberDialog extends AppCompatDialog {

    private PhoneNumber phoneNumber;

    public PhoneNumberDialog(Context context, Contact contact) {
        super(context);
        setTitle(contact.getContactName());
        final List<String> labels = new ArrayList<>();
        for (PhoneNumber number : contact.getPhoneNumbers()) {
            labels.add(number.toString(context.getResources()));
        }
        final ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            phoneNumber = contact.getPhoneNumbers().get(position);
            dismiss();
        });
        setContentView(list);
    }

    /**
     * The chosen number, or null when the dialog was left without a choice.
     */
    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
