package settingsui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of a settings list: the adapter creates the view holder for its view type (a layout
 * id) and hands it back for binding; a click on the row goes to the item.
 */
public interface ListItem extends View.OnClickListener {

    void bindViewHolder(RecyclerView.ViewHolder holder, boolean enabled);

    int getViewType();

    boolean isEnabled();
}
