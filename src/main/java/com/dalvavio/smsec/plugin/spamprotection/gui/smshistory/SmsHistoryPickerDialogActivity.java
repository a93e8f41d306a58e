package com.dalvavio.smsec.plugin.spamprotection.gui.smshistory;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony.Sms;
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

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources.SpamProtectionDrawables;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources.SpamProtectionStrings;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.Contact;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.PhoneNumber;

/**
 * A ListActivity to select a number from the SMS inbox. The view uses a
 * {@link CursorLoader} on the inbox.
 * So make sure to request the correct permissions before launching this activity.
 *
 */
public class SmsHistoryPickerDialogActivity extends ListActivity {
    /**
     * Projection for the inbox query; CursorAdapter needs the _id column, while the rows read only
     * address, body and date.
     */
    private static final String[] columns = new String[] {
        Sms._ID,
        Sms.ADDRESS,
        Sms.PERSON,
        Sms.BODY,
        Sms.DATE,
        };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getListView().setSelector(SpamProtectionDrawables.dna_list_selector_holo_light);
        setTitle(SpamProtectionStrings.callhistorypicker_title);
        addEmptyView();

        setListAdapter(createAdapter(getApplicationContext()));
    }

    @Override
    protected void onDestroy() {
        ListAdapter adapter = getListAdapter();
        // The instanceof check also covers a null adapter, in which case nothing is released.
        if (adapter instanceof CursorAdapter) {
            // Closes the inbox cursor and unregisters the adapter's observers.
            ((CursorAdapter)adapter).changeCursor(null);
        }
        super.onDestroy();
    }
    
    /**
     * Inflates the empty-list layout, adds it beside the ListView in the same parent and registers
     * it as the empty view, so the ListView hides itself and shows this view whenever the adapter
     * has no rows, for example an inbox with no messages.
     */
    private void addEmptyView() {
        LayoutInflater inflater =
                (LayoutInflater)getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        View emptyListView =
            inflater.inflate(SpamProtectionResources.SpamProtectionLayouts.emptylistview, null);
        ((ViewGroup)getListView().getParent()).addView(emptyListView);
        getListView().setEmptyView(emptyListView);
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The list position is used directly as the row index of the adapter's cursor, so the
        // address comes from the same cursor that drew the row.
        CursorAdapter adapter = (CursorAdapter)l.getAdapter();
        Cursor entry = adapter.getCursor();

        entry.moveToPosition(position);
        String address = entry.getString(entry.getColumnIndex(Sms.ADDRESS));
        
        Intent intent = getIntent();
        // The result goes back in the launching intent under "smsh_result". It holds the found
        // contact, or a PhoneNumber with the bare address when lookup returns null.
        Contact contact = Contact.getContact(getApplicationContext(), address);
        
        if (contact != null) {
            intent.putExtra("smsh_result", contact);
        }
        else {
            intent.putExtra("smsh_result", new PhoneNumber(address));
        }
        
        // The launching intent is handed back as the result, so any extras it carried return to
        // the caller alongside smsh_result.
        setResult(Activity.RESULT_OK, intent);
        
        entry.close();
        finish();
    }

    /**
     * @param context
     * @return adapter for SMS inbox items
     */
    static ListAdapter createAdapter(Context context) {
        Cursor cursor = queryInbox(context);
        
        // The true argument makes the adapter requery its cursor when the inbox content changes.
        ListAdapter adapter = new CursorAdapter(context, cursor, true) {
            
            // Each row view is inflated from the call history item layout without a parent;
            // bindView fills it.
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                View address = inflater.inflate(
                        SpamProtectionResources.SpamProtectionLayouts.call_history_item, null);
                return address;
            }
            
            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                // The message body is shown in the ch_number view, below the sender in
                // ch_identifier.
                String address = cursor.getString(cursor.getColumnIndex(Sms.ADDRESS));
                String msg = cursor.getString(cursor.getColumnIndex(Sms.BODY));

                TextView primary = view.findViewById(
                        SpamProtectionResources.SpamProtectionIds.ch_identifier);
                TextView secondary = view.findViewById(
                        SpamProtectionResources.SpamProtectionIds.ch_number);
                secondary.setText(msg);

                String tstamp = cursor.getString(cursor.getColumnIndex(Sms.DATE));
                TextView secondaryS = view.findViewById(
                        SpamProtectionResources.SpamProtectionIds.ch_time);
                // DATE is read as text and parsed to milliseconds; formatSameDayTime shows only a
                // short time for a message from today and only a short date otherwise.
                secondaryS.setText(DateUtils.formatSameDayTime(Long.valueOf(tstamp),
                        System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT));
                
                // A contact lookup runs for every bound row; when it returns null the row falls
                // back to a grey person icon and the raw address.
                Contact contact = Contact.getContact(context, address);
                
                ImageView typeIcon = view.findViewById(
                        SpamProtectionResources.SpamProtectionIds.ch_image);

                if(contact != null) {
                    typeIcon.setImageDrawable(contact.getIcon(context));
                    primary.setText(contact.getRepresentationString(context));
                } else {
                    typeIcon.setImageResource(
                            SpamProtectionResources.SpamProtectionDrawables.ic_person_grey_48dp);
                    primary.setText(address);
                }
            }
        };
        
        return adapter;
    }

    /**
     * Runs the inbox query through the loader, synchronously on the calling thread, with no
     * selection or sort order, and hands the cursor to the adapter.
     */
    static Cursor queryInbox(Context context) {
        Uri inbox = Uri.parse("content://sms/inbox");
        CursorLoader loader = new CursorLoader(context, inbox, columns, null, null, null);
        return loader.loadInBackground();
    }
    
}
