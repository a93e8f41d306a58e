/*
 * Builds the rows of the URL list screen for a RecyclerView. populateItems rebuilds the rows in
 * items from storedItems, which holds the user-ignored URLs loaded from DataStore on a background
 * task and merged per URL. When a policy is present, it also adds the whitelist read from
 * preferences. WhiteListFragment passes its selection in through setSelection and later calls
 * removeSelectedUrls. That call drops the chosen rows from storedItems at once and deletes them
 * from DataStore in a posted runnable. Header rows are also described to AttestationItemDecoration
 * through isSelectable, getHeaderLayoutId and bindHeader.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui.whiteblacklist;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterColors;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterLayouts;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterStrings2;
import com.dalvavio.smsec.plugin.webfiltering.ui.HeaderItem;
import com.dalvavio.smsec.plugin.webfiltering.ui.WebFilterSettingsAdapter;

import settingsui.ListItem;
import lists.EmptyItem;
import decoration.AttestationItemDecoration;
import logging.TraceLog;

import java.util.ArrayList;
import java.util.List;

public class WhiteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AttestationItemDecoration.ItemSelectionCallback {

    /**
     * Merged ignore-list rows, one per URL; filled only in LoadUrlsTask.onProgressUpdate and
     * shrunk by removeSelectedUrls.
     */
    private List<CategoryListItem> storedItems = new ArrayList<>();

    /**
     * Holds the list that setSelection receives, not a copy, so later changes the fragment makes
     * to that list are visible here.
     */
    private List<ListItem> selection = new ArrayList<>();

    /**
     * The rows currently shown. A row's index is both its adapter position and, through getItemId,
     * its stable id.
     */
    protected final List<ListItem> items = new ArrayList<>();

    private final boolean policyEnabled;

    protected final Context context;

    WhiteListAdapter(Context context, boolean isPolicySet) {
        policyEnabled = isPolicySet;
        this.context = context;
        // The task runs before populateItems, but its results arrive later through the main
        // thread, so this first pass can show the empty placeholder until onProgressUpdate
        // rebuilds the rows.
        loadItemsAsync();
        populateItems();
        // Stable ids are row positions (getItemId), so a row's id changes whenever rows above it
        // are added or removed.
        this.setHasStableIds(true);
    }

    private View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TraceLog.logDebugWithTag("WhiteListAdapter", "onCreateViewHolder type: " + viewType);

        // View types: 0 is a category row, 1 a header, 2 a URL row and 3 an extra row; any other
        // value falls back to a header holder.
        switch(viewType) {
            case 0:
                return new CategoryViewHolder(
                        inflateView(parent, WebFilterLayouts.categoryLayoutId));
            case 1:
                return new WebFilterSettingsAdapter.TitleViewHolder(
                        inflateView(parent, WebFilterLayouts.headerLayoutId));
            case 2:
                return new UrlViewHolder(inflateView(parent, WebFilterLayouts.urlLayoutId));
            case 3:
                return new ExtraViewHolder(inflateView(parent, WebFilterLayouts.extraLayoutId));
            default:
                return new WebFilterSettingsAdapter.TitleViewHolder(
                        inflateView(parent, WebFilterLayouts.headerLayoutId));
        }
    }

    /**
     * Only CategoryListItem entries of the selection are removed; whitelist UrlListItem rows come
     * from preferences and are left alone.
     */
    public void removeSelectedUrls() {
        final ArrayList<String> urls = new ArrayList<>();
        for (ListItem item : selection) {
            if (item instanceof CategoryListItem) {
                urls.add(((CategoryListItem) item).getUrl());
                // remove matches by CategoryListItem.equals, so it drops the stored entry with the
                // same URL.
                storedItems.remove(item);
            }
        }
        // new Handler() binds to the calling thread's Looper, so the deletes run later on that
        // thread, while the rows below are rebuilt without waiting for them.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                for (final String url : urls) {
                    DataStore.getInstance(context).deleteUrlIgnore(url);
                }
            }
        });
        populateItems();
        notifyDataSetChanged();
    }

    ListItem getItem(int position) {
        // position must lie within items, or List.get throws IndexOutOfBoundsException.
        return items.get(position);
    }

    /**
     * Overridable so a subclass can skip the database load; the constructor calls it before any
     * subclass constructor body runs.
     */
    protected void loadItemsAsync() {
        new LoadUrlsTask().execute();
    }

    /**
     * Row order is the user-list header, then the stored items or an empty placeholder. With a
     * policy, the whitelist header follows, then its URLs or a placeholder. Example: two stored
     * URLs plus a policy with one whitelisted URL give 1 + 2 + 1 + 1 = 5 rows.
     */
    public void populateItems() {
        items.clear();

        items.add(new HeaderItem(WebFilterStrings2.userListHeaderStringId,
                1, WebFilterLayouts.headerLayoutId));

        if (storedItems.isEmpty()) {
            items.add(new EmptyItem());
        } else {
            items.addAll(storedItems);
        }

        if (policyEnabled) {
            items.add(new HeaderItem(WebFilterStrings2.whitelistHeaderStringId,
                    1, WebFilterLayouts.headerLayoutId));

            List<String> entries = WebFilterHelper2.getListItems(context, SmSecPreferences.Preferences.PREF_WEBFILTERING_WHITELIST);

            if (entries.isEmpty()) {
                items.add(new EmptyItem());
            } else {
                for (String url : entries) {
                    items.add(new UrlListItem(url));
                }
            }
        }
    }

    private class LoadUrlsTask extends AsyncTask<Void, CategoryListItem, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // This local list shadows the adapter's items field. It gets one CategoryListItem per
            // database row, so a URL stored under two categories yields two entries here.
            final ArrayList<CategoryListItem> items = new ArrayList<>();

            // try-with-resources closes the cursor even when reading throws.
            try (Cursor cursor = DataStore.getInstance(context).getUrlIgnoreList()) {
                int contentIndex = cursor.getColumnIndex(DataStore.TableColumn.URL.toString());
                int categoryIndex = cursor.getColumnIndex(DataStore.TableColumn.CATEGORY.toString());

                while (cursor.moveToNext()) {
                    String url = cursor.getString(contentIndex);
                    int category = cursor.getInt(categoryIndex);
                    items.add(new CategoryListItem(url, category, true));
                }
            }

            if (!items.isEmpty()) {
                // All rows are published in one batch, so onProgressUpdate runs once, on the main
                // thread, where storedItems is changed and the rows are rebuilt.
                this.publishProgress(items.toArray(new CategoryListItem[items.size()]));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(CategoryListItem... values) {
            for (CategoryListItem item : values) {
                // indexOf matches by URL only, so a later row for a known URL adds its category to
                // the existing item. Example: rows (u, 3) and (u, 7) end as one item for u with
                // categoryIds [3, 7].
                int index = storedItems.indexOf(item);
                if (index == -1) {
                    storedItems.add(item);
                } else {
                    storedItems.get(index).categoryIds.addAll(item.categoryIds);
                }
            }

            populateItems();
            notifyDataSetChanged();
        }
    }

    public void setSelection(List<ListItem> selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelectable(int position) {
        // Header rows (view type 1) are reported to the decoration; positions outside items return
        // false instead of throwing.
        return position >= 0 && position < items.size()
                && items.get(position).getViewType() == 1;
    }

    @Override
    public int getHeaderLayoutId(int position) {
        return WebFilterLayouts.headerLayoutId;
    }

    @Override
    public void bindHeader(View view, int position) {
        ListItem listItem = items.get(position);
        // Only header rows get a title; other positions leave the view as inflated.
        if (listItem instanceof HeaderItem) {
            HeaderItem headerItem = (HeaderItem) listItem;
            new WebFilterSettingsAdapter.TitleViewHolder(view).bindTitle(
                    context.getString(headerItem.getTextResId()));
        }
    }

    @Override
    public int getSpanSize(int position) {
        return AttestationItemDecoration.ItemSelectionCallback.ItemSpanDefaults.getSpanSize(this, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = getItem(position);
        if (item ==  null) {
            return;
        }

        // The item binds its own fields first, and the item-view background set below then
        // reflects the selection.
        item.bindViewHolder(holder, true);

        // Only category rows (type 0) are highlighted, matching the rows the fragment lets the
        // user select. Every other row gets the normal colour, which also resets a recycled view
        // that was highlighted before.
        if (item.getViewType() == 0 && selection.contains(items.get(position))) {
            holder.itemView
                    .setBackgroundColor(
                            ContextCompat.getColor(context, WebFilterColors.selectedColorId));
        } else {
            holder.itemView
                    .setBackgroundColor(
                            ContextCompat.getColor(context, WebFilterColors.normalColorId));
        }
    }

    /**
     * Holder for view type 0; CategoryListItem.bindViewHolder casts to it.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder implements
            DividerItemDecoration.DividerItem {

        CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for view type 2; UrlListItem.bindViewHolder casts to it.
     */
    static class UrlViewHolder extends RecyclerView.ViewHolder implements
            DividerItemDecoration.DividerItem {

        UrlViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ExtraViewHolder extends RecyclerView.ViewHolder implements
            DividerItemDecoration.DividerItem {

        ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }
}
