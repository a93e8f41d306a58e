/*
 * Keeps the app rows in the order set by a comparator chosen from the filter's sort mode. Each
 * addItem and each setFilter call sorts the whole list again. updateItem sorts only when the
 * item's permission values changed and the mode is not alphabetical. The three comparators share
 * one rule: separator items sort ahead of app rows, ties in a count fall back to case-insensitive
 * name order, and counts sort from highest to lowest.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PaAppListModel {
    private final List<PaAppItem> items;

    private Comparator<PaAppItem> comparator;
    private PaFilterSettings filter;

    public PaAppListModel(PaFilterSettings filter) {
        this(new ArrayList<PaAppItem>(), filter);
    }

    /**
     * Stores the given list itself, and the setFilter call below sorts it in place, so the
     * caller's list is reordered.
     */
    public PaAppListModel(List<PaAppItem> data, PaFilterSettings filter) {
        items = data;
        this.filter = filter;

        // Needed before any add or sort, because comparator is null until updateComparator runs.
        setFilter(filter);
    }

    private void updateComparator() {
        // Mode 1 sorts by name, 2 by granted count, 3 by permission count, and any other value
        // falls back to name.
        switch (filter.getSortMode()) {
            case 1:
                comparator = new AppNameComparator();
                break;
            case 2:
                comparator = new GrantedPermissionComparator();
                break;
            case 3:
                comparator = new PermissionCountComparator();
                break;
            default:
                comparator = new AppNameComparator();
        }
    }

    public final void addItem(PaAppItem item) {

        items.add(item);
        Collections.sort(items, comparator);
    }

    final void clearItems() {
        items.clear();
    }

    public PaAppItem getItem(int index) {
        return items.get(index);
    }

    public final int size() {
        return items.size();
    }

    public List<PaAppItem> getItems() {
        return items;
    }

    final void removeItem(PaAppItem item) {
        items.remove(item);
    }

    final  void removeByPackage(String pkgName) {
        PaAppItem item = null;
        for (PaAppItem it : items) {
            // When no package matches, item stays null and null is passed on to removeItem.
            if ( it.getPackageName().equals(pkgName)) {
                item = it;
                break;
            }
        }

        removeItem(item);
    }

    public final void setFilter(PaFilterSettings filterSettings) {
        filter = filterSettings;

        updateComparator();
        Collections.sort(items, comparator);
    }

    final boolean updateItem(Context ctx, PaAppItem item) {
        final boolean valuesChanged = PaAppItem.PaAppItemFactory.getInstance(ctx).updatePermissionsIfChanged(item);
        if ( valuesChanged ) {
            // alphabetical order does not depend on permissions
            if (filter.getSortMode() != 1)
                Collections.sort(items, comparator);

        }

        return valuesChanged;
    }

    final boolean updatePackage(Context ctx, String pkgName) {
        PaAppItem item = null;
        for (PaAppItem it : items) {
            if ( it.getPackageName().equals(pkgName)) {
                item = it;
                break;
            }
        }

        if ( item != null )
            return updateItem(ctx, item);

        return false;

    }

    /* helper classes */
    class AppNameComparator implements Comparator<PaAppItem> {
        @Override
        public int compare(PaAppItem n, PaAppItem m) {
            if (n.isSeparator()) {
                // A separator sorts ahead of every app row, so separator rows stay at the top in
                // each mode.
                return -1;
            }

            if (m.isSeparator()) {
                return 1;
            }

            return n.getAppName().toString().compareToIgnoreCase(m.getAppName().toString());
        }
    }

    class PermissionCountComparator implements Comparator<PaAppItem> {
        @Override
        public int compare(PaAppItem n, PaAppItem m) {
            if (n.isSeparator()) {
                return -1;
            }

            if (m.isSeparator()) {
                return 1;
            }

            if (n.getNumberPermission() == m.getNumberPermission()) {
                return n.getAppName().toString().compareToIgnoreCase(m.getAppName().toString());
            }

            // Descending order: if n has 5 permissions and m has 2, this returns -3 and n comes
            // first.
            return m.getNumberPermission() - n.getNumberPermission();
        }
    }
    class GrantedPermissionComparator implements Comparator<PaAppItem> {
        @Override
        public int compare(PaAppItem n, PaAppItem m) {
            if (n.isSeparator()) {
                return -1;
            }

            if (m.isSeparator()) {
                return 1;
            }

            if (n.getNumberGrantedPermission() == m.getNumberGrantedPermission()) {
                return n.getAppName().toString().compareToIgnoreCase(m.getAppName().toString());
            }

            // Same descending rule on granted counts; equal counts were already ordered by name
            // above.
            return m.getNumberGrantedPermission() - n.getNumberGrantedPermission();
        }


    }
}
