/*
 * Lists the historic versions of an entry and returns the one the user taps. The entry and a
 * ResultReceiver travel in the fragment arguments, so both survive recreation of the dialog. A tap
 * sends the chosen version back with RESULT_OK and closes the dialog, while OK simply closes it
 * without sending anything.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvavio.keepasseditor.AppResources;
import com.dalvavio.keepasseditor.ui.adapters.EntryHistoryAdapter;

import de.slackspace.openkeepass.domain.Entry;

import java.util.ArrayList;
import java.util.List;

public class EntryHistoryListDialogFragment extends DialogFragment {

    public static EntryHistoryListDialogFragment newInstance(Entry entry, ResultReceiver listener) {
        Bundle args = new Bundle();
        args.putSerializable("entry", entry);
        args.putParcelable("listener", listener);
        EntryHistoryListDialogFragment fragment = new EntryHistoryListDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The receiver may be absent, leaving it null; a tap then only dismisses the dialog.
        final ResultReceiver resultReceiver = (ResultReceiver) getArguments().get("listener");
        final Entry entry = (Entry) getArguments().get("entry");

        View rootView = LayoutInflater.from(getContext()).inflate(AppResources.layout.dialogfragment_history, null);

        List<Entry> entries = new ArrayList<>();
        // Falls back to an empty list when there is no entry, no history or no historic versions.
        // In that case the list shows its empty view instead of rows.
        if (entry != null && entry.getHistory() != null && entry.getHistory().getHistoricEntries().size() > 0) {
            entries = entry.getHistory().getHistoricEntries();
        }
        ListView lvHistoryEntries = rootView.findViewById(android.R.id.list);
        View empty = rootView.findViewById(android.R.id.empty);
        final EntryHistoryAdapter adapter = new EntryHistoryAdapter(getContext(), entries);
        lvHistoryEntries.setAdapter(adapter);
        lvHistoryEntries.setEmptyView(empty);
        lvHistoryEntries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter holds exactly the list built above, so the clicked position indexes
                // straight into the historic entries.
                Entry selectedEntry = (Entry) adapter.getItem(position);
                if (resultReceiver != null) {
                    Bundle bundle = new Bundle();
                    // The caller reads the selected version from the result bundle under the key
                    // "entry".
                    bundle.putSerializable("entry", selectedEntry);
                    resultReceiver.send(Activity.RESULT_OK, bundle);
                }
                EntryHistoryListDialogFragment.this.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(rootView);
        builder.setTitle(AppResources.string.menu_history);
        builder.setPositiveButton(AppResources.string.smesc_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                EntryHistoryListDialogFragment.this.dismiss();
            }
        });
        final Dialog dialog = builder.create();
        return dialog;
    }
}
