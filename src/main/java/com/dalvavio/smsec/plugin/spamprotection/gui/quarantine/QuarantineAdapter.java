package com.dalvavio.smsec.plugin.spamprotection.gui.quarantine;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dalvavio.smsec.core.datastore.SpamCallLogStore;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterReason;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows of the spam quarantine: the blocked calls and messages of SpamCallLogStore, newest first.
 */
class QuarantineAdapter extends BaseAdapter {

    private final Context context;
    private volatile List<QuarantineItem> items = new ArrayList<>();

    QuarantineAdapter(Context context, Fragment fragment) {
        this.context = context.getApplicationContext();
        reload();
    }

    /**
     * Reads the entries again; call notifyDataSetChanged on the main thread afterwards.
     */
    void reload() {
        final SpamCallLogStore store = SpamCallLogStore.getInstance(context);
        final List<QuarantineItem> loaded = new ArrayList<>();
        final List<Long> times = new ArrayList<>();
        try (Cursor c = store.getBlockedCalls()) {
            while (c.moveToNext()) {
                times.add(c.getLong(c.getColumnIndexOrThrow(SpamCallLogStore.COLUMN_TIME)));
                loaded.add(new CallQuarantineItem(c.getLong(c.getColumnIndexOrThrow(SpamCallLogStore.COLUMN_ID)),
                        c.getLong(c.getColumnIndexOrThrow(SpamCallLogStore.COLUMN_TIME)),
                        c.getString(c.getColumnIndexOrThrow(SpamCallLogStore.COLUMN_NUMBER)),
                        FilterReason.valueOf(c.getInt(c.getColumnIndexOrThrow(SpamCallLogStore.COLUMN_REASON)))));
            }
        }
        try (Cursor c = store.getBlockedMessages()) {
            while (c.moveToNext()) {
                times.add(c.getLong(c.getColumnIndexOrThrow(SpamCallLogStore.COLUMN_TIME)));
                loaded.add(new SmsQuarantineItem(c.getLong(c.getColumnIndexOrThrow(SpamCallLogStore.COLUMN_ID)),
                        c.getLong(c.getColumnIndexOrThrow(SpamCallLogStore.COLUMN_TIME)),
                        c.getString(c.getColumnIndexOrThrow(SpamCallLogStore.COLUMN_NUMBER)),
                        FilterReason.valueOf(c.getInt(c.getColumnIndexOrThrow(SpamCallLogStore.COLUMN_REASON))),
                        c.getString(c.getColumnIndexOrThrow(SpamCallLogStore.COLUMN_BODY)),
                        c.getInt(c.getColumnIndexOrThrow(SpamCallLogStore.COLUMN_MMS)) != 0));
            }
        }
        // newest first, calls and messages mixed
        final List<Integer> order = new ArrayList<>();
        for (int i = 0; i < loaded.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, (a, b) -> Long.compare(times.get(b), times.get(a)));
        final List<QuarantineItem> sorted = new ArrayList<>();
        for (int i : order) {
            sorted.add(loaded.get(i));
        }
        items = sorted;
    }

    /**
     * Removes a call (isCall) or message entry and updates the list.
     */
    void deleteItem(boolean isCall, long id) {
        final SpamCallLogStore store = SpamCallLogStore.getInstance(context);
        if (isCall) {
            store.deleteCall(id);
        } else {
            store.deleteMessage(id);
        }
        reload();
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final QuarantineItem item = items.get(position);
        final View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(item.getLayout(), parent, false);
        item.fillView(view);
        return view;
    }
}
