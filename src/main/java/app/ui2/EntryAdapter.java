/*
 * Shows database entries in a list, one row per entry with its icon, title, formatted username and
 * last-modified date and time. getView inflates a row only when no recycled view is given, and
 * caches the row's child views in a ViewHolder stored as the view's tag. It then fills every field
 * on each call, so a reused row never keeps the previous entry's content.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.keepasseditor.Drawables;
import com.dalvavio.keepasseditor.LayoutIds;
import com.dalvavio.keepasseditor.StringIds;
import com.dalvavio.keepasseditor.ViewIds;

import de.slackspace.openkeepass.domain.Entry;

import java.util.Calendar;
import java.util.List;

public class EntryAdapter extends ArrayAdapter<Entry>
{
	public EntryAdapter(final Context context, final List<Entry> entryList)
	{
		super(context, LayoutIds.entry_list_item, entryList);
	}

	@Override
	public View getView(final int position, final View oldView, final ViewGroup parent)
	{
		ViewHolder viewHolder;
		View newView = oldView;

		// A recycled view always carries the ViewHolder set below, because every view this adapter
		// creates gets one before it is returned.
		if (newView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(getContext());
			newView = inflater.inflate(LayoutIds.entry_list_item, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.icon = newView.findViewById(ViewIds.entry_icon);
			viewHolder.title = newView.findViewById(ViewIds.entry_title);
			viewHolder.subtitle = newView.findViewById(ViewIds.entry_subtitle);
			viewHolder.date = newView.findViewById(ViewIds.entry_date);

			newView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) newView.getTag();
		}

		Entry entry = getItem(position);
		Resources resources = getContext().getResources();

		String title = "";
		String subtitle = "";
		String date = "";
		String time = "";
		Bitmap bm = null;

		// A null item leaves all texts empty and shows the default icon. An entry without a
		// username, icon or modification time likewise falls back field by field.
		if (entry != null)
		{
			title = entry.getTitle();

			if (entry.getUsername() != null && !entry.getUsername().isEmpty())
			{
				subtitle = String.format(resources.getString(StringIds.username_format),
					entry.getUsername());
			}

			byte[] iconData = entry.getIconData();

			if (iconData != null)
			{
				// decodeByteArray returns null for data it cannot decode, and that case also shows
				// the default icon.
				bm = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
			}

			if (entry.getTimes() != null && entry.getTimes().getLastModificationTime() != null)
			{
				Calendar cal = entry.getTimes().getLastModificationTime();

				String dateFormat = DateFormat.getDateFormat(getContext()).format(cal.getTime());
				String timeFormat = DateFormat.getTimeFormat(getContext()).format(cal.getTime());

				date = dateFormat;
				time = timeFormat;
			}
		}

		viewHolder.title.setText(title);
		viewHolder.subtitle.setText(subtitle);
		// With no modification time, this renders as a single space.
		viewHolder.date.setText(String.format("%s %s", date, time));

		if (bm != null)
		{
			viewHolder.icon.setImageBitmap(bm);
		}
		else
		{
			// Setting the default explicitly replaces any bitmap left on a recycled row.
			viewHolder.icon.setImageResource(Drawables.default_entry_icon);
		}

		return newView;
	}

	static class ViewHolder
	{
		ImageView icon;
		TextView title;
		TextView subtitle;
		TextView date;
	}
}
