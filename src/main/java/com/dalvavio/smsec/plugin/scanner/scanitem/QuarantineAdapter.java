/*
 * Builds the quarantine list: rebuildItems turns each cursor row into a QuarantineItem, keeps
 * threat, suspicious, surveillance, PUA and optionally low-reputation rows, counts them per group,
 * adds group headers, sorts, and puts an allow-list header first when that list is non-empty.
 * getItemViewType, onBindViewHolder, bindHeader and isSelectable all index the same flat entries
 * list. The selected database id links binding and rebuilding: matching rows are activated, and a
 * rebuild without a matching row clears it. Item clicks pass the row's database id from its view
 * tag to the listener. Header clicks open the allow list, and swapCursor rebuilds and notifies a
 * full change.
 */
package com.dalvavio.smsec.plugin.scanner.scanitem;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.scan2.QuarantineAlertTask;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import com.dalvavio.smsec.core.sav.SavThreatDescription;
import com.dalvavio.smsec.core.sav.SavThreatDescription.PuaCategory;
import com.dalvavio.smsec.core.sav.SavThreatResult;
import com.dalvavio.smsec.core.sav.SavThreatResult.ThreatType;
import com.dalvavio.smsec.plugin.scanner.DrawableIds;
import com.dalvavio.smsec.plugin.scanner.LayoutIds;
import com.dalvavio.smsec.plugin.scanner.ListLayoutIds;
import com.dalvavio.smsec.plugin.scanner.ScanViewIds;
import com.dalvavio.smsec.plugin.scanner.ScannerResourceIds;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor.TaskPriority;

import logging.TraceLog;

import apps.AppHashHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import decoration.AttestationItemDecoration;

/**
 * This adapter provides a RecyclerView data adapter for views representing items in the quarantine store
 */
public final class QuarantineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AttestationItemDecoration.ItemSelectionCallback {

    /**
     * One row of the list, either a quarantined item or a group header; the two constructors keep
     * item null exactly for headers, which hasItem and isQuarantineEntry rely on.
     */
    private static class AdapterEntry implements Comparable<AdapterEntry> {
        final private QuarantineItem item;
        final private String displayName;
        /**
         * Returned by getItemId as the stable id: the identifier's hash code for items, the title
         * resource id for headers.
         */
        final private long sortKey;
        final private int headerId;
        final private SavThreatResult.ThreatType threatType;
        final private int layoutId;

        // Item entry
        AdapterEntry(QuarantineItem item, String display) {
            this.item = item;
            this.headerId = -1;
            this.threatType = item.getThreatType();
            this.layoutId = ListLayoutIds.quarantineItem;
            this.displayName = display;
            this.sortKey = item.getIdentifier().hashCode();
        }

        // Header entry
        AdapterEntry(int resId, SavThreatResult.ThreatType type, int pLayoutId) {
            this.item = null;
            this.headerId = resId;
            this.threatType = type;
            this.layoutId = pLayoutId;
            this.sortKey = resId;
            // The empty name makes a header sort before every item of the same threat type,
            // because compareTo falls back to names and "" compares below any non-empty string.
            this.displayName = "";
        }

        private QuarantineItem getItem() {
            return item;
        }

        private String getDisplayName() {
            return displayName;
        }

        public int getHeaderId() {
            return this.headerId;
        }

        private SavThreatResult.ThreatType getThreatTypeValue() {
            return threatType;
        }

        private boolean hasItem() {
            return item != null;
        }

        @Override
        public int compareTo(AdapterEntry another) {
            // Severity is asked of the other entry with this entry's type, the reverse of a plain
            // ascending compare, so group order is whatever compareSeverity gives for that
            // argument order; equal severity falls back to String.compareTo, which is case
            // sensitive, so "Zed" sorts before "apple".
            int cmp = another.getThreatTypeValue().compareSeverity(getThreatTypeValue());
            if (cmp == 0) {
                cmp = getDisplayName().compareTo(another.getDisplayName());
            }

            return cmp;
        }

        public long getSortKey() {
            return sortKey;
        }

        // Allow to access some members from enclosing class
        static QuarantineItem getQuarantineItem(AdapterEntry entry) {
            return entry.getItem();
        }

        static String getName(AdapterEntry entry ) {
            return entry.getDisplayName();
        }

        static SavThreatResult.ThreatType threatTypeOf(AdapterEntry entry) {
            return entry.getThreatTypeValue();
        }

        static boolean isQuarantineEntry(AdapterEntry entry) {
            return entry.hasItem();
        }
    }

    /**
     * Only HeaderEntry instances count as headers in isSelectable.
     */
    private static class HeaderEntry extends AdapterEntry {
        HeaderEntry(int resId, SavThreatResult.ThreatType type, int layoutId) {
            super(resId, type, layoutId);
        }
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for item rows; it looks up the icon, container, name and threat views once so binding
     * reuses them, and it turns row clicks into listener calls carrying the database id that
     * onBindViewHolder stored in the row tag.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            DividerItemDecoration.DividerItem {

        private ItemActionListener listener;

        View rowView;
        int viewType;
        private Handler handler;
        ImageView iconView;
        RelativeLayout container;
        TextView nameView;
        TextView threatView;

        ItemViewHolder(View itemView, ItemActionListener listener, int viewType) {
            super(itemView);
            this.rowView = itemView;
            this.listener = listener;
            this.viewType = viewType;

            itemView.setOnClickListener(this);
            // The no-argument Handler binds to the looper of the thread creating the holder, so
            // delayed clicks run on that same thread.
            this.handler = new Handler();
            this.iconView = (ImageView) itemView.findViewById(ScanViewIds.itemIcon);
            this.container = (RelativeLayout) itemView.findViewById(ScanViewIds.itemContainer);
            this.nameView = (TextView) itemView.findViewById(ScanViewIds.itemName);
            this.threatView = (TextView) itemView.findViewById(ScanViewIds.itemThreat);
        }

        /**
         * Skips the call when there is no listener or the tag is still null because the row is
         * unbound; the tag is cast to Long, and any exception from that cast or from the listener
         * is swallowed so a click cannot propagate an error.
         */
        private void notifyItemClicked(View view, Object id) {
            if (this.listener != null && id != null) {
                try {
                    this.listener.onItemClicked(view, (Long) id);
                } catch (Exception ignore) {
                    // Listener failures are ignored
                }
            }
        }

        @Override
        public void onClick(final View view) {
            // Without a valid position the click is passed on with a delay
            if (this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                // The tag is read only when the runnable runs 200 ms later, so it carries whatever
                // id the row holds by then; the position is not checked again.
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dispatchClick(ItemViewHolder.this, view, rowView.getTag());
                    }
                }, 200);
            } else {
                // With a valid position the view tag is passed on right away
                notifyItemClicked(view, rowView.getTag());
            }
        }

        // Allow to access some methods from the delayed runnable
        static void dispatchClick(ItemViewHolder holder, View view, Object id) {
            holder.notifyItemClicked(view, id);
        }
    }

    /**
     * Callbacks for binding and clicking individual elements and for header actions of the RecyclerView
     */
    public interface ItemActionListener {
        void onItemBound(View view, long id);

        void onItemClicked(View view, long id);

        void openAllowList();
    }

    /**
     * Number of allow-list entries from DataStore; shown on the clean header and, when above zero,
     * makes that header occupy position 0.
     */
    private int cleanCount;
    /**
     * Read only inside rebuildItems and closed afterwards, so it holds no live data between
     * rebuilds.
     */
    private Cursor cursor;
    private final Context context;
    private final ItemActionListener listener;
    /**
     * Database id of the selected item, or -1 for none; while it is -1, each bound item row is
     * reported through onItemBound.
     */
    private long selectedId;
    /**
     * Header holders last passed through bindHeader, one per header kind, so callers can update
     * count views without a rebind; each stays null until bindHeader has handled that kind.
     */
    private SimpleViewHolder cleanHolder;
    private SimpleViewHolder puaHolder;
    private SimpleViewHolder lowReputationHolder;
    private View selectedView;

    /**
     * Flat, sorted list of headers and items that every position-based method indexes.
     */
    private final List<AdapterEntry> entries = new ArrayList<>();

    /**
     * Counts PUA rows and also threat, suspicious and surveillance rows; this is the number shown
     * on the threats header.
     */
    private int puaCount = 0;
    private int lowReputationCount = 0;

    /**
     * A null cursor leaves the entries list empty, with no headers at all; otherwise the cursor is
     * read and closed before the fragment is checked.
     */
    public QuarantineAdapter(Context context, Fragment fragment, Cursor cursor) {

        this.selectedId = -1;
        this.cursor = cursor;
        this.context = context;

        if (cursor != null) {
            try {
                rebuildItems();
            } finally {
                this.cursor.close();
            }
        }

        // The listener field is assigned only after rebuildItems, so the listener calls inside
        // that first rebuild see null and are skipped; a fragment that does not implement
        // ItemActionListener fails construction here.
        try {
            this.listener = (ItemActionListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement IRecyclerViewListener");
        }

        // Stable ids come from getItemId, that is each entry's sortKey.
        setHasStableIds(true);
        // Runs even when the cursor was null, so cleanCount is loaded in every case.
        loadCleanCount();
    }

    // Static accessor used by the header click listeners
    static void handleActionClick(QuarantineAdapter adapter) {
        adapter.dispatchActionClick();
    }

    /**
     * Get the displaymessage, which might be an application name or just the filename
     *
     * @return display message used in the viewholder
     */
    private String getDisplayName(Context context, QuarantineItem item) {
        // Try to load name of installed APK
        if (QuarantineItem.isInstalledAPK(item)) {
            // For installed APKs the identifier serves as the key for the app label lookup.
            final CharSequence name = AppHashHelper.getAppLabel(context, item.getIdentifier());
            return name.toString();
        } else {
            // Keeps the text after the last separator, e.g. "/sdcard/Download/a.apk" gives
            // "a.apk"; with no separator lastIndexOf returns -1, so the whole identifier is kept.
            return item.getIdentifier().substring(
                    item.getIdentifier().lastIndexOf(File.separator) + 1);
        }
    }

    /**
     * Dispatch action click handling to an action listener
     */
    private void dispatchActionClick() {
        final ItemActionListener listener = this.listener;
        if (listener != null) {
            listener.openAllowList();
        }
    }

    public int getCleanCount() {
        return this.cleanCount;
    }

    public SimpleViewHolder getCleanHolder() {
        return this.cleanHolder;
    }

    /**
     * Load number of found clean apps
     */
    private void loadCleanCount() {
        this.cleanCount = DataStore.getInstance(this.context).getAllowListCount();
    }

    /**
     * Get item entry at a given offset, which might be a header or item entry
     *
     * @param index index of entry to get
     * @return item at given position
     */
    public Object getItem(int index) {
        // Indexes at or past the end give null instead of throwing; getItemId and getItemViewType
        // turn that null into -1.
        if (getItemCount() > index) {
            return this.entries.get(index);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return this.entries.size();
    }

    @Override
    public long getItemId(int position) {
        final AdapterEntry entry = (AdapterEntry) getItem(position);
        if (entry != null) {
            return entry.getSortKey();
        } else {
            return -1;
        }
    }

    public long getSelectedId() {
        return selectedId;
    }

    @Override
    public int getItemViewType(int position) {
        // The clean header is inserted at index 0 whenever cleanCount is positive, so position 0
        // is taken as that header without reading the entry; type 3 makes onCreateViewHolder
        // inflate the clean header layout.
        if (position == 0 && this.cleanCount > 0) {
            return 3;
        }

        final AdapterEntry entry = (AdapterEntry) getItem(position);
        // Item entries use type 1 and other headers type 2; -1 for a missing entry falls through
        // in onCreateViewHolder to an item holder.
        if (entry != null && AdapterEntry.isQuarantineEntry(entry)) {
            return 1;
        } else if (entry != null) {
            return 2;
        } else {
            return -1;
        }
    }

    public View getSelectedView() {
        return this.selectedView;
    }

    public int getLowReputationCount() {
        return this.lowReputationCount;
    }

    public SimpleViewHolder getLowReputationHolder() {
        return this.lowReputationHolder;
    }

    public int getPuaCount() {
        return this.puaCount;
    }

    public SimpleViewHolder getPuaHolder() {
        return this.puaHolder;
    }

    @Override
    public int getHeaderLayoutId(int i) {
        // Every position reports the same threat header layout, whatever i is.
        return ListLayoutIds.threatHeader;
    }

    private void bindAppIcon(Context context, ImageView imageView, QuarantineItem item) {
        // Only installed APKs have an icon to look up, with the identifier used as the package
        // name; a package that is no longer found falls back to the default icon.
        if (QuarantineItem.isInstalledAPK(item)) {
            try {
                final PackageManager pm = context.getPackageManager();
                final Drawable iconDrawable = pm.getApplicationIcon(item.getIdentifier());
                imageView.setImageDrawable(iconDrawable);
            } catch (PackageManager.NameNotFoundException nnfe) {
                imageView.setImageResource(DrawableIds.defaultAppIcon);
            }
        } else {
            imageView.setImageResource(DrawableIds.defaultAppIcon);
        }
    }

    /**
     * Create the localized threat text into a TextView
     * @param threatView TextView where the text is placed
     * @param item quarantine item to get threat type from
     */
    private void bindThreatText(Context context, TextView threatView, QuarantineItem item) {
        // Starts empty so malicious types other than the four handled below leave the view's text,
        // description and color as they were.
        String threatText = "";

        if (item.getThreatType().isMalicious()) {

            // Threats and suspicious items show the scanner's own threat name.
            if (item.getThreatType().equals(ThreatType.THREAT)) {
                threatText = item.getThreatName();
            } else if (item.getThreatType().equals(ThreatType.SUSPICIOUS)) {
                threatText = item.getThreatName();
            } else if (item.getThreatType().equals(ThreatType.SURVEILLANCE)) {
                threatText = context.getString(ScannerResourceIds.surveillanceThreatName);
            } else if (item.getThreatType().equals(ThreatType.PUA)) {
                final String[] lCategories =
                        context.getResources().getStringArray(LayoutIds.puaCategoryNames);
                // PUA text may span several lines, so single-line mode is turned off for this
                // view.
                threatView.setSingleLine(false);
                // splitThreatName yields the PUA category first; its ordinal indexes the
                // puaCategoryNames array, so that array needs one name per PuaCategory constant in
                // declaration order.
                final Pair lCatAndName =
                        SavThreatDescription.splitThreatName(item.getThreatName());
                final PuaCategory lCategoryId = (PuaCategory) lCatAndName.first;
                // Get the threat name
                threatText = context.getString(
                            ScannerResourceIds.puaThreatName,
                                    lCategories[lCategoryId.ordinal()]);
            }
        } else {
            // Every non-malicious type shares one fixed string.
            threatText = context.getString(ScannerResourceIds.nonMaliciousThreatName);
        }

        if (!threatText.isEmpty()) {
            threatView.setText(threatText);
            // The content description wraps the same text for accessibility, and the text color
            // follows ThreatImageBuilder's mapping of the threat type.
            final String contentDesc = threatView.getResources().getString(ScannerResourceIds.threatContentDescription,
                                                             threatText);
            threatView.setContentDescription(contentDesc);
            ThreatImageBuilder.setThreatColor(threatView, item.getThreatType());
        }
    }

    @Override
    public int getSpanSize(int i) {
        // Span sizes come from the decoration library's default rule for this callback.
        return AttestationItemDecoration.ItemSelectionCallback.ItemSpanDefaults.getSpanSize(this, i);
    }

    @Override
    public boolean isSelectable(int i) {
        // Positions outside the entries list count as not selectable.
        if (i >= 0 && i < this.entries.size()) {
            return this.entries.get(i) instanceof HeaderEntry;
        } else {
            return false;
        }
    }

    @Override
    public void bindHeader(View view, int i) {
        // Unlike onBindViewHolder, this wraps the given view in a fresh SimpleViewHolder and
        // remembers it per header kind, so later count changes can reach the drawn header through
        // the holder getters.
        final AdapterEntry entry = this.entries.get(i);
        final SimpleViewHolder holder = new SimpleViewHolder(view);

        final TextView headerText = (TextView) holder.itemView.findViewById(ScanViewIds.headerTitle);
        headerText.setText(entry.getHeaderId());
        final TextView countView = (TextView) holder.itemView.findViewById(ScanViewIds.headerCount);

        // Set the entry count and remember the header holder
        if (countView != null) {
            // LOW_REPUTATION and CLEAN headers have their own counts; every other header,
            // including the threats header, shows puaCount.
            if (AdapterEntry.threatTypeOf(entry) == ThreatType.LOW_REPUTATION) {
                this.lowReputationHolder = holder;
                countView.setText(Integer.toString(this.lowReputationCount));
            } else if (AdapterEntry.threatTypeOf(entry) == ThreatType.CLEAN) {
                this.cleanHolder = holder;
                countView.setText(Integer.toString(this.cleanCount));
            } else {
                this.puaHolder = holder;
                countView.setText(Integer.toString(this.puaCount));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem returns null past the end, so both branches check the entry before use.
        final AdapterEntry entry = (AdapterEntry) getItem(position);
        if (holder instanceof ItemViewHolder) {
            if (entry != null) {
                final QuarantineItem item = AdapterEntry.getQuarantineItem(entry);
                if (item != null) {
                    bindAppIcon(this.context, ((ItemViewHolder) holder).iconView, item);

                    final TextView nameView = ((ItemViewHolder) holder).nameView;
                    nameView.setText(AdapterEntry.getName(entry));
                    final String description = nameView.getResources().getString(
                                ScannerResourceIds.appNameContentDescription,
                                AdapterEntry.getName(entry));
                    nameView.setContentDescription(description);

                    bindThreatText(this.context, ((ItemViewHolder) holder).threatView, item);

                    // Save the object id into the view tag so clicks can be processed
                    final View rowView = ((ItemViewHolder) holder).rowView;
                    final long dbId = item.getDataBaseID();
                    rowView.setTag(dbId);
                    // While nothing is selected, every bound row is reported so the listener can
                    // choose one; once an id is selected, only the matching row is activated and
                    // kept as selectedView, and other rows are deactivated because holders are
                    // reused.
                    if (this.selectedId == -1 && this.listener != null) {
                        this.listener.onItemBound(rowView, dbId);
                    } else if (dbId == this.selectedId) {
                        rowView.setActivated(true);
                        this.selectedView = rowView;
                    } else {
                        rowView.setActivated(false);
                    }
                }
            }
        } else if (holder instanceof SimpleViewHolder) {
            if (entry != null) {
                final SimpleViewHolder headerHolder = (SimpleViewHolder) holder;
                final TextView headerText =
                        (TextView) headerHolder.itemView.findViewById(ScanViewIds.headerTitle);
                // Header titles are string resource ids stored as headerId.
                headerText.setText(entry.getHeaderId());
                final TextView countView =
                        (TextView) headerHolder.itemView.findViewById(ScanViewIds.headerCount);

                // Set the entry count
                if (countView != null) {
                    if (AdapterEntry.threatTypeOf(entry) == ThreatType.LOW_REPUTATION) {
                        countView.setText(Integer.toString(this.lowReputationCount));
                    } else if (AdapterEntry.threatTypeOf(entry) == ThreatType.CLEAN) {
                        countView.setText(Integer.toString(this.cleanCount));
                    } else {
                        countView.setText(Integer.toString(this.puaCount));
                    }
                }

                final Button scanButton =
                        (Button) headerHolder.itemView.findViewById(ScanViewIds.headerAction);
                // Both the action button and the whole header row open the allow list, but only
                // header layouts that contain the button get either listener.
                if (scanButton != null) {
                    scanButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            handleActionClick(QuarantineAdapter.this);
                        }
                    });

                    headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleActionClick(QuarantineAdapter.this);
                        }
                    });
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 inflates the clean header, type 2 the threat header, and any other value,
        // including 1 and -1, an item row.
        if (viewType == 3) {
            final View root =
                    LayoutInflater.from(parent.getContext()).inflate(ListLayoutIds.cleanHeader, parent,
                                                                                    false);
            return new SimpleViewHolder(root);
        }

        if (viewType == 2) {
            final View root =
                    LayoutInflater.from(parent.getContext()).inflate(ListLayoutIds.threatHeader, parent,
                                                                                    false);
            return new SimpleViewHolder(root);
        }

        final View root =
                LayoutInflater.from(parent.getContext()).inflate(ListLayoutIds.quarantineItem, parent, false);
        return new ItemViewHolder(root, this.listener, viewType);
    }

    private void rebuildItems() {
        // Preferences are read on every rebuild: the PUA switch decides whether PUA rows are kept,
        // and the trusted-only switch whether low-reputation rows and their header appear.
        final SmSecPreferences preferences =
                SmSecPreferences.getInstance(this.context);
        final boolean puaEnabled = preferences.getBoolean(Preferences.PREF_SCANNER_SCAN_PUA);
        final boolean aplEnabled =
                preferences.getBoolean(Preferences.PREF_APP_PROTECT_ONLY_TRUSTED);

        // Reset
        this.entries.clear();
        // Counts restart at zero because they are recomputed from the cursor rows.
        this.puaCount = 0;
        this.lowReputationCount = 0;

        loadCleanCount();
        // Add threat header
        this.entries.add(new HeaderEntry(ScannerResourceIds.threatsHeader,
                                                        ThreatType.THREAT, ListLayoutIds.threatHeader));

        // Set when any row, kept or not, carries the selected id.
        boolean validSelection = false;
        while (this.cursor.moveToNext()) {
            final QuarantineItem item = QuarantineItem.cursorToQuarantineItem(this.cursor);
            final long id = item.getDataBaseID();
            final AdapterEntry entry =
                    new AdapterEntry(item, getDisplayName(this.context, item));

            // The PUA check runs first, so a PUA row kept here is never counted as low reputation;
            // a row matching none of the three branches is left out but still takes part in the
            // selection check.
            if (AdapterEntry.getQuarantineItem(entry).getThreatType().equals(ThreatType.PUA)
                        && puaEnabled) {
                this.puaCount++;
                this.entries.add(entry);
            } else if (AdapterEntry.getQuarantineItem(entry).getThreatType().isLowReputation()
                        && aplEnabled) {
                this.lowReputationCount++;
                this.entries.add(entry);
            } else if (AdapterEntry.getQuarantineItem(entry).getThreatType().equals(ThreatType.THREAT)
                               || AdapterEntry.getQuarantineItem(entry).getThreatType()
                                          .equals(ThreatType.SUSPICIOUS)
                               || AdapterEntry.getQuarantineItem(entry).getThreatType()
                                          .equals(ThreatType.SURVEILLANCE)) {
                // Threat, suspicious and surveillance rows share puaCount and are kept whatever
                // either preference says.
                this.puaCount++;
                this.entries.add(entry);
            }

            if (id == this.selectedId) {
                validSelection = true;
            }
        }

        // Invalidate the selection if its item is gone
        if (!validSelection) {
            this.selectedId = -1;
            this.selectedView = null;

            // With the selection gone and no item rows kept, the listener is told through
            // onItemBound with a null view and id -1.
            if ((this.listener != null)
                        && (this.puaCount + this.lowReputationCount == 0)) {
                this.listener.onItemBound(null, -1);
            }
        }

        this.cursor.moveToFirst();

        // Add low reputation header
        if (aplEnabled) {
            this.entries.add(new HeaderEntry(ScannerResourceIds.lowReputationHeader, ThreatType
                    .LOW_REPUTATION, ListLayoutIds.threatHeader));
        }
        cursor.close();

        // Sorting uses AdapterEntry.compareTo, ordering by severity with names as the tie-break.
        Collections.sort(this.entries);

        // The clean header is inserted after sorting so it stays at index 0, the position
        // getItemViewType reserves for it.
        if (this.cleanCount > 0) {
            // Add the clean apps header on top
            this.entries.add(0, new HeaderEntry(ScannerResourceIds.cleanAppsHeader,
                                                                  ThreatType.CLEAN,
                                                                  ListLayoutIds.cleanHeader));
        }

        // Every rebuild queues a low-priority QuarantineAlertTask on the shared thread pool.
        TaskPriorityThreadPoolExecutor.getInstance().submit(
                    new QuarantineAlertTask(TaskPriority.LOW_PRIORITY_TASK));

    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    public void setSelectedView(View selectedView) {
        this.selectedView = selectedView;
    }

    /**
     * Rebuild failures are logged, not thrown. The old and new cursors are closed in every case,
     * and the change is always notified.
     */
    public void swapCursor(Cursor newCursor) {
        // The old cursor is kept so it can be closed after the swap.
        Cursor oldCursor = this.cursor;
        this.cursor = newCursor;

        try {
            rebuildItems();

        } catch (Exception exception) {
            TraceLog.logErrorWithTagAndThrowable("QuarantineAdapter", "Quarantine cursor change failed.", exception);
        } finally {
            if (oldCursor != null) {
                oldCursor.close();
            }
            if (newCursor != null) {
                newCursor.close();
            }
            notifyDataSetChanged();
        }
    }
}
