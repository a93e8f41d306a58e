/*
 * Shows the call log, without outgoing calls and two special number values, and returns the chosen
 * caller to the activity that started it. The adapter sits on a cursor loaded when the screen is
 * created. Each row shows the name or number, a short time or date, and a contact photo, and the
 * adapter caches contact lookups. A tap puts either the matching Contact or a plain PhoneNumber
 * under "ch_result" into the launching intent, sets RESULT_OK and finishes. onDestroy releases the
 * cursor.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.callhistory;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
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

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.Contact;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.PhoneNumber;

import java.text.DateFormat;
import java.util.HashMap;

public class CallHistoryPickerDialogActivity extends ListActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(SpamProtectionResources.string.callhistorypicker_title);
		setupEmptyView();
		setListAdapter(createAdapter(getApplicationContext()));
	}

	private void setupEmptyView() {
		// Set a view that is shown while the list has no entries
		final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View emptyView = inflater.inflate(SpamProtectionResources.layout.emptylistview, null);
		((ViewGroup) getListView().getParent()).addView(emptyView);
		getListView().setEmptyView(emptyView);
	}

	static ListAdapter createAdapter(final Context context) {
		// The third argument turns on auto-requery, so the adapter reloads when the call log
		// content changes.
		final CursorAdapter ca = new CursorAdapter(context, queryCallLog(context), true) {
			// Keyed by phone number and kept as long as the adapter; numbers with no matching
			// contact are never stored, so they are looked up again on each bind.
			private final HashMap<String, Contact> contactCache = new HashMap<String, Contact>();

			@Override
			public View newView(final Context context, final Cursor cursor, final ViewGroup viewGrp) {
				final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View view = inflater.inflate(SpamProtectionResources.layout.call_history_item, null);
				return view;
			}

			@Override
			public void bindView(final View view, final Context context, final Cursor cursor) {
				// "name" and "number" are the column names of Calls.CACHED_NAME and Calls.NUMBER
				// requested in queryCallLog.
				final String name = cursor.getString(cursor.getColumnIndex("name"));
				final String number = cursor.getString(cursor.getColumnIndex("number"));

				TextView nameTv = view.findViewById(SpamProtectionResources.id.ch_identifier);
				TextView numberTv = view.findViewById(SpamProtectionResources.id.ch_number);
				
				// The number a recycled row showed before; it is compared with the new number to
				// skip redundant setText calls and icon reloads.
				String viewNumber = numberTv.getText().toString();
				if (!number.equals(viewNumber)) {
					numberTv.setText(number);
				}
				final long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
				TextView dateTv = ((TextView) view.findViewById(SpamProtectionResources.id.ch_time));
				// Shows only the time for calls from today and only the date for older ones.
				final CharSequence dateCharsequence = DateUtils.formatSameDayTime(date, System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT);
				if (!dateTv.getText().equals(dateCharsequence)) {
					dateTv.setText(dateCharsequence);
				}

				Contact c = null;
				if (!contactCache.containsKey(number)) {
					c = Contact.getContact(context, number);
					if (c != null) {
						c.getIcon(context);
						contactCache.put(number, c);
					}
				} else {
					c = contactCache.get(number);
				}
				ImageView image = view.findViewById(SpamProtectionResources.id.ch_image);
				if (c != null) {
					// The icon is replaced only when the row's number changed, so a recycled row
					// that already shows this number keeps its image.
					if (!number.equals(viewNumber)) {
						image.setImageDrawable(c.getIcon(context));
					}
				} else {
					image.setImageResource(SpamProtectionResources.drawable.ic_person_grey_48dp);
				}
				// Rows with no cached name show the number in the name field instead.
				if (name != null) {
					if (!nameTv.getText().equals(name)) {
						nameTv.setText(name);
					}
				} else {
					if (!nameTv.getText().equals(number)) {
						nameTv.setText(number);
					}
				}
			}

		};
		return ca;
	}

	@SuppressWarnings("deprecation")
	private static Cursor queryCallLog(final Context context) {
		// CursorAdapter needs the _ID column; the other three feed bindView.
		final String[] dataField = { Calls._ID, Calls.CACHED_NAME, Calls.NUMBER, Calls.DATE };
		final String[] selectionArgs= {String.valueOf(Calls.OUTGOING_TYPE)};
		// Outgoing calls are excluded through the bound argument. loadInBackground is called
		// directly, so the query runs on the calling thread.
		final CursorLoader cl = new CursorLoader(context, Calls.CONTENT_URI, dataField, Calls.TYPE + " !=? AND number != -2 AND number != -1", selectionArgs, Calls.DEFAULT_SORT_ORDER);
		return cl.loadInBackground();
	}

	@Override
	protected void onListItemClick(final ListView lv, final View v, final int position, final long id) {
		super.onListItemClick(lv, v, position, id);

		final CursorAdapter ca = (CursorAdapter) lv.getAdapter();
		final Cursor c = ca.getCursor();
		// The shared adapter cursor is moved to the tapped row before its number is read.
		c.moveToPosition(position);

		final String pNumber = c.getString(c.getColumnIndex("number"));
		// The launching intent is reused as the result, so its original extras go back along with
		// "ch_result".
		final Intent i = getIntent();
		final Contact contact = Contact.getContact(getApplicationContext(), pNumber);
		if (contact != null) {
			i.putExtra("ch_result", contact);
		} else {
			i.putExtra("ch_result", new PhoneNumber(pNumber));
		}
		setResult(Activity.RESULT_OK, i);
		c.close();
		finish();
	}

	@Override
	protected void onDestroy() {
		final ListAdapter la = getListAdapter();
		// changeCursor(null) is reached only when the list still has a CursorAdapter.
		if (la instanceof CursorAdapter) {
			// Closes the call log cursor and drops its observers.
			((CursorAdapter) la).changeCursor(null);
		}
		super.onDestroy();
	}

}
