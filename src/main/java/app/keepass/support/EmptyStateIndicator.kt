package app.keepass.support

import android.view.Menu
import com.dalvavio.keepasseditor.ViewIds

/**
 * The states of the password safe's menu (the viewer's menu, which the entry list and the entry
 * details both fill): a state names the items it shows; the other items of both screens are
 * hidden, so with no entry open the menu holds the list's actions and with an entry open the
 * entry's. On two panes with an entry open both panes show, so a state sets only its own pane's
 * items.
 */
object EmptyStateIndicator {

    class MenuState(val shown: Set<Int>)

    private val listItems = listOf(
        ViewIds.actionSearch, ViewIds.actionSelectAll, ViewIds.actionCopy, ViewIds.actionMove,
        ViewIds.actionDelete, ViewIds.actionPaste, ViewIds.actionCancelPaste, ViewIds.actionEditGroup
    )
    private val detailItems = listOf(
        ViewIds.editMenuItem, ViewIds.historyMenuItem, ViewIds.closeMenuItem,
        ViewIds.saveMenuItem, ViewIds.cancelMenuItem
    )

    fun nothingSelected() = MenuState(setOf(ViewIds.actionSearch, ViewIds.actionSelectAll))

    fun itemsSelected() = MenuState(
        setOf(ViewIds.actionSelectAll, ViewIds.actionCopy, ViewIds.actionMove, ViewIds.actionDelete)
    )

    fun groupSelected() = MenuState(
        setOf(ViewIds.actionSelectAll, ViewIds.actionCopy, ViewIds.actionMove, ViewIds.actionDelete, ViewIds.actionEditGroup)
    )

    fun pastePending() = MenuState(setOf(ViewIds.actionPaste, ViewIds.actionCancelPaste))

    fun viewState() = MenuState(setOf(ViewIds.editMenuItem, ViewIds.historyMenuItem, ViewIds.closeMenuItem))

    fun editState() = MenuState(setOf(ViewIds.saveMenuItem, ViewIds.cancelMenuItem))

    fun noGroupState() = MenuState(setOf(ViewIds.closeMenuItem))

    /** Does nothing before the menu exists. */
    fun applyMenuState(menu: Menu?, state: MenuState, bothPanes: Boolean) {
        if (menu == null) {
            return
        }
        val paneItems = if (state.shown.any { it in listItems }) listItems else detailItems
        for (id in if (bothPanes) paneItems else listItems + detailItems) {
            menu.findItem(id)?.isVisible = id in state.shown
        }
    }
}
