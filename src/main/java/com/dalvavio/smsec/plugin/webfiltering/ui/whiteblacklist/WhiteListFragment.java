/*
 * Shows the URL list in a RecyclerView and adds multi-selection for removal. A long press on a
 * category row turns on selection mode and starts an ActionMode. Later taps toggle rows in
 * selectedItems, which is handed to the adapter for highlighting. The action item calls
 * ListActions.confirmRemoveSelected. In onActivityResult, request code 5 with result code 10
 * clears the URL result cache and removes the selected URLs. Any result with request code 5 ends
 * the action mode, whose destroy callback resets the selection state.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui.whiteblacklist;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import com.dalvavio.smsec.plugin.webfiltering.ManagedProfileUtils;
import com.dalvavio.smsec.plugin.webfiltering.UrlResultCache;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIds;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterLayouts;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterStringIds;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterStyleIds;

import settingsui.ListItem;
import lists.ListActions;
import decoration.AttestationItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class WhiteListFragment extends Fragment {

    protected RecyclerView recyclerView;

    protected WhiteListAdapter adapter;

    /**
     * True from the first long press on a category row until the action mode ends; taps toggle
     * rows only while it is set.
     */
    boolean selectionMode = false;

    /**
     * Non-null while the selection action mode is shown; onDestroyActionMode clears it.
     */
    protected ActionMode actionMode = null;

    /**
     * Null until the first long press creates it; toggleSelection reads it only while actionMode
     * is set.
     */
    private List<ListItem> selectedItems;

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
            // Only the action item is handled; returning false leaves other items to the default
            // handling.
            if (item.getItemId() == WebFilterIds.actionItemId) {
                ListActions.confirmRemoveSelected((AppCompatActivity) getActivity(), WhiteListFragment.this);
                return true;
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(WebFilterStringIds.selectionMenuId, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(android.view.ActionMode mode) {
            // Runs whenever the mode ends, including through finish() in onActivityResult, so the
            // selection and the highlighting are always reset together.
            actionMode = null;
            selectionMode = false;
            selectedItems = new ArrayList<>();
            updateSelection();
        }

        @Override
        public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
            // Returns false because the menu is not changed after creation.
            return false;
        }
    };

    /**
     * Toggles the item at position using the items' equals. The title shows the quantity string
     * for the current count; when the last item is deselected the title is blanked but the mode
     * stays open. Without an action mode nothing happens.
     */
    public void toggleSelection(int position) {
        if (actionMode != null) {
            if (selectedItems.contains(adapter.getItem(position))) {
                selectedItems.remove(adapter.getItem(position));
            } else {
                selectedItems.add(adapter.getItem(position));
            }

            if (selectedItems.size() > 0) {
                actionMode.setTitle(getResources().getQuantityString(
                        WebFilterStyleIds.selectedItemsPluralId,
                        selectedItems.size(), selectedItems.size()));
            } else {
                actionMode.setTitle("");
            }
            updateSelection();
        }
    }

    public void updateSelection() {
        // Passes selectedItems itself, not a copy, so the adapter's later contains checks see each
        // toggle.
        adapter.setSelection(selectedItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * The policy is present if the stored web-policy flag is set or a profile owner is reported.
     * This decides whether the adapter appends the whitelist section.
     */
    protected void createAdapter() {
        if (getActivity() == null){
            return;
        }
        boolean policyCheck = ManagedProfileUtils.hasProfileOwner(getActivity());
        boolean webPolicyPresent = SmSecPreferences.getInstance(getActivity()).getBoolean(
                SmSecPreferences.Preferences.WEB_POLICY_PRESENT, false)
                || policyCheck;
        adapter = new WhiteListAdapter(getContext(), webPolicyPresent);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 5 is handled here. Result code 10 triggers the removal; any other
        // result just closes the action mode.
        if (requestCode == 5) {
            if (resultCode == 10) {
                UrlResultCache.getInstance(getActivity().getApplicationContext()).clearEntries();
                adapter.removeSelectedUrls();
            }
            if (actionMode != null) {
                actionMode.finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here, so its database load starts before onViewCreated attaches
        // it to the list.
        createAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(WebFilterLayouts.fragmentLayoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() == null){
            return;
        }
        recyclerView = view.findViewById(WebFilterIds.recyclerViewId);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(
                    recyclerView.getContext()));
            // The decoration uses the adapter as its callback for header positions, header binding
            // and span sizes.
            recyclerView.addItemDecoration(new AttestationItemDecoration(adapter));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);

            recyclerView.addOnItemTouchListener(new ItemTouchHandler(getContext(), recyclerView,
                    new ItemTouchHandler.ItemClickCallback() {

                        public void onItemClick(final View v, int position) {
                            // Taps are ignored outside selection mode and on rows that are not
                            // category rows.
                            if (selectionMode && adapter.getItem(position).getViewType() == 0) {
                                toggleSelection(position);
                            }
                        }

                        public void onItemLongClick(final View v, int position) {
                            if (adapter.getItem(position).getViewType() == 0) {
                                // The first long press on a category row opens selection mode with
                                // a new empty list and starts the action mode. The same press then
                                // toggles that row, making it the first selected item; later long
                                // presses just toggle.
                                if (!selectionMode) {
                                    selectedItems = new ArrayList<>();
                                    selectionMode = true;
                                    // With no attached activity, actionMode stays null, so the
                                    // toggleSelection call below does nothing.
                                    if (actionMode == null && getActivity() != null) {
                                        actionMode = getActivity().startActionMode(actionModeCallback);
                                    }
                                }
                                toggleSelection(position);
                            }
                        }
                    }));
        }
    }
}
