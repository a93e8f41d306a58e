/*
 * Shows the groups and entries of the open KeePass database one group at a time, and drives
 * adding, editing, cut, copy, paste and deletion on them. showGroup builds EntryListItem rows from
 * DatabaseHolder's file and installs a new adapter and click listener on b0(). The search view
 * swaps in a result adapter and redraws the current group when it collapses. Cut and copied
 * selections are held in two lists that isCut and isCopied check. Paste either copies or moves
 * them into currentGroup. Changes made here are stored through saveDatabase, which asks the
 * hosting KeepassViewerActivity to store the file.
 */
package com.dalvavio.keepasseditor.ui;

import items.EntryListItem;

import selection.SelectionModeCallback;

import templates.EntryFactory;

import logging.Logger;

import adapters.EntryListAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.ListFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalvavio.keepasseditor.AddEntryOptions;
import com.dalvavio.keepasseditor.DatabaseHolder;
import com.dalvavio.keepasseditor.EntryGroupActions;
import com.dalvavio.keepasseditor.KeepassViewerActivity;
import com.dalvavio.keepasseditor.LayoutIds;
import com.dalvavio.keepasseditor.MenuIds;
import com.dalvavio.keepasseditor.StringIds;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.ui.dialogs.EditGroupDialogFragment;
import com.dalvavio.keepasseditor.ui.dialogs.RecycleBinDialog;
import com.dalvavio.keepasseditor.utils.EntryTemplate;
import com.dalvavio.smsec.core.resources.ui.MessageAnnouncer;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.KeePassFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses change only the layout through getLayoutResId. The suppression covers the null-root
 * inflate in onCreateView.
 */
@SuppressLint("InflateParams")
public class EntryListFragment extends ListFragment {

	/**
	 * Group whose contents are listed; null stands for the top level, which showGroup, addGroup
	 * and updateTitle each handle.
	 */
	private Group currentGroup;
	/**
	 * Items chosen by copySelected; null when no copy is pending. If both lists are set,
	 * finishEditing pastes the copies and ignores the cut list.
	 */
	private List<EntryListItem> copiedItems;
	/**
	 * Items chosen by cutSelected; while non-null, entry rows refuse to open.
	 */
	private List<EntryListItem> cutItems;

	private FloatingActionButton addFab;
	private View emptyView;
	private View loadingView;
	private View messageView;
	/**
	 * True while the loading or message state is shown, false once either list method runs.
	 */
	private boolean showingStatus = false;

	/**
	 * Set when the options menu is built and null before that, so collapseSearch checks it.
	 */
	private MenuItem searchMenuItem;

	/**
	 * Overridden by EntryListFragmentBottomFab to inflate a different layout.
	 */
	protected int getLayoutResId() {
		return LayoutIds.fragment_entry_list;
	}
	
	/**
	 * Chooses between the list and the empty view by the adapter's count, and treats a
	 * NullPointerException from that lookup as an empty list. Hides the loading view but leaves
	 * the message view as it is. The add button reappears only for writeable databases.
	 */
	public void showList() {
		showingStatus = false;
		if (!isReadOnly()) {
			getFab().setVisibility(View.VISIBLE);
		}

		try {
			if (b0().getAdapter().getCount() > 0) {
				b0().setVisibility(ListView.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				b0().setVisibility(ListView.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		} catch (NullPointerException e) {
			b0().setVisibility(ListView.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Makes the same list-or-empty choice as showList, but hides the message view instead of the
	 * loading view.
	 */
	public void showListAndHideMessage() {
		showingStatus = false;
		if (!isReadOnly()) {
			getFab().setVisibility(View.VISIBLE);
		}

		try {
			if (b0().getAdapter().getCount() > 0) {
				b0().setVisibility(ListView.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				b0().setVisibility(ListView.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		} catch (NullPointerException e) {
			b0().setVisibility(ListView.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

		messageView.setVisibility(View.GONE);
	}

	/**
	 * The message view keeps whatever visibility it had.
	 */
	public void showLoading() {
		showingStatus = true;

		b0().setVisibility(ListView.GONE);
		emptyView.setVisibility(View.GONE);

		loadingView.setVisibility(View.VISIBLE);
		getFab().setVisibility(View.GONE);
	}

	public void showMessage() {
		showingStatus = true;

		b0().setVisibility(ListView.GONE);
		emptyView.setVisibility(View.GONE);
		messageView.setVisibility(View.VISIBLE);
		getFab().setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root ignores the layout root's own layout parameters.
		// setHasOptionsMenu lets onCreateOptionsMenu add the entry list menu and search.
		View v = inflater.inflate(getLayoutResId(), null);
		setHasOptionsMenu(true);

		return v;            
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// showGroup later sets CHOICE_MODE_MULTIPLE_MODAL so that this callback receives the
		// selection.
		b0().setMultiChoiceModeListener(new SelectionModeCallback(this, b0()));

		addFab = (FloatingActionButton) view.findViewById(ViewIds.add_fab);
		// Read-only databases hide the add button here, and every later show call in this class is
		// guarded by isReadOnly.
		if (isReadOnly()) {
			getFab().hide();
		}
		getFab().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				// The tapped row index goes to onAddMenuChoice, so the order of add_entry_options
				// must match its switch cases.
				builder.setItems(AddEntryOptions.add_entry_options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onAddMenuChoice(which);
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		emptyView = view.findViewById(ViewIds.empty_view);
		loadingView = view.findViewById(ViewIds.loading_view);
		messageView = view.findViewById(ViewIds.message_view);
	}

	/**
	 * Index 0 adds a plain entry, 1 a credit card entry and 2 a group; any other index does
	 * nothing.
	 */
	private void onAddMenuChoice(int which) {
		switch (which) {
			case 0:
				addEntryFromTemplate(EntryTemplate.NONE);
				break;
			case 1:
				addEntryFromTemplate(EntryTemplate.CREDITCARD);
				break;
			case 2:
				addGroup();
				break;
			default:
				break;
		}
	}

	/**
	 * The built entry is tagged with its template and handed to the activity for creation in
	 * currentGroup, after search is collapsed.
	 */
	private void addEntryFromTemplate(EntryTemplate entryTemplate) {
		Entry newEntry = EntryFactory.forTemplate(getContext(), entryTemplate).build();
		newEntry.setTemplate(entryTemplate);
		createEntryIn(newEntry, currentGroup);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		Logger.log("EntryListFragment", "onCreateOptionsMenu: ");
		inflater.inflate(MenuIds.entry_list, menu);
		setupSearchMenu(menu);
	}

	/**
	 * Without a KeepassViewerActivity host the fragment counts as writeable.
	 */
	private boolean isReadOnly() {
		return getViewerActivity() != null && !getViewerActivity().isWriteable();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Applies the pending copy or cut, then clears both lists and rebuilds the options menu
		// for the cleared state.
		if (id == ViewIds.action_paste) {
			finishEditing();

			setCutItems(null);
			setCopiedItems(null);
			if (getActivity() != null) {
				getActivity().invalidateOptionsMenu();
			}
		} else if (id == ViewIds.action_cancel){
			if (!isReadOnly()) {
				getFab().show();
			}
			setCutItems(null);
			setCopiedItems(null);
			if (getActivity() != null) {
				getActivity().invalidateOptionsMenu();
			}
		}

		return super.onOptionsItemSelected(item);
	}


	/**
	 * Matches by UUID rather than identity, so rows rebuilt by a later showGroup still count as
	 * cut or copied. Entries are compared only with entries and groups only with groups, and a
	 * null UUID on the probed item never matches. Example: if the cut list holds entry X, a new
	 * EntryListItem wrapping X reports isCut true.
	 */
	private boolean containsItem(EntryListItem i, List<EntryListItem> list) {
		if (i != null && list != null && !list.isEmpty()) {
			Entry ie = i.getEntry();
			Group ig = i.getGroup();

			for (EntryListItem item : list) {
				Entry e = item.getEntry();
				Group g = item.getGroup();

				if (ie != null && e != null) {
					if (ie.getUuid() != null && ie.getUuid().equals(e.getUuid())) {
						return true;
					}
				}
				if (ig != null && g != null) {
					if (ig.getUuid() != null && ig.getUuid().equals(g.getUuid())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean isCut(EntryListItem item) {
		return containsItem(item, getCutItems());
	}

	public boolean isCopied(EntryListItem item) {
		return containsItem(item, getCopiedItems());
	}

	/**
	 * With no database loaded, an empty adapter is installed and the method returns before
	 * updateTitle, which reads the database.
	 */
	public void showGroup(Group group) {
		List<Group> grps;
		List<Entry> entries;

		boolean isSubgroup = false;
		KeePassFile db = DatabaseHolder.getKeePassFile();

		if (db == null) {
			EntryListAdapter adapter = new EntryListAdapter(getContext(), new ArrayList<EntryListItem>(), this);
			adapter.notifyDataSetChanged();
			b0().setAdapter(adapter);
			if (adapter.isEmpty() && !isReadOnly()) {
				getFab().hide();
			}
			return;
		}
		updateTitle(group);

		// A null group, or one without a parent, lists the database's top groups and entries. Any
		// other group lists its own children.
		if (group == null || group.getParent() == null) {
			grps = db.getTopGroups();
			entries = db.getTopEntries();
		} else {
			grps = group.getGroups();
			entries = group.getEntries();
			isSubgroup = true;
		}
		// A parentless group is still stored, so navigateUp can stop at it.
		currentGroup = group;

		// Rows are ordered with groups first, then entries, then the navigate-up row.
		List<EntryListItem> items = new ArrayList<>();
		for (Group grpItem : grps) {
			EntryListItem item = new EntryListItem(grpItem);
			items.add(item);
		}
		for (Entry entryItem : entries) {
			EntryListItem item = new EntryListItem(entryItem);
			items.add(item);
		}

		// Subgroups get an extra item for navigating up
		if (isSubgroup) {
			items.add(new EntryListItem());
		}
		// When detached from a context, the previous adapter stays even though currentGroup and
		// the title are already updated.
		if (getContext() == null) {
			return;
		}
		final EntryListAdapter adapter = new EntryListAdapter(getContext(), items, this);
		adapter.notifyDataSetChanged();

		b0().setAdapter(adapter);
		
		// Captured so that each click passes the group that was shown when the listener was set.
		final Group g = group;
		b0().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				EntryListItem item = (EntryListItem) ((EntryListAdapter) arg0.getAdapter()).getItem(position);
				if (item != null) {
					// Cut items cannot be opened. Entries cannot be opened while any cut list is
					// set, even an empty one.
					if (isCut(item)) {
						Toast.makeText(getContext(), StringIds.cut_item_not_selectable, Toast.LENGTH_SHORT).show();
					} else if(item.getGroup() != null) {
						onGroupSelected(item.getGroup(), g);
					} else if (item.getEntry() != null) {
						if (getCutItems() != null || (getCutItems() != null && !getCutItems().isEmpty())) {
							Toast.makeText(getContext(), StringIds.cannot_open_entry_while_cutting, Toast.LENGTH_SHORT).show();
						} else {
							showEntryDetails2(item.getEntry(), g);
						}
					} else if (item.isNavigateUp()) {
						navigateUp();
					}
				}
			}
			
		});
		
		// Modal multiple choice lets a long press start the selection mode handled by
		// SelectionModeCallback.
		b0().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

		if (adapter.isEmpty() && !isReadOnly()) {
			getFab().hide();
		}
	}

	/**
	 * The parent argument is ignored; the selected group is simply shown.
	 */
	private void onGroupSelected(Group selectedGroup, Group parent) {
		showGroup(selectedGroup);
	}
	
	/**
	 * Returns false when nothing is shown, or when a viewer activity is attached and the current
	 * group has no parent. Otherwise it shows the parent, and a null parent gives the top level.
	 */
	public boolean navigateUp() {
		if (currentGroup == null) {
			return false;
		}
		
		if (currentGroup.getParent() == null && getViewerActivity() != null) {
			return false;
		}
		
		showGroup(currentGroup.getParent());
		
		return true;
	}

	/**
	 * At the top level the new group goes under the root's first group, the same group updateTitle
	 * names there. The Handler delivers the dialog result on the creating thread, and only
	 * RESULT_OK saves the file.
	 */
	private void addGroup() {
		final Group parent;

		if (currentGroup == null) {
			parent = DatabaseHolder.getKeePassFile().getRoot().getGroups().get(0);
		} else {
			parent = currentGroup;
		}

		if (getActivity() != null) {
			EditGroupDialogFragment.newInstance(parent.getUuid(), null, new ResultReceiver(new Handler()) {

				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					if (resultCode == Activity.RESULT_OK) {
						saveDatabase();
					}
				}
			}).show(getActivity().getSupportFragmentManager());
		}
	}
	
	public List<EntryListItem> getCutItems() {
		return cutItems;
	}

	public List<EntryListItem> getCopiedItems() {
		return copiedItems;
	}

	/**
	 * Notifies the adapter so rows can redraw their cut state. A null adapter or one of another
	 * type is left alone.
	 */
	public void setCutItems(List<EntryListItem> cutItems) {
		this.cutItems = cutItems;
		ListAdapter adapter = b0().getAdapter();
		if (adapter instanceof EntryListAdapter) {
			((EntryListAdapter) adapter).notifyDataSetChanged();
		}
	}

	public void setCopiedItems(List<EntryListItem> copiedItems) {
		this.copiedItems = copiedItems;
		ListAdapter adapter = b0().getAdapter();
		if (adapter instanceof EntryListAdapter) {
			((EntryListAdapter) adapter).notifyDataSetChanged();
		}
	}
	
	public Group getCurrentGroup() {
		return currentGroup;
	}

	public void setCurrentGroup(Group currentGroup) {
		this.currentGroup = currentGroup;
	}

	private FloatingActionButton getFab() {
		return addFab;
	}
	
	/**
	 * Keeps only true values, because a SparseBooleanArray can hold unchecked positions as false.
	 * When positions is non-null, it receives each checked index in key order, including positions
	 * whose item is not an EntryListItem.
	 */
	private List<EntryListItem> getCheckedItems(List<Integer> positions) {
		List<EntryListItem> l = new ArrayList<>();

		SparseBooleanArray checkedItems = b0().getCheckedItemPositions();
		int size = checkedItems.size();
		
		for (int i = 0; i < size; i++) {
			if (checkedItems.valueAt(i)) {
				int pos = checkedItems.keyAt(i);
				if (positions != null) {
					positions.add(pos);
				}
				Object obj = b0().getItemAtPosition(pos);
				if (obj instanceof EntryListItem) {
					l.add((EntryListItem) obj);
				}
			}
		}
		return l;
	}

	/**
	 * Compares by UUID with the entry in the activity's details pane, so e must have a non-null
	 * UUID.
	 */
	private boolean isEntryOpenInDetails(Entry e) {
		KeepassViewerActivity act = getViewerActivity();

		if (act != null) {
			EntryDetailsFragmentV2 details = getViewerActivity().getEntryDetailsFragment();

			if (details != null && details.getEntry()  != null) {
				if (e.getUuid().equals(details.getEntry().getUuid())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Moves the cut items into currentGroup; entries open in the details pane are skipped with a
	 * toast. Returns true if anything moved, so finishEditing saves only then.
	 */
	private boolean deleteItems(List<EntryListItem> items) {
		boolean isChanged = false;
		for (EntryListItem item : items) {
			Entry e = item.getEntry();
			Group g = item.getGroup();
			
			if (e != null) {
				if (isEntryOpenInDetails(e)) {
					Toast.makeText(getContext(), StringIds.entry_open_cannot_move, Toast.LENGTH_LONG).show();
					continue;
				}
				EntryGroupActions.moveEntry(e, e.getParent(), currentGroup);
				isChanged = true;
			} else if (g != null) {
				EntryGroupActions.moveGroup(g, currentGroup);
				isChanged = true;
			}
		}
		return isChanged;
	}
	
	public void editSelected() {
		// Acts only on the first checked item, and only if it is a group. At least one item must
		// be checked, because get(0) on an empty list throws.
		Group g = getCheckedItems(null).get(0).getGroup();

		if (g != null) {
			final Group parent;
			if (currentGroup == null) {
				parent = DatabaseHolder.getKeePassFile().getRoot().getGroups().get(0);
			} else {
				parent = currentGroup;
			}

			if (getActivity() != null) {
				EditGroupDialogFragment.newInstance(parent.getUuid(), g.getUuid(), new ResultReceiver(new Handler()) {

					@Override
					protected void onReceiveResult(int resultCode, Bundle resultData) {
						if (resultCode == Activity.RESULT_OK) {
							saveDatabase();
						}
					}
				}).show(getActivity().getSupportFragmentManager());
			}
		}
	}
	
	/**
	 * A loaded database is required, since getMeta is called on it directly.
	 */
	public void confirmDeleteSelected() {
		final Group recycleBin;
		final boolean useRecycleBin;

		KeePassFile db = DatabaseHolder.getKeePassFile();
		boolean isRecycleBinEnabled = db.getMeta().getRecycleBinEnabled();
		boolean isEntryInRecycleBin = false;
		
		Group bin = EntryGroupActions.getRecycleBin();
		
		// Create the recycle bin if it is enabled but missing
		if (isRecycleBinEnabled && bin == null) {
			bin = EntryGroupActions.createRecycleBin();
			if (bin == null) {
				isRecycleBinEnabled = false;
			}
		}
		// Copied into finals so the anonymous receiver below can capture them.
		recycleBin = bin;
		useRecycleBin = isRecycleBinEnabled;
		
		// The items are captured now, so the callback removes what was checked when the dialog
		// opened.
		final List<EntryListItem> items = getCheckedItems(null);
		
		if (items.size() > 0) {
			// Only the first selected item decides the in-bin flag passed to the dialog.
			Entry e = items.get(0).getEntry();
			Group g = items.get(0).getGroup();
			if (e != null) {
				isEntryInRecycleBin = e.getParent() != null && e.getParent().isRecycleBin();
			} else if (g != null) {
				isEntryInRecycleBin = g.getParent() != null && g.getParent().isRecycleBin();
			}
			
			RecycleBinDialog.newInstance(useRecycleBin, isEntryInRecycleBin, new ResultReceiver(new Handler()) {

				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					if (resultCode == Activity.RESULT_OK) {
						removeItems(useRecycleBin, recycleBin, items);
					}
				}
			}).show(getFragmentManager());
		}

		// Search collapses even when nothing was checked.
		collapseSearch();
	}
	
	public void cutSelected() {
		// Once set, entry clicks show a toast until paste or cancel clears the list.
		setCutItems(getCheckedItems(new ArrayList<Integer>()));

		if (getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}

		if (!isReadOnly()) {
			getFab().hide();
		}
		collapseSearch();
	}

	public void copySelected() {
		setCopiedItems(getCheckedItems(new ArrayList<Integer>()));
		if (getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}

		if (!isReadOnly()) {
			getFab().hide();
		}
		collapseSearch();
	}

	// Copied items are pasted into the current group, cut items are moved there
	private void finishEditing() {
		// Saves once for the whole batch, then shows the add button again.
		boolean isChanged = false;

		List<EntryListItem> cut = getCutItems();
		List<EntryListItem> copied = getCopiedItems();

		if (copied != null) {
			isChanged = pasteItems(copied);
		} else if (cut != null) {
			isChanged = deleteItems(cut);
		}

		if (isChanged) {
			saveDatabase();
		}

		if (!isReadOnly()) {
			getFab().show();
		}
	}

	/**
	 * Returns true if at least one item held an entry or a group. currentGroup may be null here
	 * and is passed to EntryGroupActions as it is.
	 */
	private boolean pasteItems(List<EntryListItem> items) {
		boolean isChanged = false;
		
		for (EntryListItem item : items) {
			Entry e = item.getEntry();
			Group g = item.getGroup();
			
			if (e != null ) {
				EntryGroupActions.copyEntry(e, currentGroup);
				isChanged = true;
			} else if(g != null) {
				EntryGroupActions.copyGroup(g, currentGroup);
				isChanged = true;
			}
		}
		
		return isChanged;
	}

	/**
	 * Without a database both searches return an empty list instead of throwing.
	 */
	private List<Entry> searchEntries(String searchString, boolean searchPasswords) {
		if (DatabaseHolder.getKeePassFile() == null) {
			return new ArrayList<>();
		}
		return DatabaseHolder.getKeePassFile().getEntriesByPropertyValue(searchString, false, searchPasswords);
	}
	
	private List<Group> searchGroups(String searchString) {
		if (DatabaseHolder.getKeePassFile() == null) {
			return new ArrayList<>();
		}

		return DatabaseHolder.getKeePassFile().getGroupsByName(searchString, false);
	}

	/**
	 * The parameter shadows the field. A null group names the root's first group, so a loaded
	 * database is required.
	 */
	private void updateTitle(Group currentGroup) {
		Group g;
		if (currentGroup == null) {
			g = DatabaseHolder.getKeePassFile().getRoot().getGroups().get(0);
		} else {
			g = currentGroup;
		}

		KeepassViewerActivity act = getViewerActivity();
		if (act != null) {
			act.setActionBarTitle(g.getName());
		}
	}

	/**
	 * Without a viewer activity nothing is stored.
	 */
	private void saveDatabase() {
		if (getViewerActivity() != null) {
			getViewerActivity().storeFile();
		}
	}

	/**
	 * Collapsing search clears the query and redraws currentGroup, while expanding only rebuilds
	 * the menu. Each non-empty query replaces the adapter with matching entries followed by
	 * matching groups, and announces the count.
	 */
	private void setupSearchMenu(Menu menu) {
		searchMenuItem = menu.findItem(ViewIds.action_search);

		if (searchMenuItem != null) {
			final SearchView searchView = (SearchView) searchMenuItem.getActionView();
			if (searchView != null) {
				searchView.setSubmitButtonEnabled(false);
			}
			MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					if (getActivity() != null) {
						getActivity().invalidateOptionsMenu();
					}

					if (searchView != null) {
						searchView.setQuery("", true);
					}

					showGroup(EntryListFragment.this.currentGroup);
					return true;
				}

				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					if (getActivity() != null) {
						getActivity().invalidateOptionsMenu();
					}
					return true;
				}
			});
			if (searchView != null) {
				final EntryListFragment searchFragment = this;
				searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextSubmit(String newText) {
						return false;
					}

					@Override
					public boolean onQueryTextChange(String newText) {
						// A null query is ignored, and so is an empty one while searchView.L() is
						// true. Otherwise an empty query shows the current group again.
						if (newText == null || (newText.isEmpty() && searchView.L())) {
							return false;
						}
						if (newText.isEmpty()) {
							showGroup(currentGroup);
						} else {
							List<Entry> entries = searchEntries(newText, false);
							List<Group> groups = searchGroups(newText);

							List<EntryListItem> items = new ArrayList<>();

							for (Entry e : entries) {
								EntryListItem item = new EntryListItem(e);
								items.add(item);
							}

							for (Group g : groups) {
								EntryListItem item = new EntryListItem(g);
								items.add(item);
							}

							// The count covers entries and groups together; for example, 2 entries
							// and 1 group announce 3.
							MessageAnnouncer.announce(getClass(), getString(StringIds.search_results_count, items.size()), searchView.getContext());

							EntryListAdapter adapter = new EntryListAdapter(getContext(), items, searchFragment);
							adapter.notifyDataSetChanged();
							b0().setAdapter(adapter);
							b0().setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
									EntryListItem item = (EntryListItem) ((EntryListAdapter) arg0.getAdapter()).getItem(position);
									// Collapsing first triggers the collapse listener, which
									// redraws currentGroup before the chosen item opens. A group
									// result then replaces that view.
									searchMenuItem.collapseActionView();
									if (item != null) {

										if (item.getEntry() != null) {
											showEntryDetails2(item.getEntry(), item.getEntry().getParent());
										} else if (item.getGroup() != null) {
											onGroupSelected(item.getGroup(), item.getGroup().getParent());
										}
									}

								}

							});

							b0().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
						}
						return false;
					}
				});
			}
		}

	}

	/**
	 * Entries open in details and the bin group itself are skipped with a toast. Items already
	 * inside the bin, or every item when the bin is off, are deleted outright; the others move
	 * into recycleBin. One save covers the batch.
	 */
	private void removeItems(boolean isRecycleBinEnabled, Group recycleBin, List<EntryListItem> items) {
		boolean isChanged = false;
		for (EntryListItem item : items) {
			Group g = item.getGroup();
			Entry e = item.getEntry();
			
			if (e != null) {
				if (isEntryOpenInDetails(e)) {
					Toast.makeText(getContext(), StringIds.entry_open_cannot_delete, Toast.LENGTH_LONG).show();
					continue;
				}

				if (isRecycleBinEnabled) {
					if (e.getParent() != null && e.getParent().isRecycleBin()) {
						EntryGroupActions.deleteEntry(e);
					} else {
						EntryGroupActions.recycleEntry(recycleBin, e);
					}
				} else {
					EntryGroupActions.deleteEntry(e);
				}
				isChanged = true;
			} else if (g != null) {
				if (g.isRecycleBin()) {
					Toast.makeText(getContext(), StringIds.recycle_bin_cannot_be_deleted, Toast.LENGTH_SHORT).show();
					continue;
				}
				
				if (isRecycleBinEnabled) {
					if (g.getParent() != null && g.getParent().isRecycleBin()) {
						EntryGroupActions.deleteGroup(g);
					} else {
						EntryGroupActions.recycleGroup(recycleBin, g);
					}
				} else {
					EntryGroupActions.deleteGroup(g);
				}
				isChanged = true;
			}
		}
		if (isChanged) {
			saveDatabase();
		}
	}

	private void collapseSearch() {
		if (searchMenuItem != null){
			searchMenuItem.collapseActionView();
		}
	}
	
	private void createEntryIn(Entry e, Group g) {
		// Collapsing search first redraws the group list before the activity creates the entry.
		collapseSearch();
		if(getViewerActivity() != null) {
			getViewerActivity().createEntry(e, g);
		}
	}

	/**
	 * Returns null when the fragment is detached or hosted by another activity, and many callers
	 * here check for that.
	 */
	public KeepassViewerActivity getViewerActivity(){
		if (getActivity() instanceof KeepassViewerActivity) {
			return (KeepassViewerActivity) getActivity();
		}
		return null;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A retained instance survives configuration changes, so currentGroup and the cut and copy
		// lists persist.
		setRetainInstance(true);
	}

	private void showEntryDetails2(Entry entry, Group parentGroup) {
		// Collapsing search first leaves currentGroup listed behind the details.
		collapseSearch();
		if(getViewerActivity() != null) {
			getViewerActivity().showEntryDetails(entry, parentGroup, false);
		}
	}
}
