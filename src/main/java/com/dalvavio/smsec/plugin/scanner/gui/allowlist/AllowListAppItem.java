package com.dalvavio.smsec.plugin.scanner.gui.allowlist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.sav.SavThreatResult;
import com.dalvavio.smsec.plugin.scanner.ColorIds;
import com.dalvavio.smsec.plugin.scanner.DrawableIds;
import com.dalvavio.smsec.plugin.scanner.LayoutIds2;
import com.dalvavio.smsec.plugin.scanner.ScanViewIds;
import com.dalvavio.smsec.plugin.scanner.ScannerResourceIds;
import compat.ColorResolver;

/**
 * This class is used to give an app list entry the visual representation.
 */
public class AllowListAppItem implements AllowListItem {

    private final String packageName;

    private final String label;

    private final SavThreatResult.ThreatType threatType;

    /**
     * Server-defined entries report disabled and show an installed or not-installed status instead
     * of the threat type.
     */
    private boolean serverDefined;

    private final Context context;

    /**
     * Read only for server-defined entries; local entries keep the true set in the constructor.
     */
    private boolean installed;

    /**
     * @param context    a context
     * @param packageName the name of the package
     * @param label        the app label
     * @param threatId    the id of the threat type
     */
    public AllowListAppItem(Context context, String packageName, String label, int threatId) {
        this.packageName = packageName;
        this.label = label;
        this.threatType = SavThreatResult.ThreatType.id2ThreatType(threatId);
        // Defaults describe a local, installed entry; create() changes both only when the
        // originator is server-defined.
        this.installed = true;
        this.serverDefined = false;
        this.context = context;
    }

    /**
     * Factory method to create an instance
     *
     * @param context   a context
     * @param pkgName    the name of the package
     * @param threatId   the id of the threat type
     * @param originator the originator of the list entry
     * @return an instance
     */
    public static AllowListAppItem create(Context context, String pkgName, int threatId,
            DataStore.AllowListEntryOriginator originator) {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo application = null;
        PackageInfo packageInfo = null;
        // A package that is not installed throws NameNotFoundException, so the label falls back to
        // the package name and isInstalled becomes false.
        try {
            application = pm.getApplicationInfo(pkgName, 0);
            packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            application = null;
        }
        final String label = application != null ? pm.getApplicationLabel(application).toString()
                : pkgName;
        final boolean isInstalled = packageInfo != null;
        final AllowListAppItem item = new AllowListAppItem(context, pkgName, label, threatId);
        // Installed state is stored only for server entries, since only their status text depends
        // on it.
        if (originator.isServerDefined()) {
            item.setServerDefined(true);
            item.setInstalled(isInstalled);
        }
        return item;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindView(View view) {
        final ImageView appIcon = (ImageView) view.findViewById(ScanViewIds.appIcon);
        final TextView textViewLabel = (TextView) view.findViewById(ScanViewIds.appLabel);
        final String label = getLabel();
        textViewLabel.setText(label);

        // Both text views get accessibility descriptions built from their visible text, as the
        // interface asks.
        String contentDescription = view.getContext().getString(ScannerResourceIds.appLabelDescription,
            label);
        textViewLabel.setContentDescription(contentDescription);

        final TextView textViewThreatStatus = (TextView) view.findViewById(ScanViewIds.threatStatus);
        String threatStatusString = view.getContext().getString(getStatusTextId());
        textViewThreatStatus.setText(threatStatusString);

        contentDescription = view.getContext().getString(ScannerResourceIds.threatStatusDescription,
            threatStatusString);
        textViewThreatStatus.setContentDescription(contentDescription);

        final int textColor = getThreatColor();
        textViewThreatStatus.setTextColor(ColorResolver.getColor(context, textColor));
        // Any failure to load the icon, such as for an uninstalled package, shows the default icon
        // instead.
        try {
            appIcon.setImageDrawable(
              context.getPackageManager().getApplicationIcon(getPackageId())
            );
        } catch (Exception e) {
            appIcon.setImageResource(DrawableIds.defaultAppIcon);
        }
    }

    /**
     * @return the app label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return the package id
     */
    public String getPackageId() {
        return packageName;
    }

    /**
     * @return the color for the status text
     */
    public int getThreatColor() {
        int textColor = ColorIds.defaultColor;
        // SURVEILLANCE shares the suspicious color and LOW_REPUTATION shares the PUA color; any
        // other type keeps the default color.
        if (threatType == SavThreatResult.ThreatType.SUSPICIOUS) {
            textColor = ColorIds.suspiciousColor;
        } else if (threatType == SavThreatResult.ThreatType.SURVEILLANCE) {
            textColor = ColorIds.suspiciousColor;
        } else if (threatType == SavThreatResult.ThreatType.PUA) {
            textColor = ColorIds.puaColor;
        } else if (threatType == SavThreatResult.ThreatType.THREAT) {
            textColor = ColorIds.threatColor;
        } else if (threatType == SavThreatResult.ThreatType.LOW_REPUTATION) {
            textColor = ColorIds.puaColor;
        }
        return textColor;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (!(o instanceof AllowListAppItem))
            return false;
        // Identity is the package name plus the server flag, so one package can appear once as a
        // local entry and once as a server entry. hashCode uses the same two fields.
        return packageName.equals(((AllowListAppItem) o).getPackageName())
                && serverDefined == ((AllowListAppItem) o).isServerDefined();
    }

    /**
     * @return the resource id of the status text
     */
    public int getStatusTextId() {
        // The server flag takes precedence over the threat type; any threat type not listed gets
        // the low-reputation text.
        if (serverDefined) {
            return installed ? ScannerResourceIds.serverAllowedInstalled
                    : ScannerResourceIds.serverAllowedNotInstalled;
        } else if (threatType == SavThreatResult.ThreatType.SUSPICIOUS) {
            return ScannerResourceIds.statusSuspicious;
        } else if (threatType == SavThreatResult.ThreatType.PUA) {
            return ScannerResourceIds.statusPua;
        } else if (threatType == SavThreatResult.ThreatType.SURVEILLANCE) {
            return ScannerResourceIds.statusSurveillance;
        } else if (threatType == SavThreatResult.ThreatType.THREAT) {
            return ScannerResourceIds.statusThreat;
        } else if (threatType == SavThreatResult.ThreatType.LOW_REPUTATION) {
            return ScannerResourceIds.statusLowReputation;
        }
        return ScannerResourceIds.statusLowReputation;
    }

    /**
     * @return true if it is an item from the server side allowlist
     */
    public boolean isServerDefined() {
        return serverDefined;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId() {
        return LayoutIds2.allowListAppItem;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence getPackageName() {
        return packageName;
    }

    /**
     * Sets an item from the server side allowlist.
     *
     * @param aServerAllowList true mark it as a server side item
     */
    public void setServerDefined(boolean aServerAllowList) {
        serverDefined = aServerAllowList;
    }

    @Override
    public int hashCode() {
        return packageName.hashCode() + (serverDefined ? 1 : 0);
    }

    /**
     * Sets the flag that the app is installed.
     *
     * @param aInstalled true if the app is installed
     */
    public void setInstalled(boolean aInstalled) {
        installed = aInstalled;
    }

    @Override
    public boolean isEnabled() {
        // Server-defined rows report disabled, like headers and placeholders.
        return !serverDefined;
    }
}
