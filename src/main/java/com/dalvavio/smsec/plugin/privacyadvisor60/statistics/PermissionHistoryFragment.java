/*
 * Hosts the permission history list. It creates the adapter in onCreate, attaches it to the
 * RecyclerView in onViewCreated, and switches between the list and an empty view each time the
 * adapter reports a finished load. A local broadcast on "lb.permission.history.changed" reloads
 * the adapter while the fragment is visible. The receiver is registered in onCreate and
 * unregistered in onDestroy. Tapping a row for a still-installed app opens its detail activity.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import com.dalvavio.smsec.plugin.privacyadvisor60.LayoutIdHolder;
import com.dalvavio.smsec.plugin.privacyadvisor60.PaApkDetailViewActivity;
import com.dalvavio.smsec.plugin.privacyadvisor60.PaViewIds;
import com.dalvavio.smsec.plugin.privacyadvisor60.history.PermissionHistoryItemUpdaterTask;
import apps.AppHashHelper;
import decoration.AttestationItemDecoration;

public class PermissionHistoryFragment extends Fragment implements PermissionHistoryAdapter.PermissionHistoryListener {
    protected RecyclerView recyclerView;
    private View emptyView;
    private PermissionHistoryAdapter adapter;
    private String packageName = null;

    /**
     * Broadcasts that arrive while the fragment is not visible are ignored, so the list is not
     * refreshed for them.
     */
    private final BroadcastReceiver historyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isVisible()) {
                adapter.reload();
            }
        }
    };

    private void startHistoryUpdate() {
        // The background update runs only when packageName holds a non-empty value.
        if (packageName != null && !packageName.isEmpty()) {
            // update the stored history items of this app
            new Thread(new PermissionHistoryItemUpdaterTask(getContext(), packageName), "PermHistItemUpd").start();
        }
    }

    @Override
    public void onAppSelected(String packageName) {
        // Apps that are no longer installed have no detail screen, so tapping their rows does
        // nothing.
        if (getActivity() != null && AppHashHelper.isPackageInstalled(getContext(), packageName)) {
            Intent intent = new Intent(getActivity()
                    .getApplicationContext(), PaApkDetailViewActivity.class);
            intent.putExtra("pkgname", packageName);
            intent.setAction(Intent.ACTION_MAIN);

            startActivityForResult(intent, 4243);
        }
    }

    @Override
    public void onHistoryChanged() {
        // The load finishes asynchronously and may report after the fragment has left its
        // activity.
        if ((getActivity() == null) || isRemoving() || isDetached() || !isAdded()) {
            // return if fragment is not attached
            return;
        }

        // emptyView is only set in onViewCreated. A load that finishes before then toggles
        // nothing.
        if (adapter != null && emptyView != null) {
            if (adapter.getItemCount() < 1) {
                emptyView.setVisibility(View.VISIBLE);
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                emptyView.setVisibility(View.GONE);
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Creating the adapter starts the first load. It only happens while an activity is
            // attached.
            adapter = new PermissionHistoryAdapter(this); // let fragment object handle all callbacks
            IntentFilter filter = new IntentFilter("lb.permission.history.changed");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(historyReceiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIdHolder.permissionHistory, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(historyReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startHistoryUpdate();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() == null) {
            return;
        }
        emptyView = view.findViewById(PaViewIds.emptyView);

        recyclerView = view.findViewById(PaViewIds.recyclerView);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
            // The adapter serves as the decoration's callback, supplying selectable positions, the
            // header layout and header binding.
            recyclerView.addItemDecoration(new AttestationItemDecoration(adapter));
            recyclerView.setHasFixedSize(true);
        }
    }

}
