/*
 * Backs a RecyclerView of alert entries: active entries become rows sorted by feature affiliation
 * and then icon resource, and a trailing footer row with a reset button appears while ignoredCount
 * is above zero. A row tap starts the intent from the entry's handler. The hide button or a swipe
 * (through ignoreItem) asks for confirmation, marks the alert ignored in DataStore, drops the row
 * and may add the footer. updateItems compares a fresh list with the rows by equals() and sends
 * separate insert, remove and change notifications. Positions, items and ignoredCount must stay in
 * step, because getItemCount and getItemViewType derive the footer position from items.size().
 */
package com.dalvavio.smsec.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.alertmanager.EAlertItem;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;

import app.alerts.AlertEntry;

import alertmanager.AlertManager;

import androidx.core.content.ContextCompat;

import logging.TraceLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlertsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the views of one alert row and routes clicks on the row and on its hide button to the
     * adapter's ItemActionListener.
     */
    private static class AlertViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, DividerItemDecoration.DividerItem {

        View rootView;
        ImageView icon;
        TextView text;
        ImageView hideButton;
        /**
         * The hide button's content description from the layout, kept as a format template.
         * onBindViewHolder overwrites the button's description, so reading it back later would
         * format text that was already formatted.
         */
        CharSequence hideDescriptionTemplate;
        protected boolean selected = false;
        private ItemActionListener listener;
        /**
         * Created on the thread that builds the holder, and used to post the delayed click retry.
         */
        private Handler handler;

        AlertViewHolder(final View rootView, final ItemActionListener listener) {
            super(rootView);
            this.rootView = rootView;
            this.icon = rootView.findViewById(R.id.db_alert_icon);
            this.text = rootView.findViewById(R.id.db_alert_text);
            this.hideButton = rootView.findViewById(R.id.db_alert_hide);
            this.hideDescriptionTemplate = hideButton.getContentDescription();
            this.listener = listener;
            rootView.setOnClickListener(this);
            hideButton.setOnClickListener(this);
            handler = new Handler();
        }

        @Override
        public void onClick(final View view) {
            if (this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                // position not yet known, retry shortly
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs once after 200 ms whatever the position is by then. onItemClick and
                        // onHideClick show a busy toast themselves if it is still NO_POSITION.
                        handleClick(view, AlertViewHolder.this);
                    }
                }, 200);
            } else {
                handleClick(view, AlertViewHolder.this);
            }
        }

        private void handleClick(final View view, RecyclerView.ViewHolder holder) {
            // Any view other than the hide button, here the row root, counts as an item click.
            if (view.getId() != R.id.db_alert_hide) {
                listener.onItemClick(holder);
            } else {
                listener.onHideClick(holder);
            }
        }
    }

    /**
     * Holds the footer row and forwards reset-button clicks to FooterActionListener after a 250 ms
     * delay.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private FooterActionListener actionListener;
        private Button resetButton;
        private Handler handler;

        FooterViewHolder(final View view, final FooterActionListener listener) {
            super(view);
            this.actionListener = listener;
            this.resetButton = view.findViewById(R.id.db_alerts_reset_ignored);
            resetButton.setOnClickListener(this);
            handler = new Handler();
        }

        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.db_alerts_reset_ignored:
                    // The button is disabled until the delayed reset handler runs, and
                    // onResetClick enables it again.
                    resetButton.setEnabled(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The clicked button itself is passed on, which lets onResetClick
                            // enable it again.
                            actionListener.onResetClick(view);
                        }
                    }, 250);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Orders entries by the natural order of their feature affiliation, then by the handler's icon
     * resource id ascending, so entries with the same icon end up next to each other within an
     * affiliation.
     */
    public static class ItemComparatorByAlertCategory implements Comparator<AlertEntry>, Serializable {

        private static final long serialVersionUID = 1L;

        private final Context mContext;

        public ItemComparatorByAlertCategory(Context context) {
            super();
            mContext = context;
        }

        @Override
        public int compare(AlertEntry lhs, AlertEntry rhs) {
            int comparison = lhs.getAlertItem().getAlertFeatureAffiliation().compareTo(rhs.getAlertItem().getAlertFeatureAffiliation());
            if (comparison != 0) {
                return comparison;
            } else {
                return Integer.compare(lhs.getAlertItem().getAlertHandler().getIconResId(), rhs.getAlertItem().getAlertHandler().getIconResId());
            }
        }
    }

    private interface ItemActionListener {
        void onItemClick(RecyclerView.ViewHolder holder);
        void onHideClick(RecyclerView.ViewHolder holder);
    }

    private interface FooterActionListener {
        void onResetClick(View view);
    }

    private final Activity activity;

    /**
     * Number of entries hidden as ignored; any value above zero adds the footer row after the last
     * alert row.
     */
    private int ignoredCount;

    /**
     * Active entries in display order; an entry's index in this list is its row's adapter
     * position.
     */
    protected final List<AlertEntry> items;

    private ItemActionListener itemActionListener;

    private FooterActionListener footerActionListener;

    /**
     * Scratch list that findNewItems fills during updateItems and that is cleared when updateItems
     * ends. It stays null until the first updateItems call.
     */
    private List<AlertEntry> changedItems;

    AlertsListAdapter(final List<AlertEntry> items, final Activity activity) {
        super();
        this.activity = activity;

        // Sorts the caller's list in place before the active entries are copied out of it.
        Collections.sort(items, new ItemComparatorByAlertCategory(activity));

        this.items = new ArrayList<>();
        populateItems(items);

        itemActionListener = new ItemActionListener() {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder holder) {

                // A row that is being laid out or removed has no position yet, so the click is
                // dropped with a busy toast.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    Toast.makeText(activity, R.string.list_is_bussy, Toast.LENGTH_SHORT).show();
                    return;
                }

                AlertEntry alertEntry = AlertsListAdapter.this.items.get(holder.getAdapterPosition());

                if (alertEntry == null || alertEntry.getAlertItem() == null) {
                    return;
                }

                // The handler may return no intent, in which case the tap does nothing. A missing
                // target activity is caught and only logged.
                Intent intent = alertEntry.getAlertItem().getAlertHandler().createIntent(activity);
                if (intent != null) {
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        TraceLog.logInfo("Rate me can't be opened because no App Store installed.");
                    }
                }
            }

            @Override
            public void onHideClick(final RecyclerView.ViewHolder holder) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    Toast.makeText(activity, R.string.list_is_bussy, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Goes through ignoreItem, which shows the confirmation dialog before anything is
                // hidden.
                ignoreItem(holder);
            }
        };

        footerActionListener = new FooterActionListener() {
            @Override
            public void onResetClick(final View view) {
                // The counter is cleared only when refreshState reports success. After that, getItemCount()
                // equals items.size(), which is the position the footer held.
                if (AlertManager.refreshState(AlertsListAdapter.this.activity)) {
                    ignoredCount = 0;
                    notifyItemRemoved(getItemCount());
                }

                // This re-enables the button whatever the refresh result, undoing the
                // disabling done in the footer's onClick.
                view.setEnabled(true);
            }
        };

    }

    /**
     * Returns the fresh entries with no equals() match in items. As a side effect, it adds matched
     * entries whose count or isActive() differ to changedItems, so changedItems must already exist.
     */
    private List<AlertEntry> findNewItems(final List<AlertEntry> freshItems) {
        boolean exists;
        List<AlertEntry> differentItems = new ArrayList<>();

        for (AlertEntry freshItem : freshItems) {
            exists = false;
            for (AlertEntry item : items) {
                if (item.equals(freshItem)) {
                    exists = true;
                    // Example: a stored entry with count 2 and an equal fresh one with count 3
                    // goes into changedItems but not into the returned list.
                    if ((item.getCount() != freshItem.getCount()) || (item.isActive() != freshItem.isActive())) {
                        changedItems.add(freshItem);
                        break;
                    }
                }
            }
            if (!exists) {
                differentItems.add(freshItem);
            }
        }

        return differentItems;
    }

    /**
     * Returns the current rows whose entry has no equals() match in the fresh list, using
     * List.contains.
     */
    private List<AlertEntry> findRemovedItems(final List<AlertEntry> freshItems) {
        List<AlertEntry> differentItems = new ArrayList<>();

        for (AlertEntry item : items) {
            if (!freshItems.contains(item)) {
                differentItems.add(item);
            }
        }

        return differentItems;
    }

    /**
     * Persists the ignored flag first. The row is removed and the widget updated only when
     * DataStore reports success, and the state-changed notification is sent only when update is
     * also true.
     */
    private void hideAlert(final AlertEntry alertItem, final RecyclerView.ViewHolder holder,
            boolean update) {
        int alertId = alertItem.getAlertItem().getAlertDbId();
        if (DataStore.getInstance(activity).setAlertIgnored(alertId, true)) {
            if (removeIgnored(alertItem, holder.getAdapterPosition())) {
                AlertManager.updateWidget(activity);

                if (update) {
                    AlertManager.notifyStateChanged(activity);
                }
            }
        }
    }

    /**
     * Removes an entry that is now ignored from the rows at the given position. The footer row
     * appears with the first ignored entry.
     */
    private boolean removeIgnored(final AlertEntry item, final int position) {
        // An entry that is not among the rows leaves the list and ignoredCount untouched and
        // reports false.
        if (!items.remove(item)) {
            return false;
        }
        ignoredCount++;
        notifyItemRemoved(position);
        // Only the first ignored entry inserts the footer, at items.size() after the removal.
        // Example: with 3 rows and no footer, removing row 1 leaves 2 rows and inserts the footer
        // at position 2.
        if (ignoredCount == 1) {
            notifyItemInserted(items.size());
        }
        return true;
    }

    /**
     * Active (not ignored) entries become rows. Ignored ones only raise ignoredCount, which
     * decides whether the footer appears.
     */
    private void populateItems(final List<AlertEntry> items) {
        // The loop reads the parameter, which shadows the field; this.items is the adapter's row
        // list.
        for (AlertEntry alertItem : items) {
            if (alertItem.isActive()) {
                this.items.add(alertItem);
            } else {
                ignoredCount++;
            }
        }
    }

    /**
     * Counts the active entries that come before item in freshItems, which gives the row index it
     * should take. Example: for the list [A active, B ignored, C active, D] the result for D is 2.
     * If item is absent, the result is the number of all active entries.
     */
    private int activeIndexOf(final List<AlertEntry> freshItems, final AlertEntry item) {
        int index = 0;
        for (AlertEntry freshItem : freshItems) {
            if (freshItem.equals(item)) {
                break;
            }
            if (freshItem.isActive()) {
                index++;
            }
        }
        return index;
    }

    /**
     * When the holder is an alert row, the dialog text is the row's displayed text followed by the
     * entry's confirmation string; otherwise it is only the confirmation string. Confirming calls
     * hideAlert. Cancelling rebinds the row at its current position, which brings back a row that
     * a swipe pushed aside.
     */
    private void confirmIgnore(final AlertEntry alertItem, final RecyclerView.ViewHolder holder, final boolean update) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        if (holder instanceof AlertViewHolder) {
            builder.setMessage(((AlertViewHolder) holder).text.getText().toString() + "\n" + activity.getString(alertItem.getAlertItem().getIgnoreConfirmationText()));
        } else {
            builder.setMessage(alertItem.getAlertItem().getIgnoreConfirmationText());
        }
        builder.setPositiveButton(R.string.db_alerts_ignore_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        hideAlert(alertItem, holder, update);
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                }).show();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // viewType 1 builds an alert row. Every other value, in practice 2 from getItemViewType,
        // builds the footer.
        if (viewType == 1) {
            View basicListItem = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.db_alerts_list_item, viewGroup, false);
            return new AlertViewHolder(basicListItem, itemActionListener);
        } else {
            View basicListItem = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.db_alerts_list_footer, viewGroup, false);
            return new FooterViewHolder(basicListItem, footerActionListener);
        }
    }

    /**
     * False for NO_POSITION and for the footer position, which equals items.size(); otherwise the
     * entry decides.
     */
    public boolean isIgnoreAllowed(final int position) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }

        if (position < items.size()) {
            return items.get(position).getAlertItem().ignoreAllowed(activity);
        } else {
            return false;
        }
    }

    /**
     * Needs a valid adapter position, since it indexes items directly; onHideClick checks this
     * before calling.
     */
    public void ignoreItem(final RecyclerView.ViewHolder holder) {
        AlertEntry alertItem = items.get(holder.getAdapterPosition());

        if (alertItem == null || alertItem.getAlertItem() == null) {
            return;
        }

        confirmIgnore(alertItem, holder, true);
    }

    /**
     * Sorts freshItems in place and compares them with the current rows before changing anything.
     * It then applies removals, insertions and content changes in that order, notifying for each
     * so the list animates instead of reloading.
     */
    public void updateItems(final List<AlertEntry> freshItems) {
        // changedItems is created on first use and reset here, because findNewItems fills it.
        if (changedItems == null) {
            changedItems = new ArrayList<>();
        } else {
            changedItems.clear();
        }

        Collections.sort(freshItems, new ItemComparatorByAlertCategory(activity));

        List<AlertEntry> newItems = findNewItems(freshItems);
        List<AlertEntry> removedItems = findRemovedItems(freshItems);

        int firstDeletedItem;
        for (AlertEntry item : removedItems) {
            // The index is taken before the removal, because it is the position the row held.
            firstDeletedItem = items.indexOf(item);
            items.remove(item);
            notifyItemRemoved(firstDeletedItem);
        }

        int firstNewListItem;
        // Only active (not ignored) entries are inserted. Each goes at its index among the active
        // entries of the sorted fresh list, or at the end when that index lies past the current last row.
        for (AlertEntry item : newItems) {
            // New entries that are ignored are skipped and do not change ignoredCount.
            if (item.isActive()) {
                firstNewListItem = activeIndexOf(freshItems, item);
                // Example: with 2 rows, any active index of 2 or more is appended at position 2.
                if (firstNewListItem > items.size() - 1) {
                    items.add(item);
                    notifyItemInserted(items.size() - 1);
                } else {
                    items.add(firstNewListItem, item);
                    notifyItemInserted(firstNewListItem);
                }
            }
        }

        int changedItem;
        // Each changed entry is a fresh object equal to a stored row. An active one replaces the
        // stored object at the same index, and that row is rebound. One that is no longer active
        // is removed as ignored, which may add the footer.
        for (AlertEntry item : changedItems) {
            if (item.isActive()) {
                changedItem = items.indexOf(item);
                if (items.remove(item)) {
                    items.add(changedItem, item);
                    notifyItemChanged(changedItem);
                }
            } else {
                removeIgnored(item, items.indexOf(item));
            }
        }

        changedItems.clear();
    }

    @Override
    public int getItemCount() {
        // With no rows and nothing ignored the list is empty, so no footer is shown either.
        if (items.isEmpty() && ignoredCount == 0) {
            return 0;
        } else {
            // one extra row for the footer while alerts are ignored
            if (ignoredCount > 0) {
                return items.size() + 1;
            } else {
                return items.size();
            }
        }
    }

    /**
     * Ids equal positions, so they shift whenever rows are inserted or removed.
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // 1 = alert row, 2 = footer row
        if (position == items.size()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder alertViewHolder, final int position) {
        // Footer holders need no binding.
        if (alertViewHolder instanceof AlertViewHolder) {
            AlertViewHolder viewHolder = (AlertViewHolder) alertViewHolder;
            // Getting the item
            EAlertItem item = items.get(position).getAlertItem();
            viewHolder.icon.setImageResource(item.getAlertHandler().getIconResId());
            // The icon background takes the colour of the alert's category.
            viewHolder.icon.setBackgroundColor(ContextCompat.getColor(activity, item.getAlertCategory().getColorId()));
            // The handler builds the message text from the entry's count.
            String itemText = item.getAlertHandler().getMessage(activity, items.get(position).getCount());
            viewHolder.text.setText(itemText);
            // The hide button is shown only when the entry allows ignoring. Its accessibility
            // description is the stored template formatted with the row text.
            if (item.ignoreAllowed(activity)) {
                viewHolder.hideButton.setVisibility(View.VISIBLE);
                String contentDescription = String.format(viewHolder.hideDescriptionTemplate
                        .toString(), itemText);
                viewHolder.hideButton.setContentDescription(contentDescription);
            } else {
                viewHolder.hideButton.setVisibility(View.GONE);
            }
        }
    }
}
