package settingsui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap row of a settings list (view type 11): shows nothing and does not react.
 */
public class SpacerItem implements ListItem {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, boolean enabled) {
    }

    @Override
    public int getViewType() {
        return 11;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
