package com.dalvavio.smsec.plugin.spamprotection.gui.numberlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.core.datastore.PhoneNumbers;
import com.dalvavio.smsec.core.datastore.SpamCallLogStore;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterManager;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.ISpamData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The entries of one allow or block list as a list adapter: reads and changes the stored list,
 * keeps the multi-selection and tells the registered listeners of every change.
 */
public class NumberListManager extends RecyclerView.Adapter<NumberListManager.EntryHolder> implements SelectionModel {

    /**
     * Told when an entry list was changed.
     */
    public interface NumberListListener {
        void onListChanged(boolean changed);
    }

    private static final List<NumberListListener> listeners = new CopyOnWriteArrayList<>();

    private final Context context;
    private final ISpamData.SpamType listType;
    private final List<ISpamData> items = new ArrayList<>();
    private final Set<Integer> selected = new TreeSet<>();
    private SpamProtectionListFragment.MultiSpamItemChoiceModeListener choiceModeListener;

    public NumberListManager(Context context, ISpamData.SpamType listType) {
        this.context = context;
        this.listType = listType;
        load();
    }

    public NumberListManager(Context context, ISpamData.SpamType listType, int[] selectedPositions) {
        this(context, listType);
        if (selectedPositions != null) {
            for (int position : selectedPositions) {
                if (position < items.size()) {
                    selected.add(position);
                }
            }
        }
    }

    public static void addListener(NumberListListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(NumberListListener listener) {
        listeners.remove(listener);
    }

    /**
     * Number of entries of the list, read from the store.
     */
    public static int getEntryCount(Context context, ISpamData.SpamType listType) {
        return SpamCallLogStore.getInstance(context).getNumberEntries(listType.isAllowList()).size();
    }

    /**
     * Entries ordered by section: numbers, contacts, groups, each in the order they were added.
     */
    private void load() {
        items.clear();
        for (ListSectionType.SectionType section : ListSectionType.SectionType.values()) {
            for (PhoneNumbers.Entry entry : SpamCallLogStore.getInstance(context).getNumberEntries(listType.isAllowList())) {
                final ISpamData data = ISpamData.SpamDataConverter.create(entry);
                if (data != null && sectionOf(entry) == section) {
                    items.add(data);
                }
            }
        }
    }

    private static ListSectionType.SectionType sectionOf(PhoneNumbers.Entry entry) {
        switch (entry.getType()) {
            case Contact:
                return ListSectionType.SectionType.CONTACT;
            case Group:
                return ListSectionType.SectionType.CONTACT_GROUP;
            default:
                return ListSectionType.SectionType.PHONE_NUMBER;
        }
    }

    private void listChanged(boolean changed) {
        selected.clear();
        load();
        notifyDataSetChanged();
        FilterManager.getInstance(context).refresh();
        for (NumberListListener listener : listeners) {
            listener.onListChanged(changed);
        }
    }

    public void addItem(Context context, ISpamData data) {
        final PhoneNumbers.Entry entry = ISpamData.SpamDataConverter.toEntry(data);
        if (entry != null) {
            listChanged(SpamCallLogStore.getInstance(context).addNumberEntry(listType.isAllowList(), entry));
        }
    }

    public void removeItems(Context context, List<ISpamData> toDelete) {
        boolean changed = false;
        for (ISpamData data : toDelete) {
            final PhoneNumbers.Entry entry = ISpamData.SpamDataConverter.toEntry(data);
            if (entry != null) {
                changed |= SpamCallLogStore.getInstance(context).removeNumberEntry(listType.isAllowList(), entry);
            }
        }
        listChanged(changed);
    }

    public void removeAll(Context context) {
        removeItems(context, new ArrayList<>(items));
    }

    public ISpamData getSpamData(int position) {
        return items.get(position);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void setChoiceModeListener(SpamProtectionListFragment.MultiSpamItemChoiceModeListener listener) {
        choiceModeListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getSelectedCount() {
        return selected.size();
    }

    @Override
    public int[] getSelectedPositions() {
        final int[] positions = new int[selected.size()];
        int i = 0;
        for (Integer position : selected) {
            positions[i++] = position;
        }
        return positions;
    }

    @Override
    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * A long click starts the action mode; while it runs, clicks add or drop entries, and the mode
     * ends with the last selected entry.
     */
    private void toggle(View view, int position, boolean longClick) {
        if (choiceModeListener == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        final boolean active = choiceModeListener.actionMode != null && !selected.isEmpty();
        if (!active && !longClick) {
            return;
        }
        if (!selected.remove(position)) {
            selected.add(position);
        }
        if (!active) {
            view.startActionMode(choiceModeListener);
        } else if (selected.isEmpty()) {
            choiceModeListener.actionMode.finish();
            choiceModeListener.actionMode = null;
            return;
        }
        choiceModeListener.updateActionMode();
    }

    @Override
    public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntryHolder(LayoutInflater.from(parent.getContext())
                .inflate(SpamProtectionResources.SpamProtectionLayouts.call_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EntryHolder holder, int position) {
        final ISpamData data = items.get(position);
        final Context c = holder.itemView.getContext();
        holder.title.setText(data.getRepresentationString(c));
        holder.secondary.setText(data.hasRepresentationSecondaryString() ? data.getRepresentationSecondaryString(c) : "");
        holder.icon.setImageDrawable(data.getIcon(c));
        holder.itemView.setActivated(selected.contains(position));
    }

    class EntryHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView secondary;
        final ImageView icon;

        EntryHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(SpamProtectionResources.SpamProtectionIds.ch_identifier);
            secondary = itemView.findViewById(SpamProtectionResources.SpamProtectionIds.ch_number);
            icon = itemView.findViewById(SpamProtectionResources.SpamProtectionIds.ch_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(v, getAdapterPosition(), false);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toggle(v, getAdapterPosition(), true);
                    return true;
                }
            });
        }
    }
}
