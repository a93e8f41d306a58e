/*
 * Drives a settings list of launcher apps split into a protected section and an unprotected
 * section, each under a header and shown with a placeholder row when empty. A background task
 * loads the apps in chunks. Each chunk is merged into displayedItems, and rebuildList sorts the
 * rows, adds or removes the placeholders, copies the result into allItems and refreshes the view.
 * Toggling a row reaches onItemClicked through ItemListener; that call edits the app list in the
 * shared ConfigContainer and rebuilds the list. filter and setSortSuspended both rebuild
 * displayedItems from the allItems snapshot.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import app.protection.LayoutIds;
import app.protection.QuadResIds;
import app.protection.StringIds;
import app.protection.ViewIds;

import app.packages.PackageUtils;

import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;
import com.dalvavio.smsec.core.resources.ui.AccessibilityHelper;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import com.dalvavio.smsec.plugin.jalberex.ConfigContainer;

import decoration.AttestationItemDecoration;

import compat.ColorResolver;

import app.admin.DeviceAdminManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Also serves as the sticky-header handler and the item-selection callback for the list
 * decoration, and answers both by position in displayedItems.
 */
public class AdvancedSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AttestationItemDecoration.ItemSelectionCallback, StickyHeaderHandler {

    /**
     * Rows in adapter order. Positions, item ids and row tags all index into this list.
     */
    private final List<ListItem> displayedItems;
    /**
     * Copy of displayedItems made at the end of each rebuild. filter and setSortSuspended(false)
     * restore the shown rows from it.
     */
    private final List<ListItem> allItems;
    private final Context context;
    private final RecyclerView recyclerView;
    /**
     * setAppSelected edits its app list in place.
     */
    private final ConfigContainer config;
    /**
     * There is one placeholder instance per section, so rebuildList can test for it with contains
     * and take it out with remove.
     */
    private final SpacerItem emptyProtectedItem;
    private final UncheckedSpacerItem emptyUnprotectedItem;
    /**
     * Results of the section checks made in the last rebuild.
     */
    private boolean protectedChecked;
    private boolean unprotectedChecked;
    private ItemListener itemListener;
    /**
     * While true, rebuildList returns at once and leaves the current order in place.
     */
    private boolean sortSuspended = false;
    /**
     * The callback maps SortedList changes onto the adapter's notify calls and orders items with
     * the same comparator that rebuildList uses; two items count as having the same contents when
     * their checked state matches.
     */
    private final SortedList<ListItem> sortedItems = new SortedList<>(ListItem.class,
            new SortedList.Callback<ListItem>() {
                @Override
                public int compare(ListItem o1, ListItem o2) {
                    return new JalbeRexSettingsItemComparator().compare(o1, o2);
                }

                @Override
                public void onChanged(int position, int count) {
                    notifyItemRangeChanged(position, count);
                }

                @Override
                public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
                    return oldItem.isChecked() == newItem.isChecked();
                }

                @Override
                public boolean areItemsTheSame(ListItem item1, ListItem item2) {
                    return item1.equals(item2);
                }

                @Override
                public void onInserted(int position, int count) {
                    notifyItemRangeInserted(position, count);
                }

                @Override
                public void onRemoved(int position, int count) {
                    notifyItemRangeRemoved(position, count);
                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });

    /**
     * Right after construction only the two headers are present; app rows arrive later from
     * LoadAppsTask.
     */
    public AdvancedSettingsAdapter(final Context context, final ConfigContainer config, final RecyclerView recyclerView) {
        this.config = config;
        displayedItems = new ArrayList<>();
        allItems = new ArrayList<>();
        this.context = context;
        this.recyclerView = recyclerView;
        itemListener = new AdvancedSettingsItemListenerAdapter(this);
        emptyProtectedItem = new SpacerItem();
        emptyUnprotectedItem = new UncheckedSpacerItem();


        this.setHasStableIds(true);
        loadApps(context);
    }

    /**
     * An app with several launcher activities shows up once per activity. onProgressUpdate merges
     * an entry equal to one already shown instead of adding a second row.
     */
    private List<ResolveInfo> queryLauncherApps() {

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        final PackageManager packageManager = context.getPackageManager();
        return packageManager.queryIntentActivities(intent, 0);
    }

    /**
     * Checks only the first app row. After sorting, checked apps come first, so the protected
     * section has an app exactly when that row is checked. It returns false when there are no app
     * rows.
     */
    private boolean isProtectedItemChecked() {

        for (ListItem item : displayedItems) {

            if (item.getLayoutId() == LayoutIds.appEntry) {

                return item.isChecked();
            }
        }

        return false;
    }

    /**
     * Mirrors the check from the end of the list: the last app row is unchecked exactly when the
     * unprotected section has an app. With no app rows it returns true, so no unprotected
     * placeholder is added in that case.
     */
    private boolean isProtectedItemUnchecked() {
        for (int i = displayedItems.size() - 1; i >= 0; i--) {

            if (displayedItems.get(i).getLayoutId() == LayoutIds.appEntry) {

                return !displayedItems.get(i).isChecked();
            }
        }
        return true;
    }

    /**
     * The tags "PROTECTED" and "UNPROTECTED" are what the comparator reads to place each header.
     */
    private void loadApps(Context context) {
        displayedItems.add(new TextItem(StringIds.protectedAppsHeader, context, "PROTECTED"));
        displayedItems.add(new TextItem(StringIds.unprotectedAppsHeader, context, "UNPROTECTED"));

        new LoadAppsTask().execute();
    }

    /**
     * Whether an app is in the config list sets the initial checked state of its row.
     */
    private boolean isInAppList(String packageName) {
        return config.getAppList().contains(packageName);
    }

    /**
     * A null row view means no announcement is made.
     */
    private void showMessage(View rowView, String text) {
        if (rowView != null) {
            AccessibilityHelper.announceForClass(getClass(), text, rowView.getContext());
        }
    }

    private void showMessageRes(View rowView, int resId) {
        if (rowView != null) {
            showMessage(rowView, rowView.getContext().getString(resId));
        }
    }

    private void showCheckedMessage(View rowView, boolean checked, String appName) {
        // For example, checking an app labelled "Mail" announces the protected string formatted
        // with "Mail".
        int messageResId = checked ? StringIds.appProtectedAnnouncement : StringIds.appUnprotectedAnnouncement;

        if (rowView != null) {
            showMessage(rowView, rowView.getContext().getString(messageResId, appName));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        switch (viewType) {
            case 0:
                layoutView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.appToggleRow, parent, false);
                return new ToggleHolder(layoutView, itemListener);
            case 1:
                layoutView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.sectionHeader, parent, false);
                return new HeaderHolder(layoutView);
            case 2:
            case 3:
                layoutView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.emptySection, parent, false);
                return new EmptyHolder(layoutView);

            default:
                throw new IllegalArgumentException("Invalid view type");
        }
    }

    /**
     * Empty text restores every row. Otherwise it keeps only app rows whose label, lowercased with
     * the root locale, contains the text; headers and placeholders are dropped. Only the label is
     * lowercased, so "ma" matches "Maps" but "Ma" does not. allItems is not changed.
     */
    public void filter(final String text) {
        displayedItems.clear();
        if (text.isEmpty()) {
            displayedItems.addAll(allItems);
        } else {

            for (final ListItem item : allItems) {
                if (item instanceof ProtectedAppEntry) {
                    String appLabel = ((ProtectedAppEntry) item).getLabel().toString();
                    if (appLabel.toLowerCase(Locale.ROOT).contains(text)) {
                        displayedItems.add(item);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for a position at or past the end. A negative position still throws from
     * List.get.
     */
    public Object getItem(int position) {
        if (getItemCount() > position) {
            return displayedItems.get(position);
        }
        return null;
    }

    /**
     * The id is the row position, since getItemId returns the position. The row at that position
     * must be an app entry for the cast to work. Rebuilding re-sorts the list, so afterwards the
     * checked app may sit somewhere else.
     */
    public void onItemClicked(View v, final long id, boolean newState) {
        final ListItem item = displayedItems.get((int) id);
        displayedItems.get((int) id).onClick(v);
        setAppSelected(v, newState, item.getPackageName().toString(), ((ProtectedAppEntry) item).getLabel().toString());

        rebuildList();

        int position = (int) id;

        // Move forward to the next app row after the list was re-sorted
        if (getItemViewType((int) id) != 0) {
            while (getItemViewType(position) != 0 && position < displayedItems.size() - 1) {
                position++;
            }
        }

        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);

        if (holder != null) {
            // The two-second delay lets the re-sort and the rebinding settle before focus moves
            // and the state is announced.
            holder.itemView.postDelayed(new Runnable() {
                public void run() {
                    holder.itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    // Reads the row at the original position again after the delay, because the
                    // list may have changed; a shorter list yields null and nothing is announced.
                    ListItem updateItem = (int) id < displayedItems.size() ? displayedItems.get((int) id) : null;

                    if (updateItem instanceof ProtectedAppEntry) {
                        showCheckedMessage(holder.itemView, ((ProtectedAppEntry) updateItem).isChecked(), ((ProtectedAppEntry) updateItem).getLabel().toString());
                    } else if (updateItem instanceof TextItem) {
                        showMessageRes(holder.itemView, StringIds.unprotectedAppsHeader);
                    }

                }

            }, 2000);
        }
    }

    /**
     * The list is sorted twice. The first sort puts checked apps first so the first-row and
     * last-row checks are valid. The second sort places any placeholder that was just added.
     * allItems then becomes a copy of the rows currently shown.
     */
    public void rebuildList() {
        if (sortSuspended) {
            return;
        }
        Collections.sort(displayedItems, new JalbeRexSettingsItemComparator());

        protectedChecked = isProtectedItemChecked();
        if (!protectedChecked && !displayedItems.contains(emptyProtectedItem)) {
            displayedItems.add(emptyProtectedItem);
        } else if (protectedChecked && displayedItems.contains(emptyProtectedItem)) {
            displayedItems.remove(emptyProtectedItem);
        }

        unprotectedChecked = isProtectedItemUnchecked();
        if (!unprotectedChecked && !displayedItems.contains(emptyUnprotectedItem)) {
            displayedItems.add(emptyUnprotectedItem);
        } else if (unprotectedChecked && displayedItems.contains(emptyUnprotectedItem)) {
            displayedItems.remove(emptyUnprotectedItem);
        }
        Collections.sort(displayedItems, new JalbeRexSettingsItemComparator());

        allItems.clear();
        allItems.addAll(displayedItems);

        notifyDataSetChanged();
    }

    @Override
    public boolean isSelectable(int i) {
        return i >= 0 && i < displayedItems.size() && displayedItems.get(i).getType() == 1;
    }

    @Override
    public int getHeaderLayoutId(int i) {
        return LayoutIds.sectionHeader;
    }

    /**
     * Turning sorting back on restores every row from allItems, which also drops any filter in
     * effect, and then rebuilds.
     */
    public void setSortSuspended(final boolean sortSuspended) {
        this.sortSuspended = sortSuspended;

        if (!sortSuspended) {
            displayedItems.clear();
            displayedItems.addAll(allItems);
            rebuildList();
        }
    }

    @Override
    public void bindHeader(View header, int position) {
        final Object item = displayedItems.get(position);
        if (item instanceof  TextItem) {
            final TextItem textItem = (TextItem) item;
            new HeaderHolder(header).setTitle(context.getString(textItem.getTextResId()));
        }
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView title;

        public HeaderHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.headerTitle);
        }

        public void setTitle(String text) {
            title.setText(text);
        }
    }

    private class EmptyHolder extends RecyclerView.ViewHolder {
        TextView title;

        public EmptyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.emptyText);
        }
    }

    /**
     * The resulting order is: the PROTECTED header, checked app rows, an empty-section row that
     * reports checked, the UNPROTECTED header, unchecked app rows, and last an empty-section row
     * that reports unchecked. Within a group, apps sort by label ignoring case.
     */
    protected static class JalbeRexSettingsItemComparator implements Comparator<ListItem>, Serializable {
        private static final long serialVersionUID = -6077507304002712961L;

        @Override
        public int compare(ListItem item1, ListItem item2) {
            // A header that is not PROTECTED goes before unchecked rows and after checked ones.
            // Two headers compare as equal.
            if (item1.getLayoutId() == LayoutIds.sectionHeader) {

                if (item2.getLayoutId() == LayoutIds.sectionHeader) {
                    return 0;
                } else if (item1.getPackageName().equals("PROTECTED")) {
                    return -1;
                } else if (item2.isChecked()) {
                    return 1;
                }
                return -1;
            }

            if (item2.getLayoutId() == LayoutIds.sectionHeader) {

                if(item2.getPackageName().equals("PROTECTED")) {
                    return 1;
                } else if(item1.isChecked()) {
                    return -1;
                }
                return 1;
            }
            if (item1.getLayoutId() == LayoutIds.emptySection) {

                if (!item1.isChecked()) {
                    return 1;
                } else {
                    if (item2.isChecked()) {
                        return 1;
                    }
                    return -1;
                }
            }
            if (item2.getLayoutId() == LayoutIds.emptySection) {

                if (!item2.isChecked()) {
                    return -1;
                } else {
                    if (item1.isChecked()) {
                        return -1;
                    }
                    return 1;
                }
            }

            if (item1.isChecked() && !item2.isChecked()) {
                return -1;

            } else if (!item1.isChecked() && item2.isChecked()) {
                return 1;

            } else {
                // Only app rows reach this point, so the casts hold. Example: "alpha" sorts before
                // "Beta" because case is ignored.
                String labelXs = ((ProtectedAppEntry) item1).getLabel().toString();
                String labelYs = ((ProtectedAppEntry) item2).getLabel().toString();
                return labelXs.compareToIgnoreCase(labelYs);
            }
        }
    }

    /**
     * Edits the config's live list: a package is added only if absent, and the first match is
     * removed. The announcement is made whether or not the list changed.
     */
    public void setAppSelected(View v, boolean selected, String packageName, String name) {

        if (selected) {
            if (!config.getAppList().contains(packageName)) {
                config.getAppList().add(packageName);
            }
        } else {
            if (config.getAppList().contains(packageName)) {

                int index = config.getAppList().indexOf(packageName);
                config.getAppList().remove(index);
            }
        }
        showCheckedMessage(v, selected, name);
    }

    @Override
    public int getSpanSize(int i) {
        return AttestationItemDecoration.ItemSelectionCallback.ItemSpanDefaults.getSpanSize(this, i);
    }

    /**
     * Sends both a tap on the row and a change of the switch to the listener, along with the
     * position stored in the row's tag.
     */
    private static class ToggleHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, DividerItemDecoration.DividerItem {

        ImageView icon;
        SwitchCompat toggle;
        View rowView;
        View background;
        ItemListener listener;
        /**
         * Bound to the looper of the thread that creates the holder; it runs the delayed retries
         * below.
         */
        private Handler handler;

        ToggleHolder(final View itemView, ItemListener listener) {
            super(itemView);
            rowView = itemView;
            this.listener = listener;
            handler = new Handler();
            icon = rowView.findViewById(ViewIds.appIcon);
            toggle = itemView.findViewById(ViewIds.appSwitch);
            background = itemView.findViewById(ViewIds.rowBackground);
        }

        /**
         * The tag must be an Integer. Nothing is sent when the tag or listener is null, and an
         * exception from the listener sets the switch back.
         */
        private void dispatchListener(View buttonView, Object tag, boolean isChecked) {
            if(listener != null && tag != null) {
                try {
                    listener.onItemChanged(buttonView, (Integer) tag, isChecked);
                } catch (Exception e) {
                    // The listeners are detached while the switch is reset, so the reset does not
                    // fire onCheckedChanged again.
                    detachListeners();
                    toggle.setChecked(!isChecked);
                    attachListeners();
                }
            }
        }

        private void attachListeners() {
            rowView.setOnClickListener(this);
            toggle.setOnCheckedChangeListener(this);
        }

        private void detachListeners() {
            rowView.setOnClickListener(null);
            toggle.setOnCheckedChangeListener(null);
        }


        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // No position yet: retry shortly so the layout can settle
            if (getAdapterPosition() == -1) {
                handler.postDelayed(new Runnable() {
                    public void run() {

                        dispatchListener(buttonView, rowView.getTag(), isChecked);

                    }

                }, 200);

            } else {
                dispatchListener(buttonView, rowView.getTag(), isChecked);
            }
        }

        @Override
        public void onClick(final View v) {
            // The same 200 ms retry applies when the holder has no adapter position yet.
            if (getAdapterPosition() == -1) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // A row tap asks for the opposite of the switch's current state. The
                        // switch itself is left as it is here.
                        dispatchListener(v, rowView.getTag(), !toggle.isChecked());
                    }

                }, 200);

            } else {
                dispatchListener(v, rowView.getTag(), !toggle.isChecked());
            }
        }
    }

    public interface ItemListener {
        void onItemChanged(View v, int position, boolean newState);
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    /**
     * Using the position as the id lets onItemClicked treat its id argument as an index into
     * displayedItems.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = displayedItems.get(position);

        if (item instanceof SwitchItem) {
            return 0;
        } else if (item instanceof TextItem) {
            return 1;
        } else if (item instanceof UncheckedSpacerItem) {
            return 3;
        } else if (item instanceof SpacerItem){
            return 2;
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ListItem item = (ListItem) getItem(position);

        switch (getItemViewType(position)) {
            case 0:
                ProtectedAppEntry entry = (ProtectedAppEntry) item;
                final ToggleHolder holder = (ToggleHolder) viewHolder;
                holder.toggle.setText(entry.getLabel());
                holder.icon.setImageDrawable(entry.getIcon());
                // The listeners are detached while the checked state is set, so binding a recycled
                // row does not fire the listener with the old row's tag.
                holder.detachListeners();
                holder.toggle.setChecked(entry.isChecked());
                holder.attachListeners();

                holder.toggle.setEnabled(entry.isEnabled());
                // Stores the position that dispatchListener sends to the listener.
                holder.rowView.setTag(position);
                holder.toggle
                        .setTextOff(context.getString(StringIds.switchTextOff));
                holder.toggle
                        .setTextOn(context.getString(StringIds.switchTextOn));

                // The row background shows the protection state and is resolved from a color
                // resource.
                int backgroundColor = entry.isChecked() ? QuadResIds.protectedRowColor : QuadResIds.unprotectedRowColor;
                backgroundColor = ColorResolver.getColor(context, backgroundColor);
                holder.background.setBackgroundColor(backgroundColor);

                break;
            case 1:
                HeaderHolder headerHolder = (HeaderHolder) viewHolder;
                TextItem textItem = (TextItem) item;
                textItem.bindView(headerHolder.itemView);
                break;
            case 2:
                EmptyHolder emptyHolder = (EmptyHolder) viewHolder;
                emptyHolder.title.setText(context.getString(StringIds.noProtectedApps));
                break;
            case 3:
                 emptyHolder = (EmptyHolder) viewHolder;
                emptyHolder.title.setText(context.getString(StringIds.noUnprotectedApps));
                break;
            default:
                throw new IllegalArgumentException("Invalid view type.");
        }
    }

    /**
     * Loads the list in the background, publishing entries eight at a time. Each published chunk
     * is merged and rebuilt on the main thread, so the list fills in gradually. Example: 20
     * qualifying apps arrive as chunks of 8, 8 and 4.
     */
    private class LoadAppsTask extends AsyncTask<Void, ProtectedAppEntry, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            final PackageManager packageManager = context.getPackageManager();
            final List<ProtectedAppEntry> chunk = new ArrayList<>(8);

            for (ResolveInfo launcherApp : queryLauncherApps()) {

                // Skips this app's own package and two fixed package names.
                if (!PackageUtils.isOwnPackage(context, launcherApp.activityInfo.packageName)
                        && !launcherApp.activityInfo.packageName
                            .equals("com.android.vending") && !launcherApp.activityInfo.packageName
                            .equals("com.android.settings")) {

                    final boolean isChecked = isInAppList(launcherApp.activityInfo.packageName);
                    final ProtectedAppEntry entry = new ProtectedAppEntry(context, launcherApp.activityInfo.packageName,

                                launcherApp.loadLabel(packageManager), -1, isChecked, launcherApp.loadIcon(context.getPackageManager()), null);

                    // For this one package, when the app is not a device admin and is already
                    // protected, its switch is disabled, so it stays protected. In every other
                    // case the switch is enabled.
                    if(entry.getPackageName()
                            .equals("com.dalvavio.mobilecontrol.client.android")) {
                        if(!DeviceAdminManager.isDeviceAdmin(context,
                                "com.dalvavio.mobilecontrol.client.android")) {
                            if(isInAppList("com.dalvavio.mobilecontrol.client.android")) {
                                entry.setEnabled(false);
                            }
                            else {
                                entry.setEnabled(true);
                            }
                        }
                        else {
                            entry.setEnabled(true);
                        }
                    }
                    chunk.add(entry);
                }
                if(chunk.size() >= 8){
                    publishProgress(chunk.toArray(new ProtectedAppEntry[chunk.size()]));
                    chunk.clear();
                }
            }
            // Publishes any leftover entries fewer than eight.
            if(!chunk.isEmpty()) {
                publishProgress(chunk.toArray(new ProtectedAppEntry[chunk.size()]));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            notifyDataSetChanged();
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(ProtectedAppEntry... chunk) {

            for (final ProtectedAppEntry entry : chunk) {

                // indexOf relies on ProtectedAppEntry equality. An equal entry adds its label as a
                // detail of the existing row instead of creating a new one.
                final int index = displayedItems.indexOf(entry);

                if (index == -1) {
                    displayedItems.add(entry);
                } else {
                    ((ProtectedAppEntry) displayedItems.get(index)).addDetail(entry.getLabel().toString());
                }
            }
            rebuildList();
        }
    }
}
