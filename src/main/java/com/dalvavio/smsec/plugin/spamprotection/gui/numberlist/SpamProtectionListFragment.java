/*
 * Shows and edits one spam list, whose type comes from the "stek" argument, in a RecyclerView
 * backed by NumberListManager, and switches to an empty-text view when there are no entries. New
 * entries arrive through a chain: the add menu opens the type dialog, the chosen type starts the
 * phone-number dialog or a contacts, contact-group or call-history picker, and each result reaches
 * onISpamDataSelected, which adds it to the adapter. Entries can be deleted one at a time from the
 * context menu, all at once after a confirm dialog, or as a multi-selection through the
 * action-mode callback. Each of these paths calls updateEmptyView so the list and the empty text
 * stay in step.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.numberlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources.IdRes;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources.LayoutRes;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources.MenuRes;
import com.dalvavio.smsec.plugin.spamprotection.gui.ConfirmDialog;
import com.dalvavio.smsec.plugin.spamprotection.gui.callhistory.CallHistoryPickerDialogActivity;
import com.dalvavio.smsec.plugin.spamprotection.gui.contactgroup.ContactGroupPickerDialogActivity;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.Contact;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.ContactGroup;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.ISpamData;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.IdBasedItem;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.PhoneNumber;
import com.dalvavio.smsec.plugin.spamprotection.gui.numberlist.NumberPickerTypeDialogFragment.NumberChooseType;
import com.dalvavio.smsec.plugin.spamprotection.gui.phonenumber.PhoneNumberDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpamProtectionListFragment extends Fragment implements
        ConfirmDialog.ConfirmDialogResultListener, SpamSelectionCallbacks {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
     * picker returned.
     */
    private static final int RESULT_CONTACT_PICKED = 101;
    private static final int RESULT_PHONENUMBER_PICKED = 102;
    private static final int RESULT_CONTACTGROUP_PICKED = 103;

    /**
     * Bundle key under which the selected positions are saved, and from which onViewCreated
     * restores them.
     */
    private static final String KEY_CHECK_STATES = "selectedItems";

    // Managed dialog codes.
    private static final int DELETE_ALL_CALLS = 103;
    /**
     * Created in onViewCreated, only when the fragment is attached to an activity. It also serves
     * as the selection model for action mode.
     */
    private NumberListManager mSpamNumberAdapter;

    /**
     * Which list is shown; onAttach overwrites it from the "stek" argument.
     */
    private ISpamData.SpamType mListType = ISpamData.SpamType.BLOCK;


    /**
     * Stores the list type in the arguments so it survives re-creation of the fragment and can be
     * read back in onAttach.
     */
    public static SpamProtectionListFragment newInstance(ISpamData.SpamType listType) {
        SpamProtectionListFragment result = new SpamProtectionListFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("stek", listType);
        result.setArguments(arg);
        return result;
    }

    private static void openContact(Activity activity, IdBasedItem item) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds a contacts URI from the item's id and opens it with a view intent; for example,
        // id 42 gives the contacts content URI with "/42" appended.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(item.getId()));
        intent.setData(contactUri);
        activity.startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null && getArguments().containsKey("stek")) {
            mListType = (ISpamData.SpamType) getArguments().getSerializable("stek");
        } else {
            mListType = ISpamData.SpamType.BLOCK;
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment for options-menu callbacks, so onOptionsItemSelected receives the
        // add and delete-all items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(LayoutRes.callhistorypicker_activity_fragment, container,
                false);
    }


    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            // The activity title depends on the list type.
            getActivity().setTitle(mListType.getActivityTitleId());

            // restore selected items if available.
            if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CHECK_STATES)) {
                // Passing the saved positions lets the adapter restore the earlier multi-selection
                // after the fragment is re-created.
                mSpamNumberAdapter = new NumberListManager(getActivity().getApplicationContext(), mListType, savedInstanceState.getIntArray(KEY_CHECK_STATES));
            } else {
                mSpamNumberAdapter = new NumberListManager(getActivity().getApplicationContext(), mListType);
            }
        }

        RecyclerView recyclerView = view.findViewById(IdRes.db_call_history_list);
        recyclerView.setAdapter(mSpamNumberAdapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL));

        // The item count changes as entries are added or removed, so fixed size is turned off.
        recyclerView.setHasFixedSize(false);

        // Vertical scrolling is always reported as possible, whatever the layout state; nested
        // scrolling is turned off below.
        LinearLayoutManager lm = new LinearLayoutManager(view.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        recyclerView.setNestedScrollingEnabled(false);

        // Show either the empty text or the list.
        updateEmptyView();

        // The action-mode callback is attached after the adapter exists, since it reads selection
        // state from that adapter.
        getSpamAdapter().setChoiceModeListener(new MultiSpamItemChoiceModeListener(getActivity()));


    }

    private NumberListManager getSpamAdapter() {
        return mSpamNumberAdapter;
    }


    /**
     * Shows the empty text and hides the list when the adapter has no entries, and does the
     * reverse otherwise. Does nothing when there is no view.
     */
    private void updateEmptyView() {
        if (getView() != null) {
            if (getSpamAdapter().isEmpty()) {
                getView().findViewById(IdRes.emptytext).setVisibility(View.VISIBLE);
                getView().findViewById(IdRes.db_call_history_list).setVisibility(
                        View.GONE);
            } else {
                getView().findViewById(IdRes.emptytext).setVisibility(View.GONE);
                getView().findViewById(IdRes.db_call_history_list).setVisibility(
                        View.VISIBLE);
            }
            getView().findViewById(IdRes.db_call_history_list).invalidate();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the adapter's selected positions so onViewCreated can rebuild the selection.
        outState.putIntArray(KEY_CHECK_STATES, getSpamAdapter().getSelectedPositions());
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The menu info is cast to the AdapterView kind to get the position of the clicked row.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (item.getItemId() == IdRes.delete_entry) {
            deleteSpamItem(getActivity(), getSpamAdapter().getSpamData(menuInfo.position));
            updateEmptyView();
            return true;
        } else if (item.getItemId() == IdRes.open_contact) {
            ISpamData data = getSpamAdapter().getSpamData(menuInfo.position);
            // Only Contact entries can be opened. For any other entry a toast is shown and the
            // click falls through to super, so it is not reported as handled here.
            if (data instanceof Contact) {
                openContact(getActivity(), (IdBasedItem) data);
                return true;
            } else {
                Toast.makeText(getActivity(), SpamProtectionResources.StringIds.error_no_contact, Toast.LENGTH_LONG).show();
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Delete one spam entry.
     *
     * @param context context used for the deletion.
     * @param number  entry to be deleted.
     */
    private void deleteSpamItem(final Context context, final ISpamData number) {
        // Wraps the single entry in a list so it can go through the bulk removeItems path.
        List<ISpamData> toDeleteList = new ArrayList<>();
        toDeleteList.add(number);
        getSpamAdapter().removeItems(context, toDeleteList);
        updateEmptyView();
    }

    /**
     * Handle click on option menu items.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == IdRes.menu_add_spam_number_add) {
            NumberPickerTypeDialogFragment.newInstance().showDialog(getFragmentManager());
            return true;
        } else if (item.getItemId() == IdRes.menu_add_spam_number_delete && getSpamAdapter().getItemCount() > 0) {
            // Delete-all is offered only when the list has entries; otherwise the click falls
            // through to super. DELETE_ALL_CALLS comes back in pressedDialogOK, where it triggers
            // removeAll.
            ConfirmDialog.newInstanceWithResIds(DELETE_ALL_CALLS,
                    com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources.StringIds.menu_delete_all,
                    SpamProtectionResources.StringIds.confirm_delete_all_entries_message,
                    this).showDialog(getFragmentManager());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Display  dialog to add a new number.
     */
    private void showAddNumberDialog() {
        PhoneNumberDialogFragment.newInstance().showDialog(getFragmentManager());
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // If picker returned with success, set selected value.
        // Otherwise cancel was pressed and no action is necessary.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_CONTACT_PICKED) {
                // The Contact is built from the last path segment of the contact URI returned by
                // the picker.
                onISpamDataSelected(new Contact(data.getData().getLastPathSegment()));
            } else if (requestCode == RESULT_CONTACTGROUP_PICKED) {
                onISpamDataSelected(((ContactGroup) data.getSerializableExtra("cg_result")));
            } else if (requestCode == RESULT_PHONENUMBER_PICKED) {
                // The call-history picker may return either a PhoneNumber or a Contact under
                // "ch_result"; any other value is ignored.
                Serializable obj = data.getSerializableExtra("ch_result");
                if (obj instanceof PhoneNumber) {
                    onISpamDataSelected((PhoneNumber) obj);
                } else if (obj instanceof Contact) {
                    onISpamDataSelected((Contact) obj);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNumberChooseTypeClicked(final NumberChooseType type) {

        if (type == NumberChooseType.CONTACT) {
            // start contacts activity and handle selection of the contact in the
            // ActivityResult handler.

            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            try {
                // Started from the fragment so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, RESULT_CONTACT_PICKED);
            } catch (ActivityNotFoundException e) {
                // When no activity can handle the pick intent, a toast is shown instead of letting
                // the exception propagate.
                Toast.makeText(getActivity(), SpamProtectionResources.StringIds.list_view_empty_string,
                        Toast.LENGTH_LONG).show();
            }

        } else if (type == NumberChooseType.NUMBER_ENTER) {
            showAddNumberDialog();
        } else if (type == NumberChooseType.CALL_HISTORY) {
            // start call history picker activity and handle phone number selection in the
            // ActivityResult handler.
            Intent intent = new Intent(getActivity(), CallHistoryPickerDialogActivity.class);
            startActivityForResult(intent, RESULT_PHONENUMBER_PICKED);
        } else if (type == NumberChooseType.CONTACT_GROUP) {
            // start contact group picker activity and handle group selection in the
            // ActivityResult handler.
            Intent intent = new Intent(getActivity(), ContactGroupPickerDialogActivity.class);
            startActivityForResult(intent, RESULT_CONTACTGROUP_PICKED);
        }
    }

    @Override
    public void onISpamDataSelected(final ISpamData data) {
        // show the list before the new entry is added.
        if (getView() != null) {
            getView().findViewById(IdRes.db_call_history_list).setVisibility(View.VISIBLE);
        }
        getSpamAdapter().addItem(getActivity(), data);
        // update empty view and list again.
        updateEmptyView();
    }


    @Override
    public void pressedDialogOK(final int requestCode) {
        // Only the delete-all confirmation is handled here; the action-mode delete uses its own
        // ConfirmResultListener.
        if (requestCode == DELETE_ALL_CALLS) {
            getSpamAdapter().removeAll(getActivity());
            updateEmptyView();
        }
    }

    @Override
    public void pressedDialogCancel(final int requestCode) {
        // do nothing
    }

    /**
     * Receives permission results relayed by the host activity; nothing is done with them here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Action-mode callback for multi-selection, which reads and clears the selection through the
     * adapter. onCreateActionMode must run before updateActionMode, because updateActionMode
     * relies on the stored actionMode.
     */
    @SuppressLint("NewApi")
    class MultiSpamItemChoiceModeListener implements ActionMode.Callback {

        private final FragmentActivity activity;
        /**
         * Set in onCreateActionMode and null until then.
         */
        ActionMode actionMode;

        public MultiSpamItemChoiceModeListener(FragmentActivity context) {
            activity = context;
        }

        protected FragmentActivity getHostActivity() {
            return activity;
        }

        private SelectionModel getSelectionModel() {
            return getSpamAdapter();
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == IdRes.delete_entry) {
                if (getSelectionModel().getSelectedCount() > 0) {
                    // The selected count is passed once as the plural quantity and twice as format
                    // arguments; for example, 3 selected entries give the plural form for 3,
                    // filled in with 3.
                    String message = getActivity().getResources()
                            .getQuantityString(SpamProtectionResources.PluralsIds.action_mode_action_delete_message,
                                    getSelectionModel().getSelectedCount(), getSelectionModel().getSelectedCount(),
                                    getSelectionModel().getSelectedCount());
                    // The confirmation goes to a per-mode ConfirmResultListener so the mode can be
                    // finished after deletion; that listener does not read its request code.
                    ConfirmDialog.newInstance(12, message,
                            new ConfirmResultListener(mode)).
                            showDialog(getFragmentManager());

                }
            } else if (item.getItemId() == IdRes.open_contact) {
                // Uses the first selected position; updateMenu shows this item only when exactly
                // one Contact is selected.
                ISpamData data = getSpamAdapter().getSpamData(getSelectionModel().getSelectedPositions()[0]);
                if (data instanceof Contact) {
                    openContact(getActivity(), (IdBasedItem) data);
                } else {
                    Toast.makeText(getActivity(), SpamProtectionResources.StringIds.error_no_contact, Toast.LENGTH_LONG).show();
                }
                return true;
            } else {
                return false;
            }
            // Delete returns false even when a dialog is shown, so the click is not reported as
            // handled.
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The contact-specific context menu is reused as the action-mode menu.
            mode.getMenuInflater().inflate(MenuRes.spam_item_context_menu_contact,
                    menu);
            mode.setTitle(getResources().getQuantityString(SpamProtectionResources.PluralsIds.action_mode_selected_title,
                    getSelectionModel().getSelectedCount(), getSelectionModel().getSelectedCount()));
            // Kept so updateActionMode can refresh this mode's menu and title later.
            actionMode = mode;
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Ending the mode, including through finish after a confirmed delete, drops the
            // selection and refreshes the empty view.
            getSelectionModel().clearSelection();
            updateEmptyView();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu did not change; menu updates happen in
            // updateActionMode instead.
            return false;
        }

        /**
         * Call after the selection changes. It refreshes the empty view, the open-contact item,
         * the count in the title and all rows.
         */
        public void updateActionMode() {
            updateEmptyView();
            updateMenu(actionMode.getMenu());
            actionMode.setTitle(getResources()
                    .getQuantityString(SpamProtectionResources.PluralsIds.action_mode_selected_title,
                            getSelectionModel().getSelectedCount(), getSelectionModel().getSelectedCount()));
            getSpamAdapter().notifyDataSetChanged();
        }

        /**
         * Update the menu state, depending on the selected entries.
         *
         * @param menu reference to the used menu.
         */
        private void updateMenu(Menu menu) {
            // Open-contact is shown only when exactly one Contact is selected; for example, two
            // selected entries or a single PhoneNumber hide it. The count check short-circuits
            // first, so the first position is never read when nothing is selected.
            if (getSelectionModel().getSelectedCount() != 1 || !(getSpamAdapter().getSpamData(getSelectionModel().getSelectedPositions()[0]) instanceof Contact)) {
                menu.findItem(IdRes.open_contact).setVisible(false);
            } else {
                menu.findItem(IdRes.open_contact).setVisible(true);
            }
        }

        private class ConfirmResultListener implements ConfirmDialog.ConfirmDialogResultListener {
            private final ActionMode mMode;

            public ConfirmResultListener(ActionMode mode) {
                this.mMode = mode;
            }

            @Override
            public void pressedDialogOK(int requestCode) {
                // Resolves each selected position to its entry before anything is removed, so the
                // list reflects the positions as they were when the delete was confirmed.
                List<ISpamData> toDeleteList = new ArrayList<>();
                for (int num : getSelectionModel().getSelectedPositions()) {
                    toDeleteList.add((getSpamAdapter().getSpamData(num)));
                }
                getSpamAdapter().removeItems(getActivity(), toDeleteList);

                // Finishing the mode triggers onDestroyActionMode, which clears the selection and
                // updates the empty view.
                mMode.finish();
            }

            @Override
            public void pressedDialogCancel(int requestCode) {
            }

        }
    }

}
