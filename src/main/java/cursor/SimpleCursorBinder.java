package cursor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter that binds the columns of a Cursor to TextViews or ImageViews of the
 * inflated item layout.
 */
public class SimpleCursorBinder extends InflatingCursorAdapter {

	protected int[] viewIds;
	protected int[] columnIndices;
	String[] fromColumns;
	private ViewBinder viewBinder;
	/**
	 * Private and never assigned in this class, so it stays -1 and convertToString always defers
	 * to super.
	 */
	private int stringConversionColumn = -1;

	/**
	 * Constructor <br>
	 * 
	 * @param context
	 *            The context where the ListView associated with this
	 *            adapter is running
	 * @param layout
	 *            resource identifier of a layout file that defines the views
	 *            for this list item. The layout file should include at least
	 *            those named views defined in "to"
	 * @param c
	 *            The database cursor. Can be null if the cursor does not exist
	 *            yet.
	 * @param from
	 *            A list of column names representing the data to bind to the UI
	 * @param to
	 *            The views that should display column in the "from" parameter.
	 *            The first N views in this list are given the values of the
	 *            first N columns in the from parameter.
	 * @param flags
	 *            Flags used to determine the behavior of the adapter.
	 */
	public SimpleCursorBinder(Context context, 
			int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, flags);
		this.viewIds = to;
		this.fromColumns = from;
		// Throws IllegalArgumentException if the cursor lacks any column named in from.
		findColumns(c, from);
	}

	/**
	 * Scans the cursor to determine the indices of all columns from the given
	 * array.
	 * 
	 * @param cursor
	 *            The cursor to scan.
	 * @param from
	 *            An array of column names.
	 */
	private void findColumns(Cursor cursor, String[] from) {
		if (cursor != null) {

			int count = from.length;
			// The old array is reused when the column count is unchanged.
			if (columnIndices == null || columnIndices.length != count) {
				columnIndices = new int[count];
			}

			// throws for a column that can't be found
			for (int i = 0; i < count; i++) {
				columnIndices[i] = cursor.getColumnIndexOrThrow(from[i]);
			}
		} else {
			// There are no indices until a non-null cursor arrives through swapCursor.
			columnIndices = null;
		}
	}

	/**
	 * Create a string representation of the cursor.
	 */
	@Override
	public CharSequence convertToString(Cursor cursor) {
		return (stringConversionColumn > -1) ? cursor
				.getString(stringConversionColumn) : super
				.convertToString(cursor);
	}

	/**
	 * Binds all of the views passed into the "to" parameter of the
	 * constructor with their corresponding cursor columns as specified in the
	 * "from" parameter.
	 * 
	 * If a {@link ViewBinder} is set, ViewBinder.setViewValue(View, Cursor,
	 * int) is invoked first. If it returns true, binding has occured. Otherwise
	 * the cursor text is set on a TextView or used as image for an ImageView.
	 * 
	 * <p>
	 * If no appropriate binding can be found, an {@link IllegalStateException}
	 * is thrown.
	 * 
	 * @param view
	 *            the ListView item (which is a view) that holds the view
	 *            components to bind the data to.
	 * @param context
	 *            the context the list is running in.
	 * @param cursor
	 *            the cursor iterating over the data containing the values to
	 *            bind to the view.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ViewBinder binder = viewBinder;
		final int[] ids = viewIds;
		// The loop runs over to, so from needs at least as many entries as to. Otherwise
		// columns[i] is out of bounds.
		final int count = ids.length;
		final int[] columns = columnIndices;

		for (int i = 0; i < count; i++) {
			// Ids missing from the inflated layout are skipped without error.
			final View v = view.findViewById(ids[i]);
			if (v != null) {
				boolean bound = false;

				if (binder != null) {
					// The binder receives the resolved column index, not the column name.
					bound = binder.setViewValue(v, cursor, columns[i]);
				}

				if (!bound) {
					String text = cursor.getString(columns[i]);
					if (text == null) {
						// A null column value is bound as an empty string, so the view is reset
						// rather than keeping a recycled value.
						text = "";
					}

					// Any TextView subclass, such as a Button, takes this branch before the
					// ImageView check.
					if (v instanceof TextView) {
						setViewText((TextView) v, text);
					} else if (v instanceof ImageView) {
						setViewImage((ImageView) v, text);
					} else {
						// Any other view type fails unless a ViewBinder handles it and returns
						// true.
						throw new IllegalStateException(v.getClass().getName()
								+ " is not a "
								+ " view that can be bounds by this"
								+ " SimpleCursorAdapter");
					}
				}
			}
		}
	}

	/**
	 * Switch the cursor and reset the columns to extract the item values from.
	 */
	@Override
	public Cursor swapCursor(Cursor cursor) {
		// Columns are resolved before the swap, so views bound after the swap use the new indices.
		// A cursor missing a column throws before super.swapCursor runs, and the old cursor stays
		// in place.
		findColumns(cursor, fromColumns);
		return super.swapCursor(cursor);
	}

	/**
	 * Sets the binder used by {@link #bindView(View, Context, Cursor)}. If no
	 * binder is set then the adapter will attempt to bind the views to the
	 * data itself.
	 * 
	 * @param viewBinder
	 *            The ViewBinder to be used.
	 */
	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	/**
	 * Interface that can be used to bind each view inside a layout that is
	 * inflated for each list item and also for each drop down item. Without
	 * this interface, the adapter will attempt to bind the data to the layout.
	 */
	public interface ViewBinder {
		/**
		 * Binds the value to the view.
		 * 
		 * @param view
		 *            is the view where the data should be bound.
		 * @param cursor
		 *            is the set of values you should bind to the view.
		 * @param columnIndex
		 *            is the index of the column in the cursor where the data
		 *            related to the view is.
		 * @return true if the data is bound to the view, and false otherwise.
		 */
		boolean setViewValue(View view, Cursor cursor, int columnIndex);
	}

	/**
	 * Called by bindView() to set the image for an ImageView.
	 * 
	 * By default, the value will be treated as an image resource. If the value
	 * cannot be used as an image resource, the value is used as an image URI.
	 * 
	 * @param v
	 *            ImageView to receive an image.
	 * @param value
	 *            the value retrieved from the cursor
	 */
	public void setViewImage(ImageView v, String value) {
		try {
			// A numeric value like "42" is used as a resource id. Anything that does not parse as
			// an int falls through to the URI branch.
			v.setImageResource(Integer.parseInt(value));
		} catch (NumberFormatException nfe) {
			v.setImageURI(Uri.parse(value));
		}
	}

	/**
	 * Called by bindView() to set the text for a TextView.
	 * 
	 * @param v
	 *            TextView to receive text.
	 * @param text
	 *            the text to be set for the TextView.
	 */
	public void setViewText(TextView v, String text) {
		v.setText(text);
	}

}
