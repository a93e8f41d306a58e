package lists;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.R;

import settingsui.ListItem;

/**
 * Placeholder row (view type 3) of a URL list that has no entries.
 */
public class EmptyItem implements ListItem {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, boolean enabled) {
        TextView title = holder.itemView.findViewById(R.id.wf_title);
        if (title != null) {
            title.setText(R.string.wf_list_empty);
        }
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
