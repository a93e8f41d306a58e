package cursor;

import android.database.Cursor;
import android.widget.Filter;

/**
 * This class allows CursorAdapters to use a Cursor to do its constraint-based
 * filtering. In order to use this class, CursorAdapters must implement the
 * CursorFilterClient interface.
 */

class CursorFilter extends Filter {
	CursorFilterClient mClient;

	CursorFilter(CursorFilterClient client) {
		mClient = client;
	}

	@Override
	public CharSequence convertResultToString(Object resultValue) {
		// resultValue must be the Cursor stored by performFiltering.
		return mClient.convertToString((Cursor) resultValue);
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// Filter runs this on a worker thread, while publishResults runs on the UI thread.
		Cursor cursor = mClient.runQuery(constraint);

		FilterResults results = new FilterResults();
		if (cursor != null) {
			results.count = cursor.getCount();
			results.values = cursor;
		} else {
			// A null query result reports zero items and leaves the current cursor in place,
			// because of the check in publishResults.
			results.count = 0;
			results.values = null;
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		Cursor oldCursor = mClient.getCursor();

		// Skips swapping in a cursor that is already current.
		if (results.values != null && results.values != oldCursor) {
			mClient.changeCursor((Cursor) results.values);
		}
	}

	interface CursorFilterClient {
		CharSequence convertToString(Cursor cursor);

		Cursor getCursor();
		
		public Cursor runQuery(CharSequence constraint);
		
		void changeCursor(Cursor cursor);
	}
}
