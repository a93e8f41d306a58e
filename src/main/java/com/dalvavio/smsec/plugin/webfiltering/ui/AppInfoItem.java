/*
 * Builds a row showing an installed app's label and icon. Both are looked up through
 * PackageManager by package name each time the row is bound, so nothing is cached. If the package
 * is not found, the error is logged and the row falls back to the raw package name with no icon.
 * isEnabled returns true in every case, and clicks are ignored.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import settingsui.ListItem;

import logging.TraceLog;

public class AppInfoItem implements ListItem {
    private final Context context;
    private final String packageName;

    public AppInfoItem(@NonNull Context context, @NonNull String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, boolean enabled) {
        // The adapter must supply an IconViewHolder for view type 2, or this cast throws
        // ClassCastException.
        WebFilterSettingsAdapter.IconViewHolder iconViewHolder = (WebFilterSettingsAdapter.IconViewHolder) holder;
        PackageManager packageManager = context.getPackageManager();
        try {
            // If either lookup throws, the error is logged and the row shows the package name with
            // no icon, so the reused holder does not keep its earlier icon and title.
            Drawable drawable = packageManager.getApplicationIcon(packageName);
            // GET_META_DATA fetches the ApplicationInfo with its metadata, but only the label is
            // read from it here.
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            CharSequence title = packageManager.getApplicationLabel(info);

            iconViewHolder.title.setText(title);
            iconViewHolder.icon.setImageDrawable(drawable);
            // Title and icon take the caller's enabled flag only on this path. The fallback below
            // leaves their enabled state as the reused holder had it.
            iconViewHolder.title.setEnabled(enabled);
            iconViewHolder.icon.setEnabled(enabled);
        } catch (PackageManager.NameNotFoundException e) {
            TraceLog.logErrorWithThrowable("WebFiltering", e);
            iconViewHolder.title.setText(packageName);
            iconViewHolder.icon.setImageDrawable(null);
        }
    }

    @Override
    public int getViewType() {
        // View type 2 must map to a holder that can be cast to IconViewHolder in bindViewHolder.
        return 2;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onClick(@NonNull View v) {
    }
}
