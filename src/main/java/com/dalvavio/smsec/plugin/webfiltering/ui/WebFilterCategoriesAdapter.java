package com.dalvavio.smsec.plugin.webfiltering.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalvavio.smsec.plugin.webfiltering.AppSettings;
import com.dalvavio.smsec.plugin.webfiltering.CategoriesGroups;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterCategories;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterLayouts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements the adapter for WebFiltering categories.
 */
public class WebFilterCategoriesAdapter extends WebFilterSettingsAdapter {

    /**
     * Collections.sort is stable, so categories within one group keep their enum order.
     */
    protected static class CategoryComparator implements Comparator<WebFilterCategories> {

        @Override
        public int compare(WebFilterCategories o1, WebFilterCategories o2) {
            // Ordinals are small, so the subtraction cannot overflow. Categories of the same group
            // compare as 0.
            return o1.getCategoryGroup().ordinal() - o2.getCategoryGroup().ordinal();
        }
    }

    public WebFilterCategoriesAdapter(AppCompatActivity context, Fragment fragment, boolean blacklistMode) {
        super(context, fragment, blacklistMode);
    }

    /**
     * Runs from the superclass constructor, before this class's own fields are set, so it uses
     * only superclass state.
     */
    @Override
    protected synchronized void buildItems() {

        List<WebFilterCategories> categoryList = new ArrayList<>();

        // Get all valid categories
        for (WebFilterCategories category : WebFilterCategories.values()) {
            if (!category.isNotForDalvavioHome())
                categoryList.add(category);
        }

        // Sort them by group
        Collections.sort(categoryList, new CategoryComparator());

        // Add supported browsers to the list
        addSupportedBrowserItems();
        addUnsupportedBrowserItems();

        // Add mode selector with its header
        getItems().add(new HeaderItem(AppSettings.modeHeaderRes, WebFilterLayouts.layoutHeader));
        // Disabled in blacklist mode, as in the base adapter.
        getItems().add(new ModeSelectorItem(getActivity(), !getBlacklistMode(), this.fragment));

        // Add categories to list, grouped by category group
        CategoriesGroups currentGroup = null;
        // currentGroup starts at null, so the first group always gets its header.
        for (WebFilterCategories category : categoryList) {
            // If there's a group change we need to add a new header before printing the current elem
            if (!category.getCategoryGroup().equals(currentGroup))
                getItems().add(new HeaderItem(category.getCategoryGroup().getResHeader(), WebFilterLayouts.layoutHeader));
            currentGroup = category.getCategoryGroup();
            getItems().add(new WebFilterCategoryItem(getActivity(), category, !getBlacklistMode(), fragment));
        }

        // Add white list entry
        getItems().add(new HeaderItem(AppSettings.listHeaderRes, WebFilterLayouts.layoutHeader));
        getItems().add(new WhiteListItem(getActivity(), getFragment(), false));
    }

}
