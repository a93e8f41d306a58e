/*
 * Lists icon ids and shows each as an image decoded from the bytes IconCache returns for that id,
 * inflating a new row on every call without reusing convertView. When the cache has no bytes for
 * an id, the row falls back to ArrayAdapter's default view.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dalvavio.keepasseditor.LayoutIds;
import com.dalvavio.keepasseditor.ViewIds;

import java.util.List;

import icons.IconCache;

public class IconAdapter extends ArrayAdapter<Integer>
{
	private final List<Integer> icons;
	private final LayoutInflater inflater;

	public IconAdapter(final Context context, final List<Integer> icons)
	{
		super(context, LayoutIds.icon_list_item, icons);
		this.icons = icons;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int iconId = this.icons.get(position);

		byte[] b = IconCache.getIcon(iconId);

		if (b != null)
		{
			Bitmap bm = BitmapFactory.decodeByteArray(b, 0, b.length);

			View view = this.inflater.inflate(LayoutIds.icon_list_item, null);
			ImageView iconView = view.findViewById(ViewIds.icon_image);
			iconView.setImageBitmap(bm);
			return view;
		}
		else
		{
			// The inherited view uses the same row layout and displays the id in its text form.
			return super.getView(position, convertView, parent);
		}
	}
}
