/*
 * Hides menu items by id, choosing the id list from the active profile mode.
 */
@file:JvmName("MenuItemVisibility")

package com.dalvavio.otp.ui

import android.view.Menu
import androidx.core.view.MenuProvider
import account.UiIds

private val defaultHiddenIds: List<Int> = listOf(
    UiIds.defaultHiddenItem,
)

private val alternateHiddenIds: List<Int> = listOf(
    UiIds.alternateHiddenItemFirst,
    UiIds.alternateHiddenItemSecond,
    UiIds.alternateHiddenItemThird,
)

// Hides the menu items that do not apply to the given mode.
fun MenuProvider.hideMenuItems(menu: Menu, activeDefaultProfile: Boolean) {
    // With the default profile active the alternate ids are hidden, otherwise the default id;
    // other items keep their visibility, since nothing here sets it to true.
    val disabled = if (activeDefaultProfile) alternateHiddenIds else defaultHiddenIds
    for (index in 0 until menu.size()) {
        val item = menu.getItem(index)
        if (disabled.contains(item.itemId))
            item.isVisible = false
    }
}
