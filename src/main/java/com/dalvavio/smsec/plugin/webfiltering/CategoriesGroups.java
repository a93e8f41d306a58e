/*
 * Fixed display groups for web filter categories, each holding the string resource id of its
 * section header.
 */
package com.dalvavio.smsec.plugin.webfiltering;

public enum CategoriesGroups {
    GROUP_MALICIOUS(R.string.category_group_malicious),
    GROUP_GENERAL(R.string.category_group_general),
    GROUP_ADULT(R.string.category_group_adult),
    GROUP_SOCIAL(R.string.category_group_social);

    final int mResHeader;

    private CategoriesGroups(int stringRes) {
        mResHeader = stringRes;
    }

    public int getResHeader() {
        return mResHeader;
    }
}
