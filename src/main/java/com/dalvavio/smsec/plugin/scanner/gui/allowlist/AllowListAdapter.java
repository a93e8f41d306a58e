package com.dalvavio.smsec.plugin.scanner.gui.allowlist;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.scan2.RemoveFromListTask;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.plugin.scanner.LayoutIds2;
import com.dalvavio.smsec.plugin.scanner.ScannerResourceIds;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import logging.TraceLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

/**
 * Backs the allow list. With a scanner policy, the list also holds two section headers ("SMC" and
 * "USER"), one EmptyItem and one PlaceholderItem, kept in order by AllowListItemComparator. The
 * selection is stored as list positions, not as items.
 */
public class AllowListAdapter extends BaseAdapter implements ItemSelection {

    private final HashSet<Integer> selectedIds = new HashSet<>();
    private final List<ChangeListener> listeners = new ArrayList<>();
    private final Context context;
    private final List<AllowListItem> items;
    private final EmptyItem headerItem;
    private final PlaceholderItem footerItem;

    public AllowListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        headerItem = new EmptyItem();
        footerItem = new PlaceholderItem();
        loadItems(context);
    }

    /**
     * Restores a saved selection. These positions refer to the list at save time, and the app
     * items reload asynchronously afterwards.
     */
    public AllowListAdapter(Context context, int[] selectedIds) {
        this(context);
        for (int i : selectedIds) {
            this.selectedIds.add(i);
        }
    }

    private boolean hasDisabledAppItem() {
        for (AllowListItem item : items) {
            if (item instanceof AllowListAppItem && !item.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasEnabledAppItem() {
        for (AllowListItem item : items) {
            if (item instanceof AllowListAppItem && item.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    private View inflateItemView(Context context, int position) {
        LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inf.inflate(items.get(position).getLayoutId(), null);
    }

    /**
     * Headers are added synchronously. App entries arrive later, on the main thread, through
     * LoadItemsTask.onProgressUpdate.
     */
    private void loadItems(Context context) {
        final SmSecPreferences prefs = SmSecPreferences.getInstance(TraceLog.getContext());
        if (prefs.getBoolean(SmSecPreferences.Preferences.SCANNER_POLICY_PRESENT)) {
            items.add(new TextHeaderItem(ScannerResourceIds.managedSectionHeader, context, "SMC"));
            items.add(headerItem);
            items.add(new TextHeaderItem(ScannerResourceIds.userSectionHeader, context, "USER"));
            items.add(footerItem);
        }
        new LoadItemsTask().execute();
    }

    private void logRemovedItems(Context context, List<? extends AllowListItem> items) {
        for (AllowListItem item : items) {
            String msg;
            if (item instanceof AllowListAppItem) {
                msg = String.format(context.getResources().getString(ScannerResourceIds.logRemovedApp), ((AllowListAppItem) item).getLabel(), item.getPackageName());
            } else {
                msg = String.format(context.getResources().getString(ScannerResourceIds.logRemovedItem), item.getPackageName());
            }
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_QUARANTINE_REMOVED_ITEM_FOR_USER_LOG, msg);
        }
    }

    /**
     * Returning false makes the list ask isEnabled for each position, so individual entries can be
     * made non-clickable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public void clearSelection() {
        selectedIds.clear();
    }

    @Override
    public int count() {
        return selectedIds.size();
    }

    /**
     * The returned positions follow HashSet iteration order, not list order.
     */
    @Override
    public int[] getSelectedPositions() {
        int[] selected = new int[selectedIds.size()];
        int i = 0;
        for (Integer selectedId : selectedIds) {
            selected[i] = selectedId;
            i++;
        }
        return selected;
    }

    protected void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Entries leave the in-memory list at once, while RemoveFromListTask removes the stored
     * entries on the thread pool. The broadcast carries the removed package ids and is skipped for
     * cloud-only management. Listeners are notified even when nothing was removed.
     */
    public void removeItems(Context context, List<AllowListAppItem> itemsToRemove) {
        logRemovedItems(context, itemsToRemove);
        ArrayList<String> packages = new ArrayList<>();
        for (AllowListAppItem item : itemsToRemove) {
            packages.add(item.getPackageId());
            items.remove(item);
        }
        if (!packages.isEmpty()) {
            TaskPriorityThreadPoolExecutor.getInstance().submit(new RemoveFromListTask(packages));
            updateSpecialItems();
            if (!SmSecPreferences.getInstance(context).isCloudOnlyManaged()) {
                final Intent intent = new Intent("com.dalvavio.smsec.msg.allowListReset");
                intent.putExtra("allowApps", packages);
                ReceiverUtils.sendBroadcastToOwnPackage(this.context, intent);
            }
        }
        notifyChangeListeners();
    }

    /**
     * Removes every entry that reports isEnabled, but does not touch the store; the caller submits
     * the reset task. This broadcast carries no package list.
     */
    public void removeEnabledItems(Context context) {
        List<AllowListItem> removedItems = new ArrayList<>();
        boolean removed = false;
        ListIterator<AllowListItem> it = items.listIterator();
        while (it.hasNext()) {
            AllowListItem now = it.next();
            if (now.isEnabled()) {
                it.remove();
                removedItems.add(now);
                removed = true;
            }
        }
        logRemovedItems(context, removedItems);
        if (removed) {
            updateSpecialItems();
        }
        if (!SmSecPreferences.getInstance(context).isCloudOnlyManaged()) {
            final Intent intent = new Intent("com.dalvavio.smsec.msg.allowListReset");
            ReceiverUtils.sendBroadcastToOwnPackage(this.context, intent);
        }
        notifyChangeListeners();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are removed or re-sorted.
        return position;
    }

    /**
     * A new view is inflated on every call because items use different layouts while
     * getViewTypeCount reports one type. A recycled view could therefore have the wrong layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflateItemView(parent.getContext(), position);
        final AllowListItem item = items.get(position);
        item.bindView(view);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    protected void notifyChangeListeners() {
        for (ChangeListener listener : listeners) {
            listener.onDataChanged();
        }
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isEnabled();
    }

    public boolean hasEnabledItem() {
        for (AllowListItem item : items) {
            if (item.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    protected interface ChangeListener {
        void onDataChanged();
    }

    /**
     * Only with a policy: the EmptyItem is present only while no disabled app item exists, and the
     * PlaceholderItem only while no enabled app item exists. The list is then re-sorted. Without a
     * policy, only the observers are notified.
     */
    public void updateSpecialItems() {
        if (SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.SCANNER_POLICY_PRESENT)) {
            boolean hasDisabledAppItem = hasDisabledAppItem();
            boolean hasEnabledAppItem = hasEnabledAppItem();
            if (!hasDisabledAppItem && !items.contains(headerItem)) {
                items.add(headerItem);
            } else if (hasDisabledAppItem) {
                items.remove(headerItem);
            }
            if (!hasEnabledAppItem && !items.contains(footerItem)) {
                items.add(footerItem);
            } else if (hasEnabledAppItem) {
                items.remove(footerItem);
            }
            Collections.sort(items, new AllowListItemComparator());
        }
        notifyDataSetChanged();
    }

    public void setItemSelected(int position, boolean selected) {
        if (selected) {
            selectedIds.add(position);
        } else {
            // The position is boxed, so this removes the value from the set rather than an index.
            selectedIds.remove(position);
        }
    }

    /**
     * Headers come back at once. App items reappear only after the background load finishes.
     */
    public void reload() {
        items.clear();
        loadItems(context);
        notifyDataSetChanged();
    }

    /**
     * Reads the store off the main thread and hands all rows to onProgressUpdate in a single
     * batch, so the items list is only changed on the main thread.
     */
    private class LoadItemsTask extends AsyncTask<Void, AllowListAppItem, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<AllowListAppItem> appItems = new ArrayList<>();

            // try-with-resources closes the cursor even if building an item throws.
            try (Cursor cursor = DataStore.getInstance(context).getAllowList()) {
                int packageNameIndex = cursor.getColumnIndex("packagename");
                int originatorIndex = cursor.getColumnIndex("originator");
                int threatTypeIndex = cursor.getColumnIndex("threatType");
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(packageNameIndex);
                    DataStore.AllowListEntryOriginator originator = DataStore.AllowListEntryOriginator.getOriginator(cursor.getInt(originatorIndex));
                    int threatType = cursor.getInt(threatTypeIndex);
                    AllowListAppItem appItem = AllowListAppItem.create(context, packageName, threatType, originator);
                    if (appItem != null) {
                        appItems.add(appItem);
                    }
                }
            }

            // An empty store publishes nothing, so updateSpecialItems is not run from here.
            // onPostExecute still notifies the listeners.
            if (!appItems.isEmpty()) {
                publishProgress(appItems.toArray(new AllowListAppItem[appItems.size()]));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            notifyChangeListeners();
        }

        @Override
        protected void onProgressUpdate(AllowListAppItem... values) {
            for (AllowListAppItem item : values) {
                // Entries already present, by equals, are skipped, so a reload that overlaps an
                // earlier load does not duplicate them.
                if (items.indexOf(item) == -1) {
                    items.add(item);
                }
            }
            updateSpecialItems();
        }

    }

    /**
     * The "SMC" header sorts before everything. The other header and the EmptyItem sort before the
     * PlaceholderItem and enabled items, and after disabled ones. The PlaceholderItem sorts after
     * all app items. Two app items with the same enabled state compare as 0, and Collections.sort
     * is stable, so they keep their load order.
     */
    protected static class AllowListItemComparator implements Comparator<AllowListItem>, Serializable {

        private static final long serialVersionUID = 760796203106025438L;

        @Override
        public int compare(AllowListItem first, AllowListItem second) {
            // Section header items
            if (first.getLayoutId() == LayoutIds2.allowListSectionHeader) {
                if (first.getPackageName().equals("SMC")) {
                    return -1;
                }
                if (second instanceof PlaceholderItem) {
                    return -1;
                }
                return second.isEnabled() ? -1 : 1;
            }
            if (second.getLayoutId() == LayoutIds2.allowListSectionHeader) {
                if (second.getPackageName().equals("SMC")) {
                    return 1;
                }
                if (first instanceof PlaceholderItem) {
                    return 1;
                }
                return first.isEnabled() ? 1 : -1;
            }
            if (first instanceof EmptyItem) {
                if (second instanceof PlaceholderItem) {
                    return -1;
                }
                return second.isEnabled() ? -1 : 1;
            }
            if (second instanceof EmptyItem) {
                if (first instanceof PlaceholderItem) {
                    return 1;
                }
                return first.isEnabled() ? 1 : -1;
            }
            if (first instanceof PlaceholderItem) {
                return 1;
            }
            if (second instanceof PlaceholderItem) {
                return -1;
            }
            if (!first.isEnabled() && second.isEnabled()) {
                return -1;
            }
            if (first.isEnabled() && !second.isEnabled()) {
                return 1;
            }
            return 0;
        }

    }

}
