/*
 * Lists the earlier versions of an entry and hands the one the user taps back through a
 * ResultReceiver. The entry goes in through SessionRef and the receiver as a parcelable, both in
 * the arguments, so onCreateDialog can read them after recreation. The list uses EntryAdapter over
 * the history, with the layout's empty view shown when there is nothing to list. Tapping an item
 * sends it under "entry" with RESULT_OK and closes the dialog; OK closes it without sending
 * anything.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.dalvavio.keepasseditor.SessionRef;
import com.dalvavio.keepasseditor.LayoutIds;
import com.dalvavio.keepasseditor.StringIds;

import app.ui2.EntryAdapter;

import de.slackspace.openkeepass.domain.Entry;

import java.util.ArrayList;
import java.util.List;

public class EntryHistoryDialog extends DialogFragment
{
    public static EntryHistoryDialog newInstance(Entry entry, ResultReceiver listener)
    {
        Bundle args = new Bundle();
        args.putSerializable("entry", new SessionRef(entry));
        args.putParcelable("listener", listener);
        EntryHistoryDialog dialog = new EntryHistoryDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final ResultReceiver listener = (ResultReceiver) getArguments().get("listener");
        final Entry entry = SessionRef.get(getArguments().get("entry"));

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View historyView = inflater.inflate(LayoutIds.dialog_entry_history, null);
        // Starts as an empty list so the adapter always gets one; it is replaced only when the
        // entry has at least one historic entry.
        List<Entry> history = new ArrayList<>();

        if (entry != null && entry.getHistory() != null && entry.getHistory().getHistoricEntries().size() > 0)
        {
            history = entry.getHistory().getHistoricEntries();
        }

        ListView list = historyView.findViewById(android.R.id.list);
        View emptyView = historyView.findViewById(android.R.id.empty);
        final EntryAdapter adapter = new EntryAdapter(getContext(), history);
        list.setAdapter(adapter);
        list.setEmptyView(emptyView);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Shadows the outer entry: this is the chosen historic version, not the current
                // one.
                Entry entry = (Entry) adapter.getItem(i);

                // dismiss() runs whether or not a listener was supplied.
                if (listener != null)
                {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entry", new SessionRef(entry));
                    // The chosen version is wrapped in SessionRef, the same way the entry was
                    // passed into this dialog.
                    listener.send(Activity.RESULT_OK, bundle);
                }

                EntryHistoryDialog.this.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(historyView);
        builder.setTitle(StringIds.entry_history);

        builder.setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                EntryHistoryDialog.this.dismiss();
            }
        });

        return builder.create();
    }
}
