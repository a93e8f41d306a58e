/*
 * Represents one app's entry in the permission history list, tied to a time stamp and a stored
 * install state. applyBadges uses that state to decide which permission icons on the card to show.
 * It can show granted icons, or requested icons tinted with the warning color and marked with a
 * requested badge, or hide the whole card for an uninstalled app. getDescriptionId maps the same
 * states to description strings. Equality combines title, install state and description id, while
 * the hash uses the title alone.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60.statistics;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.dalvavio.smsec.plugin.privacyadvisor60.EDangerousPermissions;
import com.dalvavio.smsec.plugin.privacyadvisor60.PaAppItem;
import com.dalvavio.smsec.plugin.privacyadvisor60.DrawableResourceIds;
import com.dalvavio.smsec.plugin.privacyadvisor60.history.PermissionHistoryDbHelper;
import com.dalvavio.smsec.plugin.privacyadvisor60.DrawableIds;
import com.dalvavio.smsec.plugin.privacyadvisor60.LayoutIdHolder;
import com.dalvavio.smsec.plugin.privacyadvisor60.PaStringIds;
import logging.TraceLog;
import compat.ColorResolver;

public class PermissionItem implements PermissionHistoryItem {

    private final int accentColor;
    private final int warnColor;

    private final Context context;
    private final PaAppItem appItem;
    private final long timeStamp;
    private final int installState;

    public PermissionItem(Context context, PaAppItem appItem, long timeStamp, int installState) {
        this.context = context;
        this.appItem = appItem;
        this.timeStamp = timeStamp;
        this.installState = installState;
        // Both theme colors are resolved once per item in the constructor, not on every bind.
        this.accentColor = ColorResolver.resolveColor(context, DrawableResourceIds.tertiaryResId);
        this.warnColor = ColorResolver.resolveColor(context, DrawableResourceIds.primaryResId);
    }

    /**
     * Shows granted permissions
     *
     * @param cardView {@link View}
     */
    private void showGrantedPermissions(View cardView) {
        // Each permission maps to its own icon view through getLayOutId. Here the icon is only
        // made visible, with no tint or badge, unlike in showDefaultGranted.
        for (EDangerousPermissions permission : appItem.getPermissionGranted()) {
            ImageView permImageView = cardView.findViewById(permission.getLayOutId());
            permImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the new installed Permissions
     *
     * @param cardView {@link View}
     */
    private void showNewInstalledPermissions(View cardView) {
        // numItems counts the requested permissions so that an app requesting none has its whole
        // card hidden. For example, an empty requested list leaves numItems at 0 and sets the card
        // to GONE.
        int numItems = 0;
        for (EDangerousPermissions permission : appItem.getPermissionRequested()) {
            numItems++;
            ImageView permImageView = cardView.findViewById(permission.getLayOutId());
            permImageView.setVisibility(View.VISIBLE);
            permImageView.setColorFilter(warnColor, PorterDuff.Mode.SRC_ATOP);
            markRequested(permImageView);
        }
        if (numItems > 0) {
            cardView.setVisibility(View.VISIBLE);
        } else {
            cardView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the requested permissions of an unchanged app
     *
     * @param cardView {@link View}
     */
    private void showUnchangedPermissions(View cardView) {
        // In the unchanged case this runs after showGrantedPermissions. A permission that is both
        // granted and requested therefore ends up tinted and carrying the requested badge.
        for (EDangerousPermissions permission : appItem.getPermissionRequested()) {
            ImageView permImageView = cardView.findViewById(permission.getLayOutId());
            permImageView.setVisibility(View.VISIBLE);
            permImageView.setColorFilter(warnColor, PorterDuff.Mode.SRC_ATOP);
            markRequested(permImageView);
        }
    }

    /**
     * Hides the entire card, not individual icons, so nothing of an uninstalled app's entry is
     * drawn.
     */
    private void hideIcons(View cardView) {
        cardView.setVisibility(View.GONE);
    }

    private void showDefaultGranted(View cardView) {
        // Granted icons get the warning tint and the granted badge. Because showDefaultRequested
        // runs afterwards, an icon in both lists ends with the requested badge, since each
        // setForeground call replaces the last.
        for (EDangerousPermissions permission : appItem.getPermissionGranted()) {
            ImageView permImageView = cardView.findViewById(permission.getLayOutId());
            permImageView.setVisibility(View.VISIBLE);
            permImageView.setColorFilter(warnColor, PorterDuff.Mode.SRC_ATOP);
            markGranted(permImageView);
        }
    }

    private void showDefaultRequested(View cardView) {
        for (EDangerousPermissions permission : appItem.getPermissionRequested()) {
            ImageView permImageView = cardView.findViewById(permission.getLayOutId());
            permImageView.setVisibility(View.VISIBLE);
            permImageView.setColorFilter(warnColor, PorterDuff.Mode.SRC_ATOP);
            markRequested(permImageView);
        }
    }

    private void markGranted(ImageView imageView) {
        // The badge is set as the image view's foreground, so it overlays the icon instead of
        // replacing its image.
        imageView.setForeground(context.getDrawable(DrawableIds.grantedBadge));
    }

    private void markRequested(ImageView imageView) {
        imageView.setForeground(context.getDrawable(DrawableIds.requestedBadge));
    }

    @Override
    public int getLayoutId() {
        return LayoutIdHolder.permissionItemLayout;
    }

    @Override
    public void applyBadges(View cardView) {
        TraceLog.logDebugWithTag("++", "fillView pkg: " + appItem.getPackageName() + " time: " + this.timeStamp);
        // The stored install state is compared with each EInstallState's database identifier. Any
        // value other than these three falls through to the default branch.
        if (installState == PermissionHistoryDbHelper.EInstallState.UNCHANGED.getDbIdentifier()) {
            // In case of an unchanged state we show all granted and requested Permissions
            TraceLog.logDebugWithTag("++", "UNCHANGED");
            showGrantedPermissions(cardView);
            showUnchangedPermissions(cardView);
        } else if (installState == PermissionHistoryDbHelper.EInstallState.UNINSTALLED.getDbIdentifier()) {
            // Hides the whole view for an uninstalled App
            TraceLog.logDebugWithTag("++", "UNINSTALLED");
            hideIcons(cardView);
        } else if (installState == PermissionHistoryDbHelper.EInstallState.NEW_INSTALLED.getDbIdentifier()) {
            // Shows all requested permissions
            TraceLog.logDebugWithTag("++", "NEW_INSTALLED");
            showNewInstalledPermissions(cardView);
        } else {
            // Default case: show granted and requested Permissions
            TraceLog.logDebugWithTag("++", "DEFAULT");
            showDefaultGranted(cardView);
            showDefaultRequested(cardView);
        }
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public final CharSequence getTitle() {
        // Falls back to the package name when the app name is null or empty. For example, an app
        // name of "" yields the package name as the title.
        if(appItem.getAppName() != null && appItem.getAppName().length() > 0) {
            return appItem.getAppName();
        }
        return appItem.getPackageName();
    }

    public int getDescriptionId() {

        // Uses the same branch order as applyBadges, so each state's description matches how its
        // card is drawn.
        if (installState == PermissionHistoryDbHelper.EInstallState.UNCHANGED.getDbIdentifier()) {
            return PaStringIds.unchangedDescription;
        } else if (installState == PermissionHistoryDbHelper.EInstallState.UNINSTALLED.getDbIdentifier()) {
            return PaStringIds.uninstalledDescription;
        } else if (installState == PermissionHistoryDbHelper.EInstallState.NEW_INSTALLED.getDbIdentifier()) {
            return PaStringIds.newInstalledDescription;
        } else {
            return PaStringIds.defaultDescription;
        }
    }

    public int getInstallState() {
        return installState;
    }

    public PaAppItem getAppItem() {
        return appItem;
    }

    @Override
    public boolean equals(Object obj) {
        // Time stamp and app item are not compared. The same app in the same state at two
        // different times therefore counts as equal, and a null title on this side always gives
        // false.
        boolean result = false;
        if (!(obj instanceof PermissionItem)) {
            return false;
        } else {
            if (getTitle() != null) {
                PermissionItem comp = (PermissionItem) obj;
                if (comp.getTitle() != null
                        && (getTitle().equals(comp.getTitle()))
                        && getInstallState() == comp.getInstallState()
                        && getDescriptionId() == comp.getDescriptionId()) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashing only the title stays consistent with equals, because equal items always have
        // equal titles.
        return getTitle().hashCode();
    }
}
