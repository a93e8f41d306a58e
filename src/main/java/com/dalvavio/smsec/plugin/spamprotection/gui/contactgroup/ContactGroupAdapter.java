package com.dalvavio.smsec.plugin.spamprotection.gui.contactgroup;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.ContactGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact groups of the device, by title, as picker rows.
 */
class ContactGroupAdapter extends BaseAdapter {

    private final List<ContactGroup> groups = new ArrayList<>();

    ContactGroupAdapter(Context context) {
        try (Cursor c = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
                new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.TITLE},
                ContactsContract.Groups.DELETED + "=0", null, ContactsContract.Groups.TITLE)) {
            while (c != null && c.moveToNext()) {
                groups.add(new ContactGroup(c.getString(0), c.getString(1)));
            }
        } catch (RuntimeException e) {
            // no access to the contacts: no groups to pick
        }
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(SpamProtectionResources.layout.call_history_item, parent, false);
        }
        final ContactGroup group = groups.get(position);
        ((TextView) view.findViewById(SpamProtectionResources.id.ch_identifier)).setText(group.getRepresentationString(view.getContext()));
        ((TextView) view.findViewById(SpamProtectionResources.id.ch_number)).setText(group.getRepresentationSecondaryString(view.getContext()));
        ((ImageView) view.findViewById(SpamProtectionResources.id.ch_image)).setImageDrawable(group.getIcon(view.getContext()));
        return view;
    }
}
