package com.dalvavio.smsec.plugin.jalberex.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.protection.LayoutIds;

/**
 * A launcher app in the list of the locked apps: its switch is checked while the package is
 * locked. Entries are equal when their package names are, so an app with several launcher
 * activities is listed once, with the other activities' labels as details.
 */
public class ProtectedAppEntry extends SwitchItem {

    private final String packageName;
    private final CharSequence label;
    private final Drawable icon;
    private String details;

    public ProtectedAppEntry(final Context context, final String packageName, final CharSequence label,
                             final int descriptionResId, final boolean checked, final Drawable icon,
                             final SwitchItemListener listener) {
        super(label, descriptionResId, checked);
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.listener = listener;
    }

    public CharSequence getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * The label of another launcher activity of the same package.
     */
    public void addDetail(final String detail) {
        details = details == null ? detail : details + ", " + detail;
        setDescription(details);
    }

    @Override
    public CharSequence getPackageName() {
        return packageName;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.appEntry;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof ProtectedAppEntry && packageName.equals(((ProtectedAppEntry) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
