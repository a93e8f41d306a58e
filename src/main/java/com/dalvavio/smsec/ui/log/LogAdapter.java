/*
 * Shows a list of LogItem entries in a RecyclerView, one row per entry with its type label,
 * formatted time and description. The adapter keeps the list it was given rather than a copy, so
 * the owner changes that list in place and then calls notifyDataSetChanged. Every position reports
 * view type 0, so each row is created from the log item layout and bound as a LogItemHolder.
 */
package com.dalvavio.smsec.ui.log;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed in, not a copy: changes by the owner show here once the adapter is notified.
     */
    private List<LogItem> items;

    LogAdapter(List<LogItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.li_log_item, parent, false);
            return new LogItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.generic_list_separator, parent, false);
            return new LogSeparatorHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an entry once the list is cleared and
        // reloaded.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogItem logItem = items.get(position);
        LogItemHolder logItemHolder = (LogItemHolder) holder;

        logItemHolder.logType.setText(logItem.mType);
        // mTime is read as milliseconds since the epoch and shown with a medium date and short
        // time in the device's default locale and time zone.
        logItemHolder.logTime.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(logItem.mTime)));
        logItemHolder.logInfo.setText(logItem.mInfo);
    }

    static class LogItemHolder extends RecyclerView.ViewHolder {

        final TextView logTime;
        final TextView logType;
        final TextView logInfo;

        public LogItemHolder(View itemView) {
            super(itemView);
            this.logTime = itemView.findViewById(R.id.logTime);
            this.logType = itemView.findViewById(R.id.logType);
            this.logInfo = itemView.findViewById(R.id.logInfo);
        }
    }

    private static class LogSeparatorHolder extends RecyclerView.ViewHolder {
        final TextView title;

        LogSeparatorHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
