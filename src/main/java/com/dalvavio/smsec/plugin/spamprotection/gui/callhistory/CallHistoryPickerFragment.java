/*
 * Lists recent calls and lets the user pick one, handing the choice back to the launching activity
 * as a result. onViewCreated builds a CallHistoryAdapter that uses this fragment as its click
 * listener. It then shows either the list or an empty-text view, depending on the item count. A
 * tap reads the number from the adapter's cursor, wraps it as a Contact when one matches or else
 * as a plain PhoneNumber, stores it under "ch_result" and finishes the activity with RESULT_OK.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.callhistory;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.Contact;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.PhoneNumber;

/**
 * Fragment for picking a number from the call history.
 */
public class CallHistoryPickerFragment extends Fragment implements CallHistoryClickListener {

    /**
     * Typed as the base adapter, but onItemSelected casts it to CallHistoryAdapter, so an override
     * of createAdapter must keep that type.
     */
    protected RecyclerView.Adapter adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        return inflater.inflate(SpamProtectionResources.LayoutRes.callhistorypicker_activity_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the item count check below, which reads this adapter.
        createAdapter();

        RecyclerView l = (RecyclerView) view.findViewById(SpamProtectionResources.IdRes.db_call_history_list);

        // With zero items, the list is hidden and only the empty text is shown.
        if (adapter.getItemCount() > 0) {

            view.findViewById(SpamProtectionResources.IdRes.emptytext).setVisibility(View.GONE);
            view.findViewById(SpamProtectionResources.IdRes.db_call_history_list).setVisibility(View.VISIBLE);

            l.addItemDecoration(new DividerItemDecoration(view.getContext(), LinearLayoutManager.VERTICAL));

            l.setHasFixedSize(false);
            l.setAdapter(adapter);

            // Reports vertical scrolling as always possible, whatever the list's size.
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext()) {

                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };

            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            l.setLayoutManager(layoutManager);
            // Disabled so the list does not hand its scroll gestures to an enclosing scrolling
            // parent.
            l.setNestedScrollingEnabled(false);

        } else {

            view.findViewById(SpamProtectionResources.IdRes.emptytext).setVisibility(View.VISIBLE);
            view.findViewById(SpamProtectionResources.IdRes.db_call_history_list).setVisibility(View.GONE);
        }
    }

    public void createAdapter() {

        // Passing this makes taps arrive at onItemSelected and onItemLongClick.
        adapter = new CallHistoryAdapter(getContext(), this);
    }

    @Override
    public void onItemSelected(int position) {

        CallHistoryAdapter cha = (CallHistoryAdapter) adapter;
        Cursor c = cha.cursor;
        // The adapter position is used directly as the cursor row, so list order must match cursor
        // order.
        c.moveToPosition(position);
        String m = c.getString(c.getColumnIndex("number"));

        // Reuses the activity's own launch intent as the result, so any extras it arrived with are
        // returned as well.
        Intent intent = getActivity().getIntent();
        // A null return means no contact matches the number, so it is returned as a bare
        // PhoneNumber instead.
        Contact contact = Contact.getContact(getActivity().getApplicationContext(), m);
        if (contact != null) {
            intent.putExtra("ch_result", contact);
        } else {
            intent.putExtra("ch_result", new PhoneNumber(m));
        }

        getActivity().setResult(Activity.RESULT_OK, intent);

        // Closed only after the number has been read, just before the activity finishes and the
        // list is no longer used.
        c.close();
        getActivity().finish();
    }

    @Override
    public void onItemLongClick(int position) {
    }
}
