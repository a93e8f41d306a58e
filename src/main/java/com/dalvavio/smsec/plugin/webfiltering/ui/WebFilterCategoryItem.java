/*
 * Builds a settings row for one filter category. On bind it shows the category's display name and
 * summary, asks WebFilterHelper2 for the category's current FilterMode, and shows that mode's
 * label and badge colour. A click opens a CategoryDialogFragment for this category, built from the
 * list fragment, unless the hosting activity is finishing. The row's own enabled flag is combined
 * with the caller's flag for every widget state it sets.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import settingsui.CategoryDialogFragment;
import settingsui.ListItem;
import androidx.core.content.ContextCompat;

import com.dalvavio.smsec.plugin.webfiltering.FilterMode;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterCategories;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterColors;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;

public class WebFilterCategoryItem implements ListItem {
    private final FragmentActivity activity;
    private final WebFilterCategories categories;
    private final boolean enabled;
    /**
     * The list fragment that is handed to CategoryDialogFragment.newInstance on click.
     */
    private Fragment fragment;

    public WebFilterCategoryItem(@NonNull FragmentActivity activity, WebFilterCategories categories, boolean enabled, @NonNull Fragment fragment) {
        this.activity = activity;
        this.categories = categories;
        this.enabled = enabled;
        this.fragment = fragment;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, boolean enabled) {
        WebFilterSettingsAdapter.ClickableViewHolder holder = (WebFilterSettingsAdapter.ClickableViewHolder) viewHolder;
        // The parameter shadows the field, so the item's flag is read through isEnabled(). For
        // example, item true and list false leaves every widget disabled.
        boolean isEnabled = isEnabled() && enabled;

        // Both values are string resource ids that are passed straight to setText.
        int subtitle = getCategories().getDisplayName();
        int title = getCategories().getSummary();
        // The mode is looked up on every bind, not cached, so any notifyDataSetChanged shows the
        // mode currently stored for the category.
        FilterMode filterMode = WebFilterHelper2.getCategoryMode(holder.itemView.getContext(), getCategories());
        int value = filterMode.getItemName();
        int color = filterMode.getColor();

        holder.title.setText(subtitle);
        holder.subtitle.setText(title);
        holder.root.setEnabled(isEnabled);
        holder.root.setFocusable(isEnabled);
        holder.title.setEnabled(isEnabled);
        holder.subtitle.setEnabled(isEnabled);

        // -1 means the mode has no label: the value text is cleared and the badge is left as it
        // was.
        if (value != -1) {
            holder.value.setText(value);
            holder.value.setEnabled(isEnabled);

            // The text colour is set explicitly as well as setEnabled, choosing the disabled or
            // enabled colour resource by the combined flag.
            if (!isEnabled) {
                holder.value.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), WebFilterColors.DISABLED_TEXT));
            } else {
                holder.value.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), WebFilterColors.ENABLED_TEXT));
            }

            // -1 means the mode has no badge colour, and the badge keeps whatever background the
            // reused holder already had.
            if (color != -1) {
                holder.badge.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), color));
            }
        } else {
            holder.value.setText("");
        }
    }

    public WebFilterCategories getCategories() {
        return categories;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onClick(@NonNull View v) {
        // The dialog is built from the list fragment stored in the field, not from this item, and
        // then given this row's category.
        CategoryDialogFragment fragment = CategoryDialogFragment.newInstance(this.fragment);
        fragment.setCategories(categories);

        // Nothing is shown while the activity is finishing, so no dialog is attached to an
        // activity that is going away.
        if (!this.activity.isFinishing()) {
            fragment.show(this.activity.getSupportFragmentManager());
        }
    }
}
