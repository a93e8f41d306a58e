/*
 * Shows stored messages in a list with a checkbox on each row, lets the user mark rows and delete
 * them, and keeps the marks when the fragment is recreated. onStart runs LoadCursorTask. The task
 * builds a new adapter on the UI thread, then opens a database and queries it on a background
 * thread. When it finishes, it hands the cursor to the adapter and takes over that database,
 * closing the one it replaces. onStop detaches the cursor and closes the database. Each checkbox
 * carries its message id in its text colour: CursorViewBinder writes it there, and the checkbox
 * listener reads it back to update markedIds. Subclasses implement onMessagesLoaded and may
 * override onDeleteClicked.
 */
package com.dalvavio.mobile.msgbox.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.messagebox.MessageDatabase;
import com.dalvavio.smsec.core.resources.R;
import com.dalvavio.smsec.core.smsectrace.TraceLog;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class MessagesListFragmentBase extends ListFragment{
	private FragmentActivity activity; 
	private LinearLayout rootView;
	/**
	 * Database behind the adapter's current cursor. It stays open while that cursor is shown and
	 * is closed in onStop, or when a newer load replaces it.
	 */
	private MessageDatabase messageStore = null;
	private SimpleCursorAdapter cursorAdapter;
	private Button deleteButton;
	/**
	 * Message ids marked for deletion. The row binder, the checkbox listener and the delete
	 * listener all read or change this list.
	 */
	private ArrayList<Integer> markedIds = new ArrayList<Integer>(); 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = super.getActivity();

		rootView = (LinearLayout) inflater.inflate(R.layout.list_messages, container, false);
		deleteButton = (Button)rootView.findViewById(R.id.delete);
		deleteButton.setOnClickListener(deleteClickListener);
		
		if (savedInstanceState != null) {
			// Restores the marks written by onSaveInstanceState under the same key.
			markedIds= savedInstanceState.getIntegerArrayList("MarkedForDelete");
		}
		
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The list is reloaded on every start because onStop releases both the cursor and the
		// database.
		new LoadCursorTask().execute();
	}

	@Override
	public void onStop() {
		super.onStop();

		// Detaches the cursor before the database that produced it is closed.
		cursorAdapter.changeCursor(null);

		if(messageStore != null) {
			messageStore.close();
			messageStore = null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the marks keeps ticked rows ticked after the fragment is recreated.
		outState.putIntegerArrayList("MarkedForDelete", markedIds);
	}

	public abstract void onMessagesLoaded();
	public void onDeleteClicked(View view) {}

	/**
	 * Deletes each marked id through a short-lived database of its own, then clears the marks and
	 * hides the button. It then reloads the list so the deleted rows disappear, and finally
	 * notifies the subclass.
	 */
	View.OnClickListener deleteClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			MessageDatabase ms = new MessageDatabase(activity);
			for (Iterator iterator = markedIds.iterator(); iterator.hasNext();) {
				Integer idToDelete = (Integer) iterator.next();				
				ms.deleteMessage(idToDelete);				
			}
			ms.close();
			markedIds.clear();			
			deleteButton.setVisibility(View.GONE);
			new LoadCursorTask().execute();
			onDeleteClicked(v);
			
		}
	};

	/**
	 * Reads the message id from the checkbox's text colour. Unticking removes the first matching
	 * entry, and ticking appends the id. The button shows only while at least one id is marked.
	 * For example, ticking id 7 gives [7] and shows the button; unticking it gives [] and hides
	 * it.
	 */
	View.OnClickListener checkboxClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View ll) {
			CheckBox cbox = (CheckBox)ll;			
			if (!cbox.isChecked()) {
				for (Iterator iterator = markedIds.iterator(); iterator.hasNext();) {
					Integer integer = (Integer) iterator.next();
					if (integer.equals(cbox.getCurrentTextColor())) {
						// Removing from the list inside the iterator loop only works because the
						// loop breaks right after. Iterating on would throw
						// ConcurrentModificationException.
						markedIds.remove(integer);
						break;
					}
				}
				
			}
			else
			{				
				markedIds.add(cbox.getCurrentTextColor());
			}
			if (markedIds.size() > 0) {
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				deleteButton.setVisibility(View.GONE);
			}			
		}
	};
	
	/**
	 * This task loads all messages from the database into a cursor. When it's done,
	 * the fragment will be notified using onMessagesLoaded().
	 */
	public class LoadCursorTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Both fields are filled on the background thread and read in onLoadComplete on the UI
		 * thread.
		 */
		private Cursor cursor = null;
		private MessageDatabase messageStore = null;

		@Override
		protected Void doInBackground(Void... params) {
			return loadCursor(params);
		}

		@Override
		protected void onPostExecute(Void o) {
			onLoadComplete(o);
		}

		/**
		 * Runs on the UI thread. If the query returned a cursor, it goes into the adapter, and
		 * this task's database replaces and closes the fragment's previous one. Button visibility
		 * is brought back in line with the marks, and the subclass is notified even when no cursor
		 * came back.
		 */
		protected void onLoadComplete(Void o) {
			super.onPostExecute(o);
			
			if(cursor != null) {
				cursorAdapter.changeCursor(cursor);
				if(MessagesListFragmentBase.this.messageStore != null) {
					MessagesListFragmentBase.this.messageStore.close();
				}
				MessagesListFragmentBase.this.messageStore = messageStore;
			}
			if (markedIds.size() > 0) {
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
			MessagesListFragmentBase.this.onMessagesLoaded();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// If the fragment is not attached, no adapter is created here, but the background
			// query still runs.
			if(!isAdded()) return;
			
			// Columns pair with controls by position: _id with the checkbox, date with the date
			// text, body with the body text.
			String[] columns = new String[] { "_id", "date", "body" };
            
			int[] controls = new int[] {R.id.checkbox, R.id.date, R.id.body }; 

			// The adapter starts with no cursor, and onLoadComplete supplies one later. Flag 0
			// asks for no automatic requery or content observer.
			cursorAdapter = new SimpleCursorAdapter(activity, R.layout.li_message, null, columns, controls, 0);
			cursorAdapter.setViewBinder(new CursorViewBinder());

			setListAdapter(cursorAdapter);
		}

		protected Void loadCursor(Void... params) {
			// Runs on the background thread. The database opened here passes to the fragment in
			// onLoadComplete.
			messageStore = new MessageDatabase(activity);
			cursor = messageStore.getMessages();

			return null;
		}
	}

	/**
	 * This class binds the date column to a localized formatted date
	 * and the id column to a checkbox marking the message for deletion.
	 */
	public class CursorViewBinder implements SimpleCursorAdapter.ViewBinder {
		
		
		
		/**
		 * Returns true for the checkbox and date views, which are bound here. Any other view
		 * returns false, so the adapter binds the body text its default way.
		 */
		@Override public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			String value;
			if(view.getId() != R.id.date) {
				if (view.getId()==R.id.checkbox){
					int currVal =	cursor.getInt(columnIndex);
					// The _id value is stored as the checkbox text colour so the listener can get
					// it back from the view alone. The box is unticked first because a reused row
					// view may still hold an earlier state.
					view.setOnClickListener(checkboxClickListener);					
					((CheckBox) view).setChecked(false);
					((CheckBox) view).setTextColor(currVal);
					// A box is ticked only if its id is in markedIds, so marks survive scrolling
					// and reloads.
					for (Iterator iterator = markedIds.iterator(); iterator.hasNext();) {
						Integer integer = (Integer) iterator.next();
						if (integer.equals(currVal)) {
							TraceLog.log("UI", "Checking Id"+currVal);
							((CheckBox) view).setChecked(true);
							break;
						}
					}
					return true;
				}
				return false;
			}

			value = cursor.getString(columnIndex);

			// formatDateTime needs milliseconds!
			try {
				// The date column holds milliseconds as text. If parsing or formatting fails, the
				// exception is logged and the raw string is shown.
				long millis = Long.parseLong(value);
				value = DateUtils.formatDateTime(activity, millis, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
			} catch (Exception e) {
				TraceLog.logException("UI", "failed to convert date! ", e);
			}
			
			((TextView) view).setText(value);

			return true;
		}
	}
}
