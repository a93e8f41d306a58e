/*
 * Shows the quarantine items in a RecyclerView, newest first, and reports PUA and low-reputation
 * counts to its host activity. The host must implement the nested QuarantineListener; the host is
 * cast in onAttach and the reference is cleared in onDetach. While resumed, the fragment is
 * registered with QuarantineManager, whose change callbacks reload the cursor on the UI thread at
 * most once every four seconds. In multi-pane mode a single row is kept activated, and the
 * selected id survives recreation through the saved state.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import com.dalvavio.smsec.plugin.scanner.scanitem.QuarantineAdapter;

import decoration.AttestationItemDecoration;

public final class QuarantineFragment extends Fragment implements com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineListener, QuarantineAdapter.ItemActionListener {

    /**
     * Callbacks the host provides. In ScanActivity the counts pick the header theme, a selection
     * opens the detail pane or a detail screen, and onRefreshApkDetail clears the pane.
     */
    public interface QuarantineListener {
        void onCountsChanged(int threatCount, int autoscanCount);

        void onRefreshApkDetail();

        void onItemSelected(long idOfQuarantineItem);

        void openAllowList();
    }

    // Time of the last list refresh; refreshes are throttled to one per 4 seconds
    private long lastRefreshTime;

    private RecyclerView recyclerView;
    private QuarantineAdapter adapter;
    /**
     * 0 means single-pane and 1 means multi-pane, where the selected row stays highlighted; the
     * value is set by setSelectionMode.
     */
    private int selectionMode = 0;
    QuarantineListener listener;

    private Cursor queryCursor(@NonNull final Context context) {
        return QuarantineManager.getInstance().queryItemsCursor(context, "timestamp DESC");
    }

    /**
     * Runs on the UI thread through onQuarantineChanged. It does nothing when detached or when the
     * adapter or listener is missing; otherwise it swaps in a fresh cursor and reports the counts
     * the adapter recomputes from it.
     */
    private void updateAdapter() {
        if( getActivity() != null ) {
            final Cursor cursor = queryCursor(getActivity());
            final QuarantineAdapter adapter = (QuarantineAdapter)recyclerView.getAdapter();
            if (adapter != null && listener != null) {
                adapter.swapCursor(cursor);
                final int threatCount = adapter.getPuaCount();
                final int autoscanCount = adapter.getLowReputationCount();
                listener.onCountsChanged(threatCount, autoscanCount);
            }
        }
    }

    /**
     * Reloads the cursor and writes the clean, PUA and low-reputation counts straight into the
     * count views of the adapter's header holders; a null holder or a missing view is skipped.
     */
    private void updateCounters() {
        adapter.swapCursor(queryCursor(getContext()));
        final int newLowRepCount = adapter.getLowReputationCount();
        final int newThreatCount = adapter.getPuaCount();
        final int okCount = adapter.getCleanCount();

        final TextView cleanCounterView;
        final RecyclerView.ViewHolder cleanCounterHolder = adapter.getCleanHolder();
        if (cleanCounterHolder != null) {
            cleanCounterView = cleanCounterHolder.itemView.findViewById(ScanViewIds.countTextId);
        } else {
            cleanCounterView = null;
        }
        if (cleanCounterView != null ) {
            cleanCounterView.setText(Integer.toString(okCount));
        }

        final TextView threatCounterView;
        final RecyclerView.ViewHolder threatCounterHolder = adapter.getPuaHolder();
        if (threatCounterHolder != null) {
            threatCounterView = threatCounterHolder.itemView.findViewById(ScanViewIds.countTextId);
        } else {
            threatCounterView = null;
        }
        if (threatCounterView != null ) {
            threatCounterView.setText(Integer.toString(newThreatCount));
        }

        final TextView lowRepCounterView;
        final RecyclerView.ViewHolder lowRepCounterHolder = adapter.getLowReputationHolder();
        if (lowRepCounterHolder != null){
            lowRepCounterView = lowRepCounterHolder.itemView.findViewById(ScanViewIds.countTextId);
        } else {
            lowRepCounterView = null;
        }
        if (lowRepCounterView != null ) {
            lowRepCounterView.setText(Integer.toString(newLowRepCount));
        }
    }

    /**
     * Called by the adapter for a bound row, and acts only in multi-pane mode. A null view tells
     * the host to clear the detail pane. Otherwise the previously selected view is deactivated and
     * this one activated, and the adapter records both its id and its view before the host is told
     * of the selection.
     */
    @Override
    public void onItemBound(final View itemView, final long id) {
        if( selectionMode == 1 && adapter != null ) {
            if( itemView == null ) {
                listener.onRefreshApkDetail();
            } else {
                final View selectedView = adapter.getSelectedView();
                if( selectedView != null ) {
                    selectedView.setActivated(false);
                }

                itemView.setActivated(true);

                adapter.setSelectedId(id);
                adapter.setSelectedView(itemView);

                if (listener != null) {
                    listener.onItemSelected(id);
                }
            }
        }
    }

    /**
     * Zeroing the last refresh time makes the four-second check pass, so this refresh is not
     * throttled.
     */
    public void forceRefresh() {
        lastRefreshTime = 0;
        onQuarantineChanged();
    }

    public void setSelectionMode( boolean multi_pane_flag ) {
        selectionMode = multi_pane_flag ? 1 : 0;
    }

    @Override
    public void onQuarantineChanged() {
        final long timestamp = System.currentTimeMillis();
        // Example: with lastRefreshTime at 10000, a call at 13000 is dropped because 9000 is below
        // 10000, while a call at 14000 runs. Dropped calls are not queued for later.
        if( timestamp - (4*1000) >= lastRefreshTime ) {
            lastRefreshTime = timestamp;
            if (getActivity() != null) {
                // The reload is posted to the UI thread, where the adapter and the views must be
                // touched.
                getActivity().runOnUiThread(this::updateAdapter);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the selection saved in onSaveInstanceState; the adapter already exists here
        // because onViewCreated runs before onActivityCreated. Only multi-pane mode reapplies the
        // selection and notifies the host.
        if( adapter != null && savedInstanceState != null && savedInstanceState.containsKey("STATE_BUNDLE_KEY_SELECTION_ID") ) {
            final long selection_id = savedInstanceState.getLong("STATE_BUNDLE_KEY_SELECTION_ID");
            if( selectionMode == 1 ) {
                adapter.setSelectedId(selection_id);
                if (listener != null) {
                    listener.onItemSelected(selection_id);
                }
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement QuarantineListener; any other context fails the
            // attach with a ClassCastException.
            listener = (QuarantineListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context + " must implement IFragmentListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds2.quarantineFragmentLayout, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach do not reach the old activity.
        listener = null;
    }

    @Override
    public void onPause() {
        QuarantineManager.getInstance().removeListener(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counts are written synchronously first; the registration and refresh that follow
        // update the list and the host's header theme.
        updateCounters();
        QuarantineManager.getInstance().addListener(this);
        onQuarantineChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if( adapter != null ) {
            // Saved in both modes, but only multi-pane mode restores it.
            outState.putLong("STATE_BUNDLE_KEY_SELECTION_ID", adapter.getSelectedId());
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if( getContext() != null ) {
            recyclerView = view.findViewById(ScanViewIds.recyclerViewId);
            if (recyclerView != null) {
                recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
                // The adapter gets the application context, this fragment as its item action
                // listener, and an initial cursor loaded here.
                adapter = new QuarantineAdapter(view.getContext().getApplicationContext(), this, queryCursor(getContext()));
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.addItemDecoration(new AttestationItemDecoration(adapter));
            }
        }
    }

    @Override
    public void openAllowList() {
        if (listener != null){
            listener.openAllowList();
        }
    }

    @Override
    public void onItemClicked(@NonNull final View holder, final long id ) {
        // In multi-pane mode the highlight moves from the previously selected view to the clicked
        // one. In both modes the host is told of the selection, which opens the detail pane or a
        // new screen.
        if( selectionMode == 1 && adapter != null ) {
            final View selectedView = adapter.getSelectedView();
            if( selectedView != null ) {
                selectedView.setActivated(false);
            }

            holder.setActivated(true);

            adapter.setSelectedId(id);
            adapter.setSelectedView(holder);
        }
        if (listener != null) {
            listener.onItemSelected(id);
        }
    }
}
