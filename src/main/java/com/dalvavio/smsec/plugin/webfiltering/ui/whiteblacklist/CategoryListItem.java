/*
 * Represents one user-ignored URL together with every category it was stored under. Equality and
 * hashing use the URL alone, so WhiteListAdapter's loader can merge several database rows for the
 * same URL into one item by appending to categoryIds. bindViewHolder puts the URL in the title and
 * a lower-cased, comma-separated category label in the detail line. The row itself is not
 * clickable; selection is handled by WhiteListFragment.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui.whiteblacklist;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.plugin.webfiltering.WebFilterCategories;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterColors;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIds;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterStrings2;

import settingsui.ListItem;

import java.util.ArrayList;

public class CategoryListItem implements ListItem {

    private int backgroundColor = WebFilterColors.defaultColorId;

    private boolean enabled;

    private final String url;

    /**
     * Package-visible and mutable so the loader can append the categories of later rows with the
     * same URL; duplicate ids are not filtered out.
     */
    final ArrayList<Integer> categoryIds = new ArrayList<>();

    CategoryListItem(String url, int category, boolean enabled) {
        this.url = url;
        this.enabled = enabled;
        categoryIds.add(category);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int getViewType() {
        // Type 0 makes WhiteListAdapter create a CategoryViewHolder, and it is the only type
        // WhiteListFragment lets the user select.
        return 0;
    }

    @Override
    public void onClick(View itemView) {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, boolean isHeaderLocation) {
        // The holder must be the CategoryViewHolder created for view type 0; any other holder
        // makes this cast throw ClassCastException.
        final WhiteListAdapter.CategoryViewHolder categoryViewHolder = (WhiteListAdapter.CategoryViewHolder) holder;
        ((TextView) categoryViewHolder.itemView.findViewById(
                WebFilterIds.titleViewId)).setText(url);

        ((TextView) categoryViewHolder.itemView.findViewById(
                WebFilterIds.detailViewId)).setText(
                buildCategoryLabel(categoryViewHolder));
        // enabled comes from the constructor, and the loader in WhiteListAdapter passes true.
        categoryViewHolder.itemView.setEnabled(enabled);
        categoryViewHolder.itemView.setFocusable(enabled);

        // backgroundColor keeps its default, since nothing in this class reassigns it.
        categoryViewHolder.itemView.findViewById(WebFilterIds.backgroundViewId).setBackgroundColor(
                ContextCompat.getColor(categoryViewHolder.itemView.getContext(), backgroundColor));
    }

    /**
     * The malicious category id shows the all-categories string, other ids are mapped through
     * WebFilterCategories, and ids with no mapping are dropped. Example: if the first and third
     * ids display as A and B and the second maps to null, the loop appends "A", then ", " which it
     * trims back, then ", B", giving "a, b".
     */
    String buildCategoryLabel(final RecyclerView.ViewHolder viewHolder) {
        final StringBuilder stringBuilder = new StringBuilder();
        boolean isFirst = true;
        for (final Integer id : categoryIds) {
            if (!isFirst) {
                stringBuilder.append(", ");
            }

            if (id == WebFilterHelper2.maliciousCategory) {
                stringBuilder.append(viewHolder.itemView.getResources().getString(
                        WebFilterStrings2.allCategoriesStringId));
            } else {
                final WebFilterCategories category =
                        WebFilterCategories.sxlCategory2Category(id);
                if (category == null) {
                    if (!isFirst) {
                        // Removes the separator appended above, since this id adds no name.
                        // isFirst stays unchanged, so the next name gets exactly one separator,
                        // and an unknown first id adds nothing at all.
                        stringBuilder.setLength(stringBuilder.length() - ", ".length());
                    }
                    continue;
                }
                stringBuilder.append(
                        viewHolder.itemView.getResources().getString(category.getDisplayName()));
            }
            isFirst = false;
        }
        // toLowerCase() without arguments uses the default locale.
        return stringBuilder.toString().toLowerCase();
    }

    @Override
    public boolean equals(Object o) {
        // Only the URL is compared, so items with different categories still count as equal; the
        // loader's indexOf and the adapter's selection checks rely on this.
        if (o != null && o instanceof CategoryListItem){
            return url.equals(((CategoryListItem)o).url);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
