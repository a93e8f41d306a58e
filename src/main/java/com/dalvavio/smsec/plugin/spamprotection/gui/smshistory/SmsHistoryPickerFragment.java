package com.dalvavio.smsec.plugin.spamprotection.gui.smshistory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony.Sms;
import androidx.fragment.app.ListFragment;
import androidx.loader.content.CursorLoader;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources.SpamProtectionDrawables;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources.SpamProtectionIds;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources.SpamProtectionLayouts;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.Contact;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.PhoneNumber;

/**
 * A ListFragment to select a number from the SMS inbox. The view uses a
 * {@link CursorLoader} on the inbox.
 * So make sure to request the correct permissions before launching the activity
 * that uses this fragment.
 * 
 */
public class SmsHistoryPickerFragment extends ListFragment {
    /**
     * Same projection as the dialog picker; _id is there because CursorAdapter requires it.
     */
    private static final String[] columns = new String[] {
        Sms._ID,
        Sms.ADDRESS,
        Sms.PERSON,
        Sms.BODY,
        Sms.DATE,
        };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without an attached activity no adapter is set, and the list stays empty.
        if(getActivity() != null) {
            setListAdapter(createAdapter(getActivity().getApplicationContext()));
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Releases the adapter's cursor and its content observer.
     */
    @Override
    public void onDestroy() {
        ListAdapter adapter = getListAdapter();
        if (adapter instanceof CursorAdapter) {
            ((CursorAdapter)adapter).changeCursor(null);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Not attached to the container here, since the fragment manager adds the returned view
        // itself; the layout must hold a ListView with the android.R.id.list id for getListView to
        // find it.
        View v = inflater.inflate(SpamProtectionLayouts.generic_list_layout, container, 
                false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, which lets ListFragment locate its list view in the
        // inflated layout.
        addEmptyView();
        getListView().setSelector(SpamProtectionDrawables.dna_list_selector_holo_light);
    }
    
    /**
     * Adds the inflated empty-list layout beside the ListView in its parent and sets it as the
     * empty view, so an inbox with no messages shows it instead of a blank list.
     */
    private void addEmptyView() {
        LayoutInflater inflater =
                (LayoutInflater)getActivity().getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        View emptyListView =
            inflater.inflate(SpamProtectionLayouts.emptylistview, null);
        ((ViewGroup)getListView().getParent()).addView(emptyListView);
        getListView().setEmptyView(emptyListView);
    }

    /**
     * @param context
     * @return adapter for our view
     */
    static ListAdapter createAdapter(Context context) {
        Cursor cursor = queryInbox(context);
        
        // Passing true makes the adapter requery when the inbox content changes.
        ListAdapter adapter = new CursorAdapter(context, cursor, true) {
            
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                View address = inflater.inflate(
                        SpamProtectionLayouts.call_history_item, null);
                return address;
            }
            
            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                String address = cursor.getString(cursor.getColumnIndex(Sms.ADDRESS));
                String msg = cursor.getString(cursor.getColumnIndex(Sms.BODY));

                TextView primary = view.findViewById(SpamProtectionIds.ch_identifier);
                TextView secondary = view.findViewById(SpamProtectionIds.ch_number);
                secondary.setText(msg);

                String tstamp = cursor.getString(cursor.getColumnIndex(Sms.DATE));
                TextView secondaryS = view.findViewById(SpamProtectionIds.ch_time);
                // DATE is parsed from text to milliseconds; today's messages show just a short
                // time, older ones just a short date.
                secondaryS.setText(DateUtils.formatSameDayTime(Long.valueOf(tstamp),
                        System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT));
                
                // Looked up for each bound row; a null result falls back to a grey person icon and
                // the raw address.
                Contact contact = Contact.getContact(context, address);
                
                ImageView typeIcon = view.findViewById(SpamProtectionIds.ch_image);

                if(contact != null) {
                    typeIcon.setImageDrawable(contact.getIcon(context));
                    primary.setText(contact.getRepresentationString(context));
                } else {
                    typeIcon.setImageResource(SpamProtectionDrawables.ic_person_grey_48dp);
                    primary.setText(address);
                }
            }
        };
        
        return adapter;
    }

    static Cursor queryInbox(Context context) {
        // The loader is used only to run the query, synchronously on the calling thread, and its
        // cursor goes straight to the adapter.
        Uri inbox = Uri.parse("content://sms/inbox");
        CursorLoader loader = new CursorLoader(context, inbox, columns, null, null, null);
        return loader.loadInBackground();
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        CursorAdapter adapter = (CursorAdapter)l.getAdapter();
        Cursor entry = adapter.getCursor();

        // The tapped list position indexes the same row of the adapter's cursor.
        entry.moveToPosition(position);
        String address = entry.getString(entry.getColumnIndex(Sms.ADDRESS));
        
        // The result is written into the hosting activity's intent under "smsh_result". It holds
        // the found contact, or a PhoneNumber with the bare address when lookup returns
        // null.
        Intent intent = getActivity().getIntent();
        Contact contact = Contact.getContact(getActivity().getApplicationContext(), address);
        
        if (contact != null) {
            intent.putExtra("smsh_result", contact);
        }
        else {
            intent.putExtra("smsh_result", new PhoneNumber(address));
        }
        
        // The result intent is the activity's own launching intent, so its original extras go back
        // along with smsh_result.
        getActivity().setResult(Activity.RESULT_OK, intent);
        
        entry.close();
        getActivity().finish();
    }
}
