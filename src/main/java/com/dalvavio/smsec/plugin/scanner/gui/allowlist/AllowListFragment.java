package com.dalvavio.smsec.plugin.scanner.gui.allowlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import app.scan2.AllowListResetTask;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SqliteDataStore;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialog;
import com.dalvavio.smsec.plugin.scanner.ApkDetailScanActivity;
import com.dalvavio.smsec.plugin.scanner.DrawableIds;
import com.dalvavio.smsec.plugin.scanner.PluralIds;
import com.dalvavio.smsec.plugin.scanner.ScanViewIds;
import com.dalvavio.smsec.plugin.scanner.ScannerResourceIds;
import com.dalvavio.smsec.plugin.scanner.MenuIds;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists allow-list entries, with multi-select removal, remove-all and the app detail screen.
 * emptyStateListener is static, so it is shared by every instance and holds the activity last
 * passed to newInstance or attached to, until the fragment detaches.
 */
public class AllowListFragment extends ListFragment implements AllowListAdapter.ChangeListener
{

    private static EmptyStateListener emptyStateListener;

    /**
     * The activity must implement EmptyStateListener; otherwise this throws ClassCastException.
     */
    public static AllowListFragment newInstance(Activity activity) {
        try {
            emptyStateListener = (EmptyStateListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AllowListFragment.IRecyclerViewListener");
        }

        return new AllowListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EmptyStateListener) {
            emptyStateListener = (EmptyStateListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        emptyStateListener = null;
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        final Object object = getAllowListAdapter().getItem(position);
        // Only app entries open the detail screen; headers and placeholders do nothing.
        if (object instanceof AllowListAppItem) {
            openAppDetail(((AllowListAppItem) object).getPackageId());
        }
    }

    public void openAppDetail(String applicationPackageName) {
        Intent appDetailIntent = new Intent(getContext(), ApkDetailScanActivity.class);
        // The detail screen leaves no history entry and does not appear in recents.
        appDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        appDetailIntent.putExtra("appdetailpkgName", applicationPackageName);
        appDetailIntent.putExtra("isAllowList", true);

        SqliteDataStore ds = DataStore.getInstance(getContext());
        // qItemId is added only when the package also has a quarantine row.
        try (Cursor cursor = ds.rawQuarantineQuery("identifier=?", new String[]{applicationPackageName})) {
            if (cursor.moveToFirst()) {
                long qItemId = cursor.getLong(cursor.getColumnIndex(DataStore.TableColumn.ID.toString()));
                appDetailIntent.putExtra("qItemId", qItemId);
            }
        }

        appDetailIntent.setAction(Intent.ACTION_MAIN);

        // Request code 7347 is matched in onActivityResult to reload the list on return.
        startActivityForResult(appDetailIntent, 7347, null);
    }


    /**
     * Lets the inner listener classes reach the private getAllowListAdapter.
     */
    static AllowListAdapter adapterOf(AllowListFragment allowListFragment) {
        return allowListFragment.getAllowListAdapter();
    }

    @Override
    public void onDataChanged() {
        try {
            if (emptyStateListener != null && getListAdapter() != null) {
                emptyStateListener.setEmptyViewVisible(getListAdapter().isEmpty());
            }
        } catch (IllegalStateException e) {
            //No fragment attached, so operations on its adapter are also not permitted
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads for any result code, as long as an adapter is set.
        if (requestCode == 7347 && getAllowListAdapter() != null) {
            getAllowListAdapter().reload();
        }
    }

    public interface EmptyStateListener {
        void setEmptyViewVisible(boolean visible);
    }

    class MultiSpamItemChoiceModeListener implements android.widget.AbsListView.MultiChoiceModeListener {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The confirm dialogs in this class treat result code 10 as confirmation. Positions
            // are read only after confirmation, and each selected entry must be an
            // AllowListAppItem or the cast throws.
            if (item.getItemId() == ScanViewIds.menuRemove && getSelection().count() > 0) {
                // The count is passed twice: once to choose the plural form and once as the format
                // argument.
                final String msg = getActivity().getResources().getQuantityString(PluralIds.removeItemsMessage, getSelection().count(), getSelection().count(), getSelection().count());
                ConfirmDialog.newInstanceWithMessage(ScannerResourceIds.removeDialogTitle, msg, ScannerResourceIds.positiveButton, ScannerResourceIds.negativeButton, new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 10) {
                            List<AllowListAppItem> items = new ArrayList<>();
                            for (int i : getSelection().getSelectedPositions()) {
                                items.add((AllowListAppItem) getListView().getItemAtPosition(i));
                            }
                            adapterOf(AllowListFragment.this).removeItems(getActivity(), items);
                            mode.finish();
                        }
                    }
                }).showDialog(getFragmentManager());
            }
            // The action mode stays open until confirmation calls mode.finish.
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(MenuIds.allowListActionMenu, menu);
            mode.setTitle(getResources().getQuantityString(PluralIds.selectedItemsTitle, getSelection().count(), getSelection().count()));
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // The selection is cleared whenever the action mode ends, by confirm or by cancel.
            getSelection().clearSelection();
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            adapterOf(AllowListFragment.this).setItemSelected(position, checked);
            mode.setTitle(getResources().getQuantityString(PluralIds.selectedItemsTitle, getSelection().count(), getSelection().count()));
            adapterOf(AllowListFragment.this).notifyDataSetChanged();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        private ItemSelection getSelection() {
            return (ItemSelection) AllowListFragment.this.getListAdapter();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();

        if (menuItem.getItemId() == ScanViewIds.menuRemove) {
            // The context-menu target must be an AllowListAppItem for the cast to succeed.
            removeItem(getActivity(), (AllowListAppItem) getListAdapter().getItem(info.position));
            return true;
        } else {
            return super.onContextItemSelected(menuItem);
        }
    }

    private void removeItem(Context ctx, AllowListAppItem item) {
        List<AllowListAppItem> list = new ArrayList<>();
        list.add(item);

        getAllowListAdapter().removeItems(ctx, list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, the fragment's onOptionsItemSelected is not called for remove-all.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ScanViewIds.menuRemoveAll) {
            AllowListAdapter adapter = getAllowListAdapter();
            // With no enabled item, no dialog is shown but the event still counts as handled.
            if (adapter.hasEnabledItem()) {
                ConfirmDialog.newInstanceWithIdAndButtons(ScannerResourceIds.removeAllDialogTitle, ScannerResourceIds.removeAllDialogMessage, ScannerResourceIds.positiveButton, ScannerResourceIds.negativeButton, new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 10) {
                            // Stored user entries are reset on the thread pool, while the adapter
                            // drops its enabled entries and notifies listeners.
                            TaskPriorityThreadPoolExecutor.getInstance().submit(new AllowListResetTask(DataStore.AllowListEntryOriginator.USER));
                            adapterOf(AllowListFragment.this).removeEnabledItems(getActivity());
                        }
                    }
                }).showDialog(getFragmentManager());
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onViewCreated passes these positions to the new adapter.
        outState.putIntArray("selectedItems", ((ItemSelection) getListAdapter()).getSelectedPositions());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setSelector(DrawableIds.listSelector);

        AllowListAdapter mAdapter;
        if (savedInstanceState != null && savedInstanceState.containsKey("selectedItems")) {
            // Built from the application context, so the adapter does not hold the activity.
            mAdapter = new AllowListAdapter(getActivity().getApplicationContext(), savedInstanceState.getIntArray("selectedItems"));
        } else {
            mAdapter = new AllowListAdapter(getActivity().getApplicationContext());
        }
        // Registering right after construction is early enough: the load results are delivered
        // later on the main thread.
        mAdapter.addChangeListener(this);
        getListView().setFooterDividersEnabled(false);
        getListView().setHeaderDividersEnabled(false);
        getListView().setDividerHeight(1);
        getListView().setNestedScrollingEnabled(true);
        setListAdapter(mAdapter);
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        getListView().setMultiChoiceModeListener(new MultiSpamItemChoiceModeListener());
        setRetainInstance(true);
    }

    private AllowListAdapter getAllowListAdapter() {
        // ListView wraps the adapter in a HeaderViewListAdapter once header or footer views are
        // added.
        if (getListView().getAdapter() instanceof HeaderViewListAdapter) {
            return (AllowListAdapter) ((HeaderViewListAdapter) getListView().getAdapter()).getWrappedAdapter();
        } else {
            return (AllowListAdapter) getListView().getAdapter();
        }
    }
}
