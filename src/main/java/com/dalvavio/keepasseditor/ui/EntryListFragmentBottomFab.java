/*
 * Keeps all of EntryListFragment's behaviour and changes only the layout resource it inflates.
 */
package com.dalvavio.keepasseditor.ui;

import com.dalvavio.keepasseditor.LayoutIds;

public class EntryListFragmentBottomFab extends EntryListFragment {

	@Override
	protected int getLayoutResId() {
		return LayoutIds.fragment_entry_list_bottom_fab;
	}
	
}
