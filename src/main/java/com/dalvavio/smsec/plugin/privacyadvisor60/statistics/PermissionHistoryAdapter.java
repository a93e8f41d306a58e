/*
 * Builds and shows a timeline of dangerous-permission changes for each app in a RecyclerView. The
 * constructor starts HistoryLoadTask. That task reads the stored history rows off the main thread
 * and groups consecutive rows that share an identifier. It turns each group into change entries by
 * comparing each snapshot with the one before it. onProgressUpdate adds those entries, plus one
 * end-of-day date header per day, to a results list. onPostExecute sorts that list newest first,
 * replaces the shown items and calls back the hosting fragment. A click on an app row is passed
 * from AppViewHolder, through the position stored in the row's tag, to the listener's
 * onAppSelected.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60.statistics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.nge.db.NgDataBase;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import com.dalvavio.smsec.plugin.privacyadvisor60.DrawableIds;
import com.dalvavio.smsec.plugin.privacyadvisor60.EDangerousPermissions;
import com.dalvavio.smsec.plugin.privacyadvisor60.LayoutIdHolder;
import com.dalvavio.smsec.plugin.privacyadvisor60.PaAppItem;
import com.dalvavio.smsec.plugin.privacyadvisor60.PaStringIds;
import com.dalvavio.smsec.plugin.privacyadvisor60.PaViewIds;
import com.dalvavio.smsec.plugin.privacyadvisor60.history.PermissionHistoryDbHelper;
import decoration.AttestationItemDecoration;
import logging.TraceLog;
import retention.RetentionPolicy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PermissionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AttestationItemDecoration.ItemSelectionCallback {

    /**
     * Set to the hosting fragment itself in the constructor. It receives app selections and the
     * signal that a load has finished.
     */
    private PermissionHistoryListener listener;
    private OnItemClickListener clickListener;
    /**
     * Mixed date headers and permission items, in display order. Only onPostExecute replaces its
     * contents, and it does so on the main thread once a load completes.
     */
    private final List<PermissionHistoryItem> items = new ArrayList<>();
    private final Context context;

    public interface PermissionHistoryListener {
        void onAppSelected(String packageName);

        void onHistoryChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The fragment must implement PermissionHistoryListener, or the cast fails and construction
     * throws. The load starts right away, so onHistoryChanged can arrive before the fragment has
     * created its views.
     */
    public PermissionHistoryAdapter(Fragment fragment) {
        this.context = fragment.getContext();
        try {
            listener = (PermissionHistoryListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement IRecyclerViewListener"); //$NON-NLS-1$
        }

        // Turns a clicked position back into its item. Only PermissionItem rows lead to
        // onAppSelected; clicks on date headers do nothing.
        clickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    PermissionHistoryItem item = getItem(position);
                    if (item instanceof PermissionItem) {
                        String packageName = ((PermissionItem) item).getAppItem().getPackageName();
                        listener.onAppSelected(packageName);
                    }
                }
            }
        };
        loadHistory();
    }

    private PermissionHistoryItem getItem(int position) {
        return items.get(position);
    }

    // 0: app permission item, 1: date header
    private int getViewType(Object item) {
        if (item instanceof PermissionItem) {
            return 0;
        }
        if (item instanceof DateHeaderItem) {
            return 1;
        }
        return -1;
    }

    /**
     * Run a background task to load the table of dangerous permission grants
     */
    private void loadHistory() {
        // Each call starts a new, independent task. If loads overlap, each one replaces the items
        // when it finishes, so the last to finish wins.
        new HistoryLoadTask().execute();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates an app permission row and type 1 a date header, matching the values
        // from getViewType.
        switch (viewType) {
            case 0:
                View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIdHolder.permissionItem, parent, false);
                return new AppViewHolder(v, clickListener);
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIdHolder.dateHeader, parent, false);
                return new DateViewHolder(v);
        }
        TraceLog.logErrorWithTag("PermissionHistoryAdapter", "onCreateViewHolder unknown view type");
        throw new IllegalArgumentException("onCreateViewHolder unknown view type");
    }

    /**
     * Restart data loading.
     */
    public void reload() {
        loadHistory();
    }

    /**
     * True only for in-range positions that hold a date header. Negative or too-large positions
     * give false instead of throwing.
     */
    @Override
    public boolean isSelectable(int position) {
        if (position >= 0 && position < items.size()) {
            return 1 == getViewType(items.get(position));
        }
        return false;
    }

    @Override
    public int getHeaderLayoutId(int position) {
        return LayoutIdHolder.dateHeader;
    }

    /**
     * Builds a throwaway DateViewHolder only to find the date TextView inside the given view. It
     * formats the item's timestamp with the device's short date format, the same way
     * onBindViewHolder does.
     */
    @Override
    public void bindHeader(View v, int position) {
        DateViewHolder holder = new DateViewHolder(v);

        String dateString = context.getString(PaStringIds.dateHeaderFormat, DateFormat.getDateFormat(context).format(getItem(position).getTimeStamp()));
        holder.dateView.setText(dateString);
    }

    @Override
    public int getSpanSize(int position) {
        return AttestationItemDecoration.ItemSelectionCallback.ItemSpanDefaults.getSpanSize(this, position);
    }

    /**
     * Caches the row's views so binding does not search the layout again. There are nine fixed
     * badge slots, all looked up inside badgeLayout.
     */
    private static class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DividerItemDecoration.DividerItem {
        View itemView;
        ImageView appIcon;
        TextView titleView;
        TextView countView;
        LinearLayout badgeLayout;
        ImageView permissionIcon1;
        ImageView permissionIcon2;
        ImageView permissionIcon3;
        ImageView permissionIcon4;
        ImageView permissionIcon5;
        ImageView permissionIcon6;
        ImageView permissionIcon7;
        ImageView permissionIcon8;
        ImageView permissionIcon9;

        private OnItemClickListener listener;

        /**
         * Created in the constructor. It is used only to deliver clicks after a delay when the
         * holder has no adapter position yet.
         */
        private Handler handler;

        AppViewHolder(View view, OnItemClickListener listener) {
            super(view);
            this.itemView = view;
            this.listener = listener;
            view.setOnClickListener(this);
            handler = new Handler();
            appIcon = view.findViewById(PaViewIds.appIcon);
            titleView = view.findViewById(PaViewIds.appTitle);
            badgeLayout = view.findViewById(PaViewIds.badgeLayout);
            countView = view.findViewById(PaViewIds.countText);
            // The badge icons live inside badgeLayout, so they are only looked up when that layout
            // exists in the inflated row.
            if (badgeLayout != null) {
                permissionIcon1 = badgeLayout.findViewById(PaViewIds.permissionIcon1);
                permissionIcon2 = badgeLayout.findViewById(PaViewIds.permissionIcon2);
                permissionIcon3 = badgeLayout.findViewById(PaViewIds.permissionIcon3);
                permissionIcon4 = badgeLayout.findViewById(PaViewIds.permissionIcon4);
                permissionIcon5 = badgeLayout.findViewById(PaViewIds.permissionIcon5);
                permissionIcon6 = badgeLayout.findViewById(PaViewIds.permissionIcon6);
                permissionIcon7 = badgeLayout.findViewById(PaViewIds.permissionIcon7);
                permissionIcon8 = badgeLayout.findViewById(PaViewIds.permissionIcon8);
                permissionIcon9 = badgeLayout.findViewById(PaViewIds.permissionIcon9);
            }
        }

        /**
         * The tag is the adapter position that onBindViewHolder stored on the row. A row that was
         * never bound has a null tag, and its click is dropped. Any exception thrown by the
         * listener is swallowed.
         */
        private void notifyClick(View view, Object tag) {
            if (listener != null && tag != null) {
                try {
                    listener.onItemClick(view, (int) tag);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Recycled holders still show the previous app's badges. Binding therefore hides every
         * slot here, and applyBadges then reveals only the ones it needs.
         */
        public void hideBadges() {
            permissionIcon1.setVisibility(View.GONE);
            permissionIcon2.setVisibility(View.GONE);
            permissionIcon3.setVisibility(View.GONE);
            permissionIcon4.setVisibility(View.GONE);
            permissionIcon5.setVisibility(View.GONE);
            permissionIcon6.setVisibility(View.GONE);
            permissionIcon7.setVisibility(View.GONE);
            permissionIcon8.setVisibility(View.GONE);
            permissionIcon9.setVisibility(View.GONE);
        }

        /**
         * Like hideBadges, this clears any foreground drawable a previous binding left on a
         * recycled slot.
         */
        public void clearForegrounds() {
            permissionIcon1.setForeground(null);
            permissionIcon2.setForeground(null);
            permissionIcon3.setForeground(null);
            permissionIcon4.setForeground(null);
            permissionIcon5.setForeground(null);
            permissionIcon6.setForeground(null);
            permissionIcon7.setForeground(null);
            permissionIcon8.setForeground(null);
            permissionIcon9.setForeground(null);
        }

        @Override
        public void onClick(final View view) {
            // If RecyclerView has not assigned a position yet, the click is retried after 200 ms.
            // In both branches the position is read from the row tag, not from getAdapterPosition.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                // no position yet, deliver the click after a short delay
                final AppViewHolder holder = this;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.notifyClick(view, itemView.getTag());
                    }
                }, 200);
            } else {
                notifyClick(view, itemView.getTag());
            }

        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids move whenever a reload changes the list.
        return position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemViewType(int position) {
        return getViewType(items.get(position));
    }

    /**
     * Binding always fully resets a row, because holders are reused between different apps and
     * between successive loads.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PermissionHistoryItem item = getItem(position);
        switch (getViewType(item)) {
            case 0:
                final AppViewHolder holder = (AppViewHolder) viewHolder;
                holder.titleView.setText(item.getTitle());

                try {
                    String packageName = ((PermissionItem) item).getAppItem().getPackageName();
                    TraceLog.logDebugWithTag("+++", "packageName: " + packageName);
                    // The icon comes from the installed package. An app that has been uninstalled
                    // since its history was stored raises NameNotFoundException and gets the
                    // default icon instead.
                    Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
                    holder.appIcon.setImageDrawable(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    TraceLog.logInfoWithTag("PermissionHistoryAdapter", "Package name not found.");
                    holder.appIcon.setImageResource(DrawableIds.defaultIcon);
                }

                // A description id of 0 means no text, so the count text is cleared. Any other
                // value is passed to setText as a string resource id.
                int resId = ((PermissionItem) item).getDescriptionId();
                if (resId == 0) {
                    holder.countView.setText("");
                } else {
                    holder.countView.setText(resId);
                }

                holder.hideBadges();
                holder.clearForegrounds();
                holder.badgeLayout.setVisibility(View.VISIBLE);
                item.applyBadges(holder.badgeLayout);
                // Stores the position that the click handling later reads back through
                // notifyClick.
                holder.itemView.setTag(position);
                break;
            case 1:
                DateViewHolder dateHolder = (DateViewHolder) viewHolder;
                // Uses the same format as bindHeader, so a header drawn by the item decoration and
                // one bound as a list row look the same.
                String dateString = context.getString(PaStringIds.dateHeaderFormat, DateFormat.getDateFormat(context).format(getItem(position).getTimeStamp()));
                dateHolder.dateView.setText(dateString);
                break;
        }
    }

    private static class DateViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;

        DateViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(PaViewIds.dateText);
        }
    }

    /**
     * Published entries build up in results across progress updates on the main thread. Only
     * onPostExecute hands them to the adapter.
     */
    private class HistoryLoadTask extends AsyncTask<Void, PermissionHistoryItem, Void> {
        private List<PermissionHistoryItem> results = new ArrayList<>();

        /**
         * Sorts one app's snapshots oldest first, then emits one entry per meaningful change
         * between neighbouring snapshots. Example: snapshot 1 is NEW_INSTALLED with CAMERA
         * granted; snapshot 2 is UNCHANGED with CAMERA and MICROPHONE granted. Snapshot 1 is
         * emitted as is, then snapshot 2 is emitted with granted [MICROPHONE] and revoked [].
         */
        private List<PermissionHistoryItem> buildItems(List<PermissionItem> toSort, long cutoff) {
            Collections.sort(toSort, new AppItemEvaluationComparator());
            List<PermissionHistoryItem> out = new ArrayList<>();

            if (toSort.size() == 1) {
                PermissionItem item = toSort.get(0);
                // The retention cutoff is checked only here, for an app with a single stored row.
                // That row must be newer than the cutoff and in a state other than UNCHANGED.
                if (item.getTimeStamp() > cutoff && item.getInstallState() != PermissionHistoryDbHelper.EInstallState.UNCHANGED.getDbIdentifier()) {
                    out.add(new PermissionItem(context, item.getAppItem(), item.getTimeStamp(), item.getInstallState()));
                }
            } else if (toSort.size() > 1) {
                for (int i = 0; i < toSort.size() - 1; i++) {
                    PermissionItem itemPrev = toSort.get(i);
                    PermissionItem itemAfter = toSort.get(i + 1);
                    List<EDangerousPermissions> permissionsGranted;
                    List<EDangerousPermissions> permissionsRevoked;
                    // The oldest snapshot has nothing before it to compare with, so it is emitted
                    // unchanged unless its state is UNCHANGED.
                    if (i == 0 && itemPrev.getInstallState() != PermissionHistoryDbHelper.EInstallState.UNCHANGED.getDbIdentifier()) {
                        // handle first item of this app
                        out.add(new PermissionItem(context, itemPrev.getAppItem(), itemPrev.getTimeStamp(), itemPrev.getInstallState())); // first state
                    }
                    // A reinstall is shown as a fresh install, with no comparison against the
                    // snapshot before it.
                    if (itemAfter.getInstallState() == PermissionHistoryDbHelper.EInstallState.NEW_INSTALLED.getDbIdentifier()) {
                        out.add(new PermissionItem(context, itemAfter.getAppItem(), itemAfter.getTimeStamp(), itemAfter.getInstallState())); // new installed app
                        continue;
                    }

                    // After an update the requested/removed sets describe changes to the app's
                    // permission list. In any other state the granted/revoked sets describe
                    // changes to the user's grants.
                    if (itemAfter.getInstallState() == PermissionHistoryDbHelper.EInstallState.UPDATED.getDbIdentifier()) {
                        // app item update
                        permissionsGranted = collectRequested(itemPrev, itemAfter);
                        permissionsRevoked = collectRemoved(itemPrev, itemAfter);
                    } else {
                        // present state
                        permissionsGranted = collectGranted(itemPrev, itemAfter);
                        permissionsRevoked = collectRevoked(itemPrev, itemAfter);
                    }

                    // UNCHANGED snapshots that differ in nothing are dropped. Any other state
                    // always produces an entry, even when both lists are empty.
                    if (itemAfter.getInstallState() != PermissionHistoryDbHelper.EInstallState.UNCHANGED.getDbIdentifier()
                            || !permissionsGranted.isEmpty() || !permissionsRevoked.isEmpty()) {
                        // Copies the later snapshot's app together with the two change lists,
                        // which are what the row's badges then show.
                        PaAppItem appItem = PaAppItem.PaAppItemFactory.getInstance(context).copyWithPermissions(itemAfter.getAppItem(),
                                permissionsGranted, permissionsRevoked);
                        out.add(new PermissionItem(context, appItem, itemAfter.getTimeStamp(), itemAfter.getInstallState()));
                    }
                }

            }
            return out;
        }

        /**
         * Returns permissions requested by the later snapshot that the earlier one neither granted
         * nor requested. Example: earlier granted [CAMERA] and requested [LOCATION]; later
         * requested [CAMERA, LOCATION, MICROPHONE]. The result is [MICROPHONE].
         */
        private List<EDangerousPermissions> collectRequested(PermissionItem itemPrev, PermissionItem itemAfter) {
            List<EDangerousPermissions> combinedList = new ArrayList<>();
            for (EDangerousPermissions permission : itemAfter.getAppItem().getPermissionRequested()) {
                if (!itemPrev.getAppItem().getPermissionGranted().contains(permission)
                        && !itemPrev.getAppItem().getPermissionRequested().contains(permission)) {
                    combinedList.add(permission);
                }
            }
            return combinedList;
        }

        /**
         * Returns grants that are present in the later snapshot but not in the earlier one.
         */
        private List<EDangerousPermissions> collectGranted(PermissionItem itemPrev, PermissionItem itemAfter) {
            List<EDangerousPermissions> combinedList = new ArrayList<>();
            for (EDangerousPermissions permission : itemAfter.getAppItem().getPermissionGranted()) {
                if (!itemPrev.getAppItem().getPermissionGranted().contains(permission)) {
                    combinedList.add(permission);
                }
            }
            return combinedList;
        }

        /**
         * Returns earlier permissions, whether requested or granted, that appear in neither list
         * of the later snapshot. A permission found in both earlier lists is added once for each
         * list.
         */
        private List<EDangerousPermissions> collectRemoved(PermissionItem itemPrev, PermissionItem itemAfter) {
            List<EDangerousPermissions> combinedList = new ArrayList<>();
            for (EDangerousPermissions permission : itemPrev.getAppItem().getPermissionRequested()) {
                if (!itemAfter.getAppItem().getPermissionRequested().contains(permission)
                        && !itemAfter.getAppItem().getPermissionGranted().contains(permission)) {
                    combinedList.add(permission);
                }
            }
            for (EDangerousPermissions permission : itemPrev.getAppItem().getPermissionGranted()) {
                if (!itemAfter.getAppItem().getPermissionRequested().contains(permission)
                        && !itemAfter.getAppItem().getPermissionGranted().contains(permission)) {
                    combinedList.add(permission);
                }
            }
            return combinedList;
        }

        /**
         * Returns grants the earlier snapshot had that the later one no longer has.
         */
        private List<EDangerousPermissions> collectRevoked(PermissionItem itemPrev, PermissionItem itemAfter) {
            List<EDangerousPermissions> combinedList = new ArrayList<>();
            for (EDangerousPermissions permission : itemPrev.getAppItem().getPermissionGranted()) {
                if (!itemAfter.getAppItem().getPermissionGranted().contains(permission)) {
                    combinedList.add(permission);
                }
            }
            return combinedList;
        }

        /**
         * Returning null with a retention of 0 still runs onPostExecute. That clears the list, so
         * the fragment shows its empty view.
         */
        @Override
        protected Void doInBackground(Void... params) {
            List<PermissionItem> itemsToProcess = new ArrayList<>();
            long retention = RetentionPolicy.getInstance().getRetentionMillis(context);

            if (retention == 0) {
                // ignore permission history if retention time is set to '0'
                return null;
            }

            try {
                NgDataBase dbHelper = NgDataBase.getInstance(context);
                Cursor permissionHistoryCursor = dbHelper.queryPermissionHistory();

                if (permissionHistoryCursor != null) {
                    // On an empty cursor moveToFirst leaves isAfterLast true, so the loop never
                    // runs.
                    permissionHistoryCursor.moveToFirst();
                    String idPrev = null;
                    while (!permissionHistoryCursor.isAfterLast()) {
                        String id = permissionHistoryCursor.getString(DataStore.TableColumn.IDENTIFIER.getColumnIndex(permissionHistoryCursor));
                        String appName = permissionHistoryCursor.getString(DataStore.TableColumn.APP_NAME.getColumnIndex(permissionHistoryCursor));
                        String permissionGranted = permissionHistoryCursor.getString(DataStore.TableColumn.PERMISSIONS_GRANTED.getColumnIndex(permissionHistoryCursor));
                        String permissionRequested = permissionHistoryCursor.getString(DataStore.TableColumn.PERMISSIONS_REQUESTED.getColumnIndex(permissionHistoryCursor));
                        long timeStamp = permissionHistoryCursor.getLong(DataStore.TableColumn.TIMESTAMP.getColumnIndex(permissionHistoryCursor));
                        int appInstalled = permissionHistoryCursor.getInt(DataStore.TableColumn.APP_INSTALLED.getColumnIndex(permissionHistoryCursor));
                        int sdkVersion = permissionHistoryCursor.getInt(DataStore.TableColumn.OLD_SDK_VERSION.getColumnIndex(permissionHistoryCursor));

                        PaAppItem app = PaAppItem.PaAppItemFactory.getInstance(context).createFromStoredData(id, appName, permissionGranted, permissionRequested, sdkVersion);

                        // A new identifier closes the previous app's group. Grouping is only
                        // correct if the query returns each app's rows next to each other.
                        if ((idPrev != null) && (!id.equals(idPrev))) {
                            // The cutoff is the current time minus the retention window. For
                            // example, a 7-day retention keeps a lone row only if it is newer than
                            // now minus 604800000 ms.
                            List<PermissionHistoryItem> retList = buildItems(itemsToProcess, System.currentTimeMillis() - retention);
                            publishProgress(retList.toArray(new PermissionHistoryItem[0]));
                            itemsToProcess.clear();
                        }
                        itemsToProcess.add(new PermissionItem(context, app, timeStamp, appInstalled));
                        permissionHistoryCursor.moveToNext();
                        idPrev = id;
                    }
                    permissionHistoryCursor.close();
                }
            } catch (Exception e) {
                TraceLog.logErrorWithTagAndThrowable("PermissionHistoryAdapter", "getDangerousPermissionHistory fails with an exception", e);
            }
            // The loop only flushes a group when the identifier changes, so the last app's group
            // is handled here.
            if (!itemsToProcess.isEmpty()) {
                List<PermissionHistoryItem> retList = buildItems(itemsToProcess, System.currentTimeMillis() - retention);
                publishProgress(retList.toArray(new PermissionHistoryItem[0]));
                itemsToProcess.clear();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);
            // Headers are stamped at the last millisecond of their day, so a descending sort puts
            // each header above that day's entries. Example: an entry at 14:00 on day D sorts
            // after D's header at 23:59:59.999. On an exact tie the comparator still places the
            // header first.
            Collections.sort(results, new AppItemComparator());
            items.clear();
            items.addAll(results);
            notifyDataSetChanged();

            // Called after the items have been replaced, so the fragment's item count check sees
            // the new list.
            if (listener != null) {
                listener.onHistoryChanged();
            }
        }

        @Override
        protected void onProgressUpdate(PermissionHistoryItem... pHistoryItems) {
            for (PermissionHistoryItem item : pHistoryItems) {
                // Moves the timestamp to the last millisecond of its day in the device's timezone.
                Calendar endOfDay = Calendar.getInstance();
                endOfDay.setTimeInMillis(item.getTimeStamp());
                endOfDay.set(Calendar.HOUR_OF_DAY, 23);
                endOfDay.set(Calendar.MINUTE, 59);
                endOfDay.set(Calendar.SECOND, 59);
                endOfDay.set(Calendar.MILLISECOND, 999);
                long timestampEndOfDay = endOfDay.getTimeInMillis();
                DateHeaderItem dateItem = new DateHeaderItem(context, timestampEndOfDay);
                // Only one header per day is added. This relies on equals in DateHeaderItem,
                // because headers of the same day share the same end-of-day timestamp.
                if (!results.contains(dateItem)) {
                    results.add(dateItem);
                }
                results.add(item);
            }
        }
    }

    /**
     * Sorts for display: newest timestamp first, a date header before a permission item at the
     * same time, then titles compared case-insensitively.
     */
    protected static class AppItemComparator implements Comparator<PermissionHistoryItem>, Serializable {
        public int compare(PermissionHistoryItem a, PermissionHistoryItem b) {
            if (a.getTimeStamp() < b.getTimeStamp()) {
                return 1;
            } else if (a.getTimeStamp() > b.getTimeStamp()) {
                return -1;
            }
            if ((a.getLayoutId() == LayoutIdHolder.dateHeader) && (b.getLayoutId() == LayoutIdHolder.permissionItem)) {
                return -1;
            }
            if ((b.getLayoutId() == LayoutIdHolder.dateHeader) && (a.getLayoutId() == LayoutIdHolder.permissionItem)) {
                return 1;
            }
            // same timestamp -> compare alphabetically
            return a.getTitle().toString().compareToIgnoreCase(b.getTitle().toString());
        }
    }

    /**
     * Same tie rules as AppItemComparator but with timestamps ascending. buildItems uses it so
     * each snapshot is compared with the one before it in time.
     */
    protected static class AppItemEvaluationComparator implements Comparator<PermissionHistoryItem>, Serializable {
        public int compare(PermissionHistoryItem a, PermissionHistoryItem b) {
            if (a.getTimeStamp() < b.getTimeStamp()) {
                return -1;
            } else if (a.getTimeStamp() > b.getTimeStamp()) {
                return 1;
            }
            if ((a.getLayoutId() == LayoutIdHolder.dateHeader) && (b.getLayoutId() == LayoutIdHolder.permissionItem)) {
                return -1;
            }
            if ((b.getLayoutId() == LayoutIdHolder.dateHeader) && (a.getLayoutId() == LayoutIdHolder.permissionItem)) {
                return 1;
            }
            // same timestamp -> compare alphabetically
            return a.getTitle().toString().compareToIgnoreCase(b.getTitle().toString());
        }
    }

}
