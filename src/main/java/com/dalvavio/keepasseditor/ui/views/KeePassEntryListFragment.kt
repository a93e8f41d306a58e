/*
 * Shows one KeePass group of the open database as a list, lets the user select its entries and
 * groups, and copies, moves, deletes or creates them. loadGroupContents rebuilds allItems from the
 * session's file and installs a new adapter whose click callbacks lead to onItemClick and
 * onItemLongClick, which either open an item or change selectedItems. The menu registered by
 * setupMenu reads selectedItems, copyItems and moveItems through updateMenuState; its actions fill
 * the copy and move lists, and pasteItems later applies them to currentGroup, after which
 * finishStoreIfNeeded stores the file. Deleting and group editing go through dialogs that answer
 * through ResultReceiver subclasses, which run their work on a fresh single-thread executor.
 * keepassViewerActivity must be set in onCreateView before any of this runs.
 */
package com.dalvavio.keepasseditor.ui.views

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.os.HandlerCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.keepass.entry.KeePassSource
import app.keepass.support.EmptyStateIndicator
import app.keepass.support.EntryTemplates
import app.ui2.KeePassEntryAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dalvavio.keepasseditor.KeepassDatabase
import com.dalvavio.keepasseditor.KeepassLayoutIds
import com.dalvavio.keepasseditor.KeepassSession
import com.dalvavio.keepasseditor.KeepassStringIds
import com.dalvavio.keepasseditor.KeepassViewerActivity
import com.dalvavio.keepasseditor.LayoutIds
import com.dalvavio.keepasseditor.StringIds
import com.dalvavio.keepasseditor.ViewIds
import com.dalvavio.keepasseditor.ui.dialogs.DeleteWarningDialog
import com.dalvavio.keepasseditor.ui.dialogs.EditGroupDialogFragment
import com.dalvavio.keepasseditor.utils.EntryTemplate
import com.dalvavio.smsec.core.resources.ui.AccessibilityHelper
import com.dalvavio.smsec.core.resources.ui.setupToolbarWithLogo
import de.slackspace.openkeepass.domain.Entry
import de.slackspace.openkeepass.domain.Group
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import logging.TraceLog
import org.apache.commons.lang3.StringUtils

class KeePassEntryListFragment : Fragment(LayoutIds.keepassEntryList) {
    /**
     * Set in onCreateView; toolbar, menu, storage and details-pane calls all go through it, so
     * calling them before the view is created fails on the uninitialized lateinit.
     */
    private lateinit var keepassViewerActivity: KeepassViewerActivity
    /**
     * Assigned only in the menu provider's onCreateMenu; updateMenuState reads it, so a selection
     * change before the menu exists would throw.
     */
    lateinit var currentMenu: Menu
    lateinit var searchItem: MenuItem
    /**
     * The group being listed; null means the top level, which loadGroupContents also shows for a
     * group without a parent.
     */
    var currentGroup: Group? = null
    /**
     * Rows of the current group listing, replaced by a new list on every load and handed to that
     * load's adapter; search results live in their own list, so selectAll always works on the
     * group listing.
     */
    private var allItems: ArrayList<KeePassSource> = ArrayList()
    /**
     * Items picked by long click, or by click while a selection is active; each selected item also
     * carries setModified(true), which toggleItemSelection and selectAll use as the mark.
     */
    private var selectedItems: MutableList<KeePassSource> = ArrayList()
    /**
     * Pending paste lists, filled from the selection by markForMove and markForCopy and emptied
     * after a paste that changed something or by the cancel-paste action.
     */
    val moveItems: ArrayList<KeePassSource> = ArrayList()
    val copyItems: ArrayList<KeePassSource> = ArrayList()
    lateinit var recyclerView: RecyclerView
    lateinit var floatingActionButton: FloatingActionButton
    lateinit var emptyView: View
    lateinit var loadingView: View
    lateinit var savingView: View

    /**
     * The cast throws a ClassCastException if the fragment is hosted by any other activity.
     */
    fun requireKeepassActivity(): KeepassViewerActivity {
        return requireActivity() as KeepassViewerActivity
    }

    /**
     * These wrappers let code running off the main thread, such as a save, switch the visible
     * state views.
     */
    fun showRecyclerViewOnUiThread() {
        requireActivity().runOnUiThread {
            showRecyclerView()
        }
    }

    fun hideSavingViewOnUiThread() {
        requireActivity().runOnUiThread {
            showRecyclerAfterSave()
        }
    }

    fun showSavingStateOnUiThread() {
        requireActivity().runOnUiThread {
            showSavingState()
        }
    }

    fun showLoadingStateOnUiThread() {
        requireActivity().runOnUiThread {
            showLoadingState()
        }
    }

    /**
     * The title becomes the selection count only while something is selected; the menu is
     * refreshed in both cases.
     */
    fun updateSelectionUi() {
        if (selectedItems.isNotEmpty()) {
            // Almeno un elemento è selezionato.
            keepassViewerActivity.setupToolbarWithLogo(true, false)
            updateActionBarTitle()
        } else {
            // Nessun elemento selezionato.
            keepassViewerActivity.setupToolbarWithLogo(true, false)
        }
        updateMenuState()
    }

    /**
     * For example, three selected items give the title "(3)".
     */
    fun updateActionBarTitle() {
        keepassViewerActivity.supportActionBar?.setTitle(
            "(" + selectedItems.size + ")")
    }

    /**
     * A pending copy or move takes priority over any selection; a single selected group gets its
     * own state, different from one or more entries. With an entry open beside the list (two
     * panes), the entry's items stay.
     */
    fun updateMenuState() {
        // True only in two-pane mode with an entry already shown in the details fragment; the flag
        // is passed to every menu state.
        val bothPanes = keepassViewerActivity.isTwoPaneMode && keepassViewerActivity.entryDetailsFragment?.entry != null
        if (copyItems.isNotEmpty() || moveItems.isNotEmpty()) {
            EmptyStateIndicator.applyMenuState(currentMenu, EmptyStateIndicator.pastePending(), bothPanes)
        } else {
            if (selectedItems.isNotEmpty()) {
                // For example, one selected group gives groupSelected, while two groups or a group
                // plus an entry give itemsSelected.
                if (selectedItems.size == 1 && selectedItems[0].isGroup) {
                    EmptyStateIndicator.applyMenuState(currentMenu, EmptyStateIndicator.groupSelected(), bothPanes)
                } else {
                    EmptyStateIndicator.applyMenuState(currentMenu, EmptyStateIndicator.itemsSelected(), bothPanes)
                }
            } else {
                EmptyStateIndicator.applyMenuState(currentMenu, EmptyStateIndicator.nothingSelected(), bothPanes)
            }
        }
    }

    /**
     * A selected item is unmarked and removed; an unselected item is marked and added, unless it
     * is the up row or a paste is pending.
     */
    fun toggleItemSelection(clickedItem: KeePassSource) {
        if (selectedItems.contains(clickedItem)) {
            clickedItem.setModified(false)
            selectedItems.remove(clickedItem)
        } else {
            // The up row built by KeePassSource() is never selectable.
            if (clickedItem.isEmpty) return
            // While a copy or move is pending a tap opens the item instead of selecting it, so the
            // user can walk to the paste target.
            if (moveItems.isNotEmpty() || copyItems.isNotEmpty()) {
                onItemClicked(clickedItem)
            } else {
                clickedItem.setModified(true)
                selectedItems.add(clickedItem)
            }
        }
        updateSelectionUi()
    }

    /**
     * The picked index goes to onAddEntryOption: 0 a plain entry, 1 a credit card entry, 2 a new
     * group.
     */
    private fun showAddEntryDialog(view: View) {
        val builder = AlertDialog.Builder(view.context)
        builder.setItems(KeepassLayoutIds.keepassCreateLayout) { dialog: DialogInterface, i: Int ->
            onAddEntryOption(i)
            dialog.dismiss()
        }
        builder.create().show()
    }

    private fun showLoadingState() {
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        floatingActionButton.visibility = View.GONE
    }

    private fun showSavingState() {
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.GONE
        savingView.visibility = View.VISIBLE
        floatingActionButton.visibility = View.GONE
    }

    /**
     * Each show method hides only its own counterpart: this one clears loadingView,
     * showRecyclerAfterSave clears savingView, so every loading or saving state must be ended by
     * its matching method.
     */
    private fun showRecyclerView() {
        recyclerView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        loadingView.visibility = View.GONE
        floatingActionButton.visibility = View.VISIBLE
    }

    private fun showRecyclerAfterSave() {
        recyclerView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        savingView.visibility = View.GONE
        floatingActionButton.visibility = View.VISIBLE
    }

    /**
     * With no open file nothing changes. Otherwise groups are listed before entries, each sorted
     * by name or title, and the listing is shown through a new adapter and layout manager.
     */
    fun loadGroupContents(
        group: Group? = null
    ) {
        val kpf = KeepassSession.getFile()
        if (kpf == null) {
            return
        }
        setActionBarTitle(group)
        val isUp: Boolean
        val groups: List<Group?>
        val entries: List<Entry>
        // A null group or one whose parent is null both show the file's top groups and top
        // entries, with no up row.
        if (group == null || KeepassDatabase.getParent(group) == null) {
            groups = kpf.topGroups
                .sortedWith(TopGroupNameComparator<Group>())
            entries = kpf.topEntries
                .sortedWith(TopEntryTitleComparator<Entry>())
            isUp = false
        } else {
            groups = group.groups
                .sortedWith(GroupNameComparator<Group>())
            entries = group.entries
                .sortedWith(EntryTitleComparator<Entry>())
            isUp = true
        }

        // Stays null when called with null, so later reloads and pastes target the top level.
        currentGroup = group

        allItems = ArrayList()
        if (isUp) {
            // The up row goes first, at index 0; onItemClicked maps it to navigateUp.
            allItems.add(KeePassSource())
        }
        for (selectedGroup in groups) {
            allItems.add(KeePassSource(selectedGroup))
        }
        for (selectedEntry in entries) {
            allItems.add(KeePassSource(selectedEntry))
        }

        // Without a context the fragment is detached: allItems is rebuilt but nothing is redrawn.
        if (context != null) {
            val adapter = createAdapter(keepassViewerActivity, allItems)
            adapter.notifyItemRangeChanged(0, allItems.size)
            recyclerView = keepassViewerActivity.findViewById(ViewIds.entryList)!!
            val layoutManager = LinearLayoutManager(keepassViewerActivity)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            // The add button is refreshed here only for an empty listing; other listings leave its
            // visibility as it was.
            if (recyclerView.adapter?.itemCount == 0) {
                updateFabVisibility()
            }
        }
    }

    /**
     * Both callbacks capture the given list, so a click position indexes into whichever list the
     * adapter was built on, group listing or search results.
     */
    fun createAdapter(
        activity: KeepassViewerActivity,
        items: ArrayList<KeePassSource>
    ): KeePassEntryAdapter {
        return KeePassEntryAdapter(
            activity,
            items,
            this,
            invoker@{ i: Int ->
                this.onItemClick(items, i)
            },
            { i: Int ->
                this.onItemLongClick(items, i)
            })
    }

    /**
     * The search view is collapsed first. An item already marked for move raises a notice but is
     * still handled: it toggles while a selection exists and is opened otherwise.
     */
    private fun onItemClick(
        items: ArrayList<KeePassSource>,
        i: Int
    ) {
        val itemAtPosition = items[i]
        searchItem.collapseActionView()

        if (moveItems.contains(itemAtPosition)) {
            Toast.makeText(
                context,
                StringIds.itemMarkedForMove,
                Toast.LENGTH_SHORT
            ).show()
        }

        if (selectedItems.isNotEmpty()) {
            toggleItemSelection(itemAtPosition)
        } else {
            onItemClicked(itemAtPosition)
        }
    }

    /**
     * A long click toggles even with nothing selected, which is how a selection starts.
     */
    private fun onItemLongClick(
        items: ArrayList<KeePassSource>,
        i: Int
    ) {
        toggleItemSelection(items[i])
        updateMenuState()
    }

    /**
     * Compares by UUID with the entry shown in the details fragment; with no entry shown the right
     * side is null, so an entry that has a UUID never counts as open.
     */
    fun isEntryOpen(entry: Entry): Boolean {
        val ade = keepassViewerActivity.entryDetailsFragment
        return (entry.uuid == ade.entry?.uuid)
    }

    /**
     * Entries open in the details pane are skipped with a notice; other entries leave their parent
     * for currentGroup, groups are moved under currentGroup, and rows with neither are skipped.
     * Returns true if at least one item moved: two entries, one of them open, give true.
     */
    fun moveEntries(moveList: List<KeePassSource>): Boolean {
        var result = false
        for (moveItem in moveList) {
            val moveEntry = moveItem.entry
            val moveGroup = moveItem.group
            if (moveEntry != null) {
                if (isEntryOpen(moveEntry)) {
                    Toast.makeText(
                        context,
                        StringIds.cannotMoveOpenEntry,
                        Toast.LENGTH_SHORT
                    ).show()
                    continue
                }
                KeepassDatabase.moveEntryBetweenGroups(
                    moveEntry, KeepassDatabase.getParent(moveEntry),
                    currentGroup
                )
            } else if (moveGroup != null) {
                KeepassDatabase.moveGroup(moveGroup, currentGroup)
            } else {
                continue
            }
            result = true
        }
        return result
    }

    /**
     * Returns false only at the top level with nothing selected. With a selection at the top level
     * the parent of null is null, so the top level is loaded again and only the selection is
     * cleared.
     */
    fun navigateUp(): Boolean {
        if (currentGroup == null || KeepassDatabase.getParent(currentGroup!!) == null) {
            if (selectedItems.isEmpty()) {
                return false
            }
        }
        if (selectedItems.isNotEmpty()) {
            selectedItems.clear()
        }

        keepassViewerActivity.setupToolbarWithLogo(true, false)
        loadGroupContents(currentGroup?.let { KeepassDatabase.getParent(it) })
        return true
    }

    /**
     * Values other than 0, 1 and 2 are only logged.
     */
    fun onAddEntryOption(num: Int) {
        when (num) {
            0 -> createEntryFromTemplate(EntryTemplate.NONE)
            1 -> createEntryFromTemplate(
                EntryTemplate.CREDITCARD
            )

            2 -> {
                handleCreateGroup()
            }

            else -> TraceLog.logWarnWithTag(TAG, "Invalid option selected.")
        }
    }

    /**
     * The template entry is built with the fragment's context, tagged with its template, then
     * created by the activity in currentGroup, null at the top level.
     */
    fun createEntryFromTemplate(template: EntryTemplate) {
            val entry =
                EntryTemplates.createTemplate(context, template).build()
            EntryTemplates.setTemplate(entry, template)
        createEntry(entry, currentGroup)
    }

    /**
     * At the top level the parent becomes the first child group of the file's root. The edit form,
     * reached from actionEditGroup, passes the UUID of the first selected item, which must be a
     * group or the !! throws.
     */
    fun handleCreateGroup(withAdditionalSelection: Boolean = false) {
        var parentGroup = currentGroup
        if (parentGroup == null) {
            parentGroup = KeepassSession.getFile()?.root?.groups?.get(0)
        }

        // A new executor per call; the receiver gets results on the main looper and stores the
        // file on this executor.
        val service = Executors.newSingleThreadExecutor()
        val resultReceiver = HandleCreateGroupResultReceiver(
            HandlerCompat.createAsync(
                Looper.getMainLooper()
            ), service, this
        )

        if (withAdditionalSelection) {
            EditGroupDialogFragment.newInstance(
                parentGroup?.uuid,
                selectedItems[0].group!!.uuid,
                resultReceiver
            )
                .setCancelListener { di: DialogInterface ->
                    this.cancelGroupEditWithUuid(
                        di
                    )
                }
                .setDismissListener { di: DialogInterface ->
                    this.dismissGroupEditWithUuid(
                        di
                    )
                }
                .showDialog(requireActivity().supportFragmentManager)
        } else {
            EditGroupDialogFragment.newInstance(
                parentGroup?.uuid, null, resultReceiver
            )
                .setCancelListener { di: DialogInterface ->
                    this.cancelGroupEdit(
                        di
                    )
                }
                .setDismissListener { di: DialogInterface ->
                    this.dismissGroupEdit(
                        di
                    )
                }
                .showDialog(requireActivity().supportFragmentManager)
        }
    }

    /**
     * The selection itself stays; a non-empty copyItems switches the menu to its paste state.
     */
    fun markForCopy() {
        for (selectedItem in selectedItems) {
            copyItems.add(selectedItem)
        }

        updateMenuState()
        updateFabVisibility()
    }

    /**
     * Logs and returns when nothing is selected. Otherwise it works out whether a recycle bin
     * applies, asks for confirmation in DeleteWarningDialog, and on RESULT_OK the receiver runs
     * deleteItems off the main thread with recycleBinGroup.
     */
    fun onDelete() {
        if (selectedItems.isEmpty()) {
            TraceLog.logErrorWithTag(
                TAG,
                "No selected items to delete available."
            )
            return
        }

        var showRecycleBin = false
        var moveToRecycleBin = false
        var recycleBinGroup: Group? = null
        val kpf = KeepassSession.getFile()
        if (kpf != null) {
            showRecycleBin = kpf.meta.recycleBinEnabled
            recycleBinGroup = KeepassDatabase.getRecycleBinGroup()
            // When the file's meta enables the recycle bin but none exists one is created; if that
            // fails the bin option is dropped.
            if (showRecycleBin && recycleBinGroup == null) {
                recycleBinGroup = KeepassDatabase.createRecycleBin()
                if (recycleBinGroup == null) {
                    showRecycleBin = false
                }
            }
        }

        // Only the first selected item decides this flag: it is true when that entry's or group's
        // parent is the recycle bin group.
        val item0 = selectedItems[0]
        val deleteEntry = item0.entry
        val deleteGroup = item0.group
        val parentgroup =
            if (deleteEntry != null) KeepassDatabase.getParent(deleteEntry) else null
        if (deleteEntry != null && parentgroup != null && parentgroup == KeepassDatabase.getRecycleBinGroup()) {
            moveToRecycleBin = true
        } else if (deleteGroup != null && KeepassDatabase.getParent(deleteGroup) != null) {
            if (KeepassDatabase.getParent(deleteGroup) == KeepassDatabase.getRecycleBinGroup()) {
                moveToRecycleBin = true
            }
        }

        val service = Executors.newSingleThreadExecutor()
        val resultReceiver = OnDeleteResultReceiver(
            HandlerCompat.createAsync(
                Looper.getMainLooper()
            ),
            service,
            this,
            recycleBinGroup
        )
        val dialog =
            DeleteWarningDialog.newInstance(
                showRecycleBin,
                moveToRecycleBin,
                resultReceiver
            )
        dialog
            .showDialog(keepassViewerActivity.supportFragmentManager)
    }

    fun markForMove() {
        for (selectedItem in selectedItems) {
            moveItems.add(selectedItem)
        }

        updateMenuState()
        updateFabVisibility()
    }

    /**
     * The add button is shown only while the activity reports the file as writeable.
     */
    fun updateFabVisibility() {
        if (keepassViewerActivity.isWriteable) {
            floatingActionButton.show()
        } else {
            floatingActionButton.hide()
        }
    }

    /**
     * Every cancel or dismiss of the group dialog reloads the listing, which also clears the
     * selection, before closing the dialog.
     */
    private fun cancelGroupEditWithUuid(dialog: DialogInterface) {
        reloadCurrentGroup()
        dialog.cancel()
    }

    private fun dismissGroupEditWithUuid(dialog: DialogInterface) {
        reloadCurrentGroup()
        dialog.dismiss()
    }

    private fun cancelGroupEdit(
        dialog: DialogInterface
    ) {
        reloadCurrentGroup()
        dialog.cancel()
    }

    private fun dismissGroupEdit(
        dialog: DialogInterface
    ) {
        reloadCurrentGroup()
        dialog.dismiss()
    }

    /**
     * Clears the selection before rebuilding, then resets the toolbar and menu to match.
     */
    fun reloadCurrentGroup() {
        selectedItems.clear()
        loadGroupContents(currentGroup)
        updateSelectionUi()
    }

    fun pasteItems() {
        // Both names refer to the same lists as the fields, not to copies.
        val pasteMove = moveItems

        // Kopieren hat Vorrang vor Verschieben
        val pasteCopy = copyItems
        // If both lists hold items, only the copy runs, and the pending moves are then emptied by
        // finishStoreIfNeeded.
        val changeHappened: Boolean = if (pasteCopy.isNotEmpty()) {
            copyItems(pasteCopy)
        } else if (pasteMove.isNotEmpty()) {
            moveEntries(pasteMove)
        } else {
            false
        }

        finishStoreIfNeeded(changeHappened)
        updateFabVisibility()
    }

    /**
     * On false nothing happens, so pending lists and the selection stay. On true the file is
     * stored, all three lists are emptied and the menu refreshed; deleteItems calls this through
     * the UI thread.
     */
    fun finishStoreIfNeeded(changeHappened: Boolean) {
        if (changeHappened) {
            keepassViewerActivity.storeFile()

            moveItems.clear()
            copyItems.clear()

            selectedItems.clear()
            updateMenuState()
        }
    }

    /**
     * Skips the up row and already marked items, so none are added twice. For example, [up, g1,
     * e1] with g1 selected adds only e1, leaving two selected.
     */
    fun selectAll() {
        val alliClone = ArrayList<KeePassSource>()
        for (itemFromAll in allItems) {
            if (!itemFromAll.isEmpty && !itemFromAll.isModified) {
                alliClone.add(itemFromAll)
            }
        }
        for (itemFromAll in alliClone) {
            itemFromAll.setModified(true)
            selectedItems.add(itemFromAll)
        }
        val adapter = recyclerView.adapter
        if (adapter != null) {
            // With the example above this refreshes rows 1 and 2.
            adapter.notifyItemRangeChanged(1, selectedItems.size)
        }
        updateActionBarTitle()
        updateMenuState()
    }

    /**
     * onCreateMenu clears the menu before inflating, then keeps the menu and search item for later
     * state changes. Every action returns false, so the selection is not reported as consumed.
     */
    fun setupMenu() {
        keepassViewerActivity.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.clear()
                menuInflater.inflate(
                    KeepassStringIds.keepassStringRes,
                    menu
                )
                currentMenu = menu

                // Initialisierung der SearchView
                searchItem = menu.findItem(ViewIds.actionSearch)
                updateMenuState()
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                val id = menuItem.itemId
                if (id == ViewIds.actionSearch) {
                    setupSearch(menuItem)
                } else if (id == ViewIds.actionSelectAll) {
                    selectAll()
                } else if (id == ViewIds.actionCopy) {
                    markForCopy()
                } else if (id == ViewIds.actionMove) {
                    markForMove()
                } else if (id == ViewIds.actionDelete) {
                    onDelete()
                } else if (id == ViewIds.actionPaste) {
                    pasteItems()
                    // Cleared here even when nothing changed, since pasteItems empties the lists
                    // only after a change; any paste ends paste mode.
                    moveItems.clear()
                    copyItems.clear()
                } else if (id == ViewIds.actionCancelPaste) {
                    // The lists are emptied before updateMenuState so the menu leaves its paste
                    // state.
                    updateFabVisibility()
                    moveItems.clear()
                    copyItems.clear()
                    updateMenuState()
                } else if (id == ViewIds.actionEditGroup) {
                    handleCreateGroup(true)
                }
                return false
            }
        })
    }

    /**
     * Runs each time the search item is selected and replaces any earlier listener.
     */
    fun setupSearch(searchItem: MenuItem) {
        val searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(SearchTextListener(searchView, this))
    }

    /**
     * The activity is captured and the menu provider registered before the view exists; super
     * inflates the layout given to the Fragment constructor.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        keepassViewerActivity = requireKeepassActivity()
        setupMenu()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The add button is looked up first, as loadGroupContents shows it for an empty list. The
        // load runs before the other views below are looked up, which is why it finds the list
        // view through the activity itself instead of relying on recyclerView being set.
        floatingActionButton = view.findViewById(ViewIds.addButton)!!
        loadGroupContents()

        updateFabVisibility()
        floatingActionButton
            .setOnClickListener { showAddEntryDialog(view) }

        emptyView = view.findViewById(ViewIds.emptyView)!!
        loadingView = view.findViewById(ViewIds.loadingView)!!
        savingView = view.findViewById(ViewIds.savingView)!!
        recyclerView = view.findViewById(ViewIds.entryList)!!

        super.onViewCreated(view, savedInstanceState)
    }

    fun createEntry(entry: Entry, parentGroup: Group?) {
        keepassViewerActivity.createEntry(entry, parentGroup)
    }

    /**
     * An entry matches when any property value contains the text, ignoring case when caseSensitive
     * is false: "bank" matches "My Bank". Without an open file the result is empty.
     */
    fun searchEntries(
        value: String,
        caseSensitive: Boolean
    ): List<Entry> {
        val kpf =
            KeepassSession.getFile()
        if (kpf != null) {
            val entries = kpf.entries.filter { entry ->
                entry.properties.any { it.value != null && it.value.contains(value, !caseSensitive) }
            }
            if (entries != null) {
                return entries
            }
        }
        return ArrayList()
    }

    /**
     * Returns an empty list when no file is open or the lookup gives null.
     */
    fun searchGroups(name: String): List<Group> {
        val kpf =
            KeepassSession.getFile()
        if (kpf != null) {
            val groups = kpf.getGroupsByName(name, false)
            if (groups != null) {
                return groups
            }
        }
        return ArrayList()
    }

    /**
     * Runs on the delete executor thread. The name counts any change: each call sits left of || so
     * it still runs after an earlier true, and the store is posted to the UI thread.
     */
    fun deleteItems(recycleBinGroup: Group?) {
        var recycleBinCreated = false
        for (deleteItem in selectedItems) {
            val deleteGroup = deleteItem.group
            val deleteEntry = deleteItem.entry

            if (deleteEntry != null) {
                recycleBinCreated = deleteEntry(deleteEntry, recycleBinGroup) || recycleBinCreated
            } else if (deleteGroup != null) {
                recycleBinCreated = deleteGroup(deleteGroup, recycleBinGroup) || recycleBinCreated
            }
        }

        val changeHappened = recycleBinCreated
        keepassViewerActivity.runOnUiThread {
            finishStoreIfNeeded(
                changeHappened
            )
        }
    }

    /**
     * Called off the main thread, so the notice for an open entry is posted to the UI thread. An
     * entry already in the recycle bin is deleted; any other is moved to recycleBinGroup.
     */
    fun deleteEntry(
        entry: Entry,
        recycleBinGroup: Group?
    ): Boolean {
        var changeHappened = false
        if (isEntryOpen(entry)) {
            keepassViewerActivity.runOnUiThread {
                Toast.makeText(
                    context,
                    StringIds.cannotDeleteOpenEntry,
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            val parentgroup = KeepassDatabase.getParent(entry)
            if (parentgroup != null && parentgroup == KeepassDatabase.getRecycleBinGroup()) {
                // Aus dem RecycleBin löschen
                KeepassDatabase.deleteEntry(entry)
            } else {
                KeepassDatabase.moveEntryToRecycleBin(recycleBinGroup, entry)
            }
            changeHappened = true
        }
        return changeHappened
    }

    /**
     * The recycle bin group itself is never deleted; a group inside the bin is deleted, any other
     * is moved to recycleBinGroup.
     */
    fun deleteGroup(
        group: Group,
        recycleBinGroup: Group?
    ): Boolean {
        var changeHappened = false
        if (group == KeepassDatabase.getRecycleBinGroup()) {
            keepassViewerActivity.runOnUiThread {
                Toast.makeText(
                    context,
                    StringIds.cannotDeleteRecycleBin,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            val parentgroup = KeepassDatabase.getParent(group)
            if (parentgroup != null && parentgroup == KeepassDatabase.getRecycleBinGroup()) {
                // Aus dem RecycleBin löschen
                KeepassDatabase.deleteGroup(group)
            } else {
                KeepassDatabase.moveGroupToRecycleBin(recycleBinGroup, group)
            }
            changeHappened = true
        }
        return changeHappened
    }

    /**
     * Adds each entry or group to currentGroup and skips rows with neither; returns true if at
     * least one was added.
     */
    fun copyItems(copyList: List<KeePassSource>): Boolean {
        var result = false
        for (copyItem in copyList) {
            val copyEntry = copyItem.entry
            val copyGroup = copyItem.group
            if (copyItem.entry != null) {
                KeepassDatabase.addEntry(copyEntry, currentGroup)
            } else if (copyItem.group != null) {
                KeepassDatabase.addGroup(copyGroup, currentGroup)
            } else {
                continue
            }
            result = true
        }
        return result
    }

    /**
     * Groups are checked first and open even during a paste; entries open in the details pane
     * unless a move is pending; the up row goes up.
     */
    fun onItemClicked(clickedItem: KeePassSource) {
        if (clickedItem.group != null) {
            loadGroupContents(clickedItem.group)
        } else if (clickedItem.entry != null) {
            if (moveItems.isNotEmpty()) {
                Toast.makeText(
                    context,
                    StringIds.cannotOpenEntryWhileMoving,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                showEntryDetails(clickedItem.entry!!, currentGroup)
            }
        } else if (clickedItem.isEmpty) {
            navigateUp()
        }
    }

    /**
     * At the top level the title is the name of the root's first group; with no file open the
     * title is left as it is.
     */
    fun setActionBarTitle(group: Group?) {
        var group1 = group
        if (group1 == null) {
            group1 = KeepassSession.getFile()?.root?.groups?.get(0)
        }

        if (group1 != null) {
            keepassViewerActivity.setActionBarTitle(group1.name)
        }
    }

    fun showEntryDetails(entry: Entry, group: Group?) {
        keepassViewerActivity.showEntryDetails(entry, group, false)
    }

    /**
     * compareValues orders null titles or names before any text, so such rows sort first.
     */
    companion object {
        private class EntryTitleComparator<T : Entry?>
            : Comparator<Entry> {
            override fun compare(o1: Entry, o2: Entry): Int {
                return compareValues(
                    o1.title, o2.title
                )
            }
        }

        private class GroupNameComparator<T : Group?>
            : Comparator<Group?> {
            /**
             * Group lists with a null element throw here on the !!.
             */
            override fun compare(o1: Group?, o2: Group?): Int {
                return compareValues(
                    o1!!.name, o2!!.name
                )
            }
        }

        private class TopEntryTitleComparator<T : Entry?>
            : Comparator<Entry> {
            override fun compare(o1: Entry, o2: Entry): Int {
                return compareValues(
                    o1.title, o2.title
                )
            }
        }

        private class TopGroupNameComparator<T : Group?>
            : Comparator<Group?> {
            override fun compare(o1: Group?, o2: Group?): Int {
                return compareValues(
                    o1!!.name, o2!!.name
                )
            }
        }

        /**
         * onReceiveResult runs on the main looper handler; only RESULT_OK starts the delete, which
         * then moves to the executor, and any other code leaves the selection untouched.
         */
        private class OnDeleteResultReceiver(
            handler: Handler, private val service: ExecutorService, private val flcf: KeePassEntryListFragment,
            private val rbin: Group?
        ) :
            ResultReceiver(handler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                if (resultCode == Activity.RESULT_OK) {
                    service.execute {
                        flcf.deleteItems(
                            rbin
                        )
                    }
                }
            }
        }

        /**
         * Only RESULT_OK stores the file; the listing itself is refreshed by the dialog's cancel
         * and dismiss listeners.
         */
        private class HandleCreateGroupResultReceiver(
            handler: Handler,
            private val service: ExecutorService,
            private val flcf: KeePassEntryListFragment
        ) :
            ResultReceiver(handler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                if (resultCode == Activity.RESULT_OK) {
                    service.execute {
                        flcf.keepassViewerActivity.storeFile()
                    }
                }
            }
        }

        /**
         * Non-blank text while the search view is iconified is ignored. Empty text restores
         * currentGroup. Any other text lists matching entries before matching groups, announces
         * the count for accessibility and shows the results through a new adapter; whitespace-only
         * text such as "  " is searched too.
         */
        private class SearchTextListener(
            private val searchView: SearchView,
            private val fragment: KeePassEntryListFragment
        ) :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                if (StringUtils.isNotBlank(newText) &&
                    searchView.isIconified
                ) {
                    return false
                }
                if (StringUtils.isEmpty(newText)) {
                    fragment.loadGroupContents(fragment.currentGroup)
                } else {
                    val entries = fragment.searchEntries(newText, false)
                    val groups = fragment.searchGroups(newText)
                    val searchResults = ArrayList<KeePassSource>()
                    for (entry in entries) {
                        searchResults.add(KeePassSource(entry))
                    }
                    for (group1 in groups) {
                        searchResults.add(KeePassSource(group1))
                    }
                    AccessibilityHelper.announceForClass(
                        SearchTextListener::class.java,
                        fragment.getString(
                            StringIds.searchResultCount,
                            searchResults.size
                        ),
                        searchView.context
                    )
                    val activity = fragmentKeepassViewerActivity
                    val adapter = fragment.createAdapter(activity, searchResults)
                    adapter.notifyItemRangeChanged(0, searchResults.size)
                    fragment.recyclerView = activity.findViewById(ViewIds.entryList)!!
                    val layoutManager = LinearLayoutManager(activity)
                    fragment.recyclerView.layoutManager = layoutManager
                    fragment.recyclerView.adapter = adapter
                }
                return false
            }

            /**
             * Gives the nested class access to the fragment's private activity field.
             */
            val fragmentKeepassViewerActivity: KeepassViewerActivity
                get() = fragment.keepassViewerActivity
        }

        private const val TAG = "KeePassEntryListFragment"
    }
}
