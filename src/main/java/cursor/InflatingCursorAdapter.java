package cursor;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An implementation of {@link BaseCursorAdapter} that inflates layouts for the
 * items and the dropdown items. Both use the same layout resource.
 */
public abstract class InflatingCursorAdapter extends BaseCursorAdapter {
	/**
	 * Obtained once from the constructor's context and reused for every row.
	 */
	private LayoutInflater inflater;
	private int layout;
	/**
	 * Always equal to layout: both constructors set it that way and nothing else in this class
	 * assigns it.
	 */
	private int dropdownLayout;

	/**
	 * @param context
	 *            The context where the ListView associated with this
	 *            ListAdapter is running
	 * @param layout
	 *            resource identifier of a layout file that defines the views
	 *            for this list item.
	 * @param c
	 *            The database cursor. Can be null if the cursor is not available
	 *            yet.
	 * @param autoRequery
	 *            passed on to the super class constructor.
	 */
	@Deprecated
	public InflatingCursorAdapter(Context context, 
			int layout, Cursor c, boolean autoRequery) {
		// autoRequery is not used here; it is only handed to BaseCursorAdapter.
		super(context, c, autoRequery);

		this.layout = layout;
		dropdownLayout = layout;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Constructor <br>
	 * 
	 * @param context
	 *            The context where the ListView associated with this
	 *            adapter is running
	 * @param layout
	 *            resource identifier of a layout file that defines the views
	 *            for this list item.
	 * @param c
	 *            The database cursor. Can be null if the cursor does not exist
	 *            yet.
	 * @param flags
	 *            Flags used to determine the behavior of the adapter.
	 */
	public InflatingCursorAdapter(Context context, 
			int layout, Cursor c, int flags) {
		super(context, c, flags);

		this.layout = layout;
		dropdownLayout = layout;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Inflates a new view for an item in the cursor.
	 * 
	 * @return The newly inflated view.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot must be false. The list view adds the row itself, and with true inflate
		// would return the parent instead of the new row. The parent is still passed so its layout
		// params apply.
		return inflater.inflate(layout, parent, false);
	}

	/**
	 * Inflate the dropdown view.
	 * 
	 * @return The newly inflated dropdown view.
	 */
	@Override
	public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
		// Same inflation rule as newView; uses dropdownLayout, which equals layout.
		return inflater.inflate(dropdownLayout, parent, false);
	}

}
