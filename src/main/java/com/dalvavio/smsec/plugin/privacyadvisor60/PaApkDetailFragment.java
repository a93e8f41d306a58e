/*
 * Shows one package's requested permissions, split into the dangerous groups known to
 * EDangerousPermissions and every other permission grouped by the system's group label.
 * populateViews clears the container, reloads both maps from the PackageManager and appends the
 * sections in screen order. A settings button opens the system app-details screen with request
 * code 102; on return, onResume reloads the PackageInfo and rebuilds the views. Request code 101
 * handles an uninstall result: if the package is gone, the fragment clears itself and tells every
 * fragment of PrivacyAdvisorActivity60 to drop the package.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.smsecresources.ui.ApkDetailViewFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import apps.AppHashHelper;
import compat.ColorResolver;
import logging.TraceLog;
import strings.CoreStrings;

public class PaApkDetailFragment extends ApkDetailViewFragment implements PaFragmentListener {


    /**
     * infos about permission in dangerous groups
     */
    private final TreeMap<EDangerousPermissions, List<PermissionInfo>> groupedPermissions = new TreeMap<>();
    /**
     * infos about permission not in dangerous groups
     **/
    private final TreeMap<String, List<PermissionInfo>> ungroupedPermissions = new TreeMap<>();
    /**
     * Result of DangerousPermissionUtils.targetsBelowApi23 for the current package; when true, the
     * warnings section is shown and the dangerous-permissions header switches to the padded style.
     */
    private boolean apkAccessible = false;
    /**
     * Set when the settings screen started with request 102 returns; once set, every later
     * onResume reloads the package, even outside PrivacyAdvisorActivity60.
     */
    private boolean returnedFromSettings = false;

    /**
     * set when the fragment is hosted by PrivacyAdvisorActivity60; the package
     * info is only reloaded on resume if this or returnedFromSettings is set
     */
    private boolean inPrivacyAdvisor = false;

    /**
     * The button bar shows both the settings and the uninstall button, but inflateItemView hides
     * uninstall for packages that are not user apps.
     */
    private void addSettingsButton() {
        final View view = inflateItemView(PaViewIds.settingsButton, PaViewIds.uninstallButton);
        Button settingsButton = view.findViewById(PaViewIds.settingsButton);
        settingsButton.setOnClickListener(v -> {
            // The "package:" URI tells the app-details settings screen which package to open.
            final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + getPackageName()));
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // Request code 102 is what onActivityResult uses to set returnedFromSettings, which
            // makes the next onResume reload the package's grant state.
            startActivityForResult(i, 102);
            Toast.makeText(getActivity(), PaStringIds.settingsToast,
                    Toast.LENGTH_LONG).show();
        });
        this.getContainer().addView(view);
    }

    /**
     * Both maps are cleared first because populateViews may run many times; without the clear,
     * each rebuild would duplicate every entry. The first loop files dangerous permissions and the
     * second loop files all the others, so within any label's list in ungroupedPermissions,
     * dangerous entries come before non-dangerous ones.
     */
    private void loadPermissions() {
        this.groupedPermissions.clear();
        this.ungroupedPermissions.clear();

        // Computed before the null check, so the old-SDK warning still shows for a package that
        // requests no permissions.
        this.apkAccessible = DangerousPermissionUtils.targetsBelowApi23(this.getContext(), getPackageName());

        // With no requested permissions both maps stay empty, and each section shows its "no
        // permissions" row.
        if (getPackageInfo().requestedPermissions == null) {
            return;
        }
        for (final String permission : getPackageInfo().requestedPermissions) {
            try {
                PermissionInfo pi = getActivity().getPackageManager().getPermissionInfo(
                        permission, PackageManager.GET_META_DATA);
                // Masking with PROTECTION_MASK_BASE drops the extra flag bits, so a level such as
                // dangerous combined with flag bits still compares equal to PROTECTION_DANGEROUS.
                if (pi != null
                        && (pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                    EDangerousPermissions psg = EDangerousPermissions
                            .getEnum4PermissionsGroup(pi.group, permission);
                    if (psg != null) {
                        if (!this.groupedPermissions.containsKey(psg)) {
                            this.groupedPermissions.put(psg, new ArrayList<PermissionInfo>());
                        }
                        this.groupedPermissions.get(psg).add(pi);
                    } else {
                        // The key is the display label, so groups with the same label share one
                        // list, and every group that cannot be resolved falls under the
                        // unknownGroup string. The TreeMap sorts these sections alphabetically by
                        // label.
                        String key = this.getGroupLabel(pi.group);
                        if (!this.ungroupedPermissions.containsKey(key)) {
                            this.ungroupedPermissions.put(key, new ArrayList<PermissionInfo>());
                        }
                        this.ungroupedPermissions.get(key).add(pi);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                //ignore not found
            }
        }
        // Second pass over the same names, collecting everything that is not dangerous. Permission
        // names the system does not know throw NameNotFoundException and are silently skipped in
        // both passes.
        for (final String permission : getPackageInfo().requestedPermissions) {
            try {
                PermissionInfo pi = getActivity().getPackageManager().getPermissionInfo(
                        permission, PackageManager.GET_META_DATA);
                if (pi != null
                        && (pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) != PermissionInfo.PROTECTION_DANGEROUS) {
                    String key = this.getGroupLabel(pi.group);
                    if (!this.ungroupedPermissions.containsKey(key)) {
                        this.ungroupedPermissions.put(key, new ArrayList<PermissionInfo>());
                    }
                    this.ungroupedPermissions.get(key).add(pi);
                }
            } catch (PackageManager.NameNotFoundException e) {
                //ignore not found
            }
        }

    }

    /**
     * Looks up the group's label resource; any exception, for example a null or unknown group
     * name, yields the unknownGroup string instead.
     */
    private String getGroupLabel(String group) {
        try {
            return getActivity().getString(
                    getActivity().getPackageManager().getPermissionGroupInfo(group, PackageManager.GET_META_DATA).labelRes);
        } catch (Exception e) {

            return getActivity().getString(CoreStrings.unknownGroup);
        }
    }

    /**
     * Tints the group icon according to whether the given permission is granted; the caller passes
     * only the first permission of the group, so the group's colour reflects that one entry.
     * SRC_ATOP keeps the icon's shape and replaces its colour.
     */
    private void setPermissionIcon(View view, EDangerousPermissions psg,
                                   PermissionInfo pi) {
        OverlayImageView imgView = view.findViewById(PaViewIds.permissionIcon);
        Drawable icon = ColorResolver.getDrawable(this.getContext(), psg.getIconId());
        imgView.setImageDrawable(icon);
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        if (!DangerousPermissionUtils.isPermissionGranted(pi.name,
                this.getPackageInfo())) {
            // A denied permission gets the primary colour, the denied overlay and a "permission
            // denied" info text; a granted one gets the secondary colour and keeps the layout's
            // info text.
            final int color = DrawableResourceIds.primaryResId;
            imgView.setColorFilter(ColorResolver.getColor(this.getContext(), color), mode);
            imgView.setDenied(true);
            TextView info = view.findViewById(PaViewIds.groupInfo);
            info.setText(PaStringIds.permissionDenied);
        } else {
            final int color = DrawableResourceIds.secondaryResId;
            imgView.setColorFilter(ColorResolver.getColor(this.getContext(), color), mode);
        }
    }

    @Override
    public void refreshList() {

    }

    @Override
    public void populateViews() {
        // The old views are removed first so that a rebuild from onResume or isPackageListed
        // replaces the content rather than appending to it.
        this.clearViews();

        if (isDataLoaded()) {

            // Must run before the add calls below, because they read apkAccessible and both
            // permission maps.
            this.loadPermissions();

            addSpacer();

            addAppHeader();

            addSettingsButton();

            addWarningViews();

            addGroupedPermissionViews();

            this.addPermissionsSection();
        }
    }

    /**
     * Iterates the enum's declaration order and shows only the groups present in the map. Each
     * group gets a header row with a tinted icon and a label resolved from the group name,
     * followed by one row per permission with its label and description.
     */
    public void addGroupedPermissionViews() {
        // When apkAccessible is true a warnings section sits directly above, so this header uses
        // the padded style instead of starting a new section.
        if (this.apkAccessible) {
            addPaddedHeader(getString(PaStringIds.dangerousPermissionsHeader), 20, 0);
        } else {
            addSectionHeader(getString(PaStringIds.dangerousPermissionsHeader));
        }
        if (this.groupedPermissions.entrySet().isEmpty()) {
            View view = getInflater().inflate(LayoutIdHolder.dangerousGroupItem, null);
            ((TextView) view.findViewById(PaViewIds.groupTitle)).setText(CoreStrings.noPermissions);
            ((TextView) view.findViewById(PaViewIds.groupInfo)).setVisibility(View.GONE);
            getContainer().addView(view);
        } else {
            for (EDangerousPermissions psg : EDangerousPermissions.values()) {
                if (this.groupedPermissions.containsKey(psg)) {
                    List<PermissionInfo> pis = this.groupedPermissions.get(psg);
                    View view = getInflater().inflate(LayoutIdHolder.dangerousGroupItem, null);
                    this.setPermissionIcon(view, psg, pis.get(0));
                    String grpName = this.getGroupLabel(psg.getPermissionsGroup());
                    ((TextView) view.findViewById(PaViewIds.groupTitle)).setText(grpName);
                    getContainer().addView(view);
                    for (PermissionInfo pi : pis) {
                        view = getInflater().inflate(LayoutIdHolder.permissionItem, null);
                        ((TextView) view.findViewById(PaViewIds.permissionLabel)).setText(pi.loadLabel(
                                getActivity().getPackageManager()).toString());
                        // A permission without a description shows the noDescription string.
                        final String text = pi.loadDescription(getActivity().getPackageManager()) != null
                                ? pi.loadDescription(
                                        getActivity().getPackageManager()).toString()
                                : getActivity().getString(CoreStrings.noDescription);
                        ((TextView) view.findViewById(PaViewIds.permissionDescription)).setText(text);
                        getContainer().addView(view);
                    }
                }
            }
        }
    }

    /**
     * Adds the warning header, the old-SDK warning row and its explanatory text only when
     * apkAccessible is true; otherwise nothing is added.
     */
    public void addWarningViews() {
        if (this.apkAccessible) {
            addSectionHeader(getString(PaStringIds.warningsHeader));
            View view = getInflater().inflate(LayoutIdHolder.groupItem, null);
            ((TextView) view.findViewById(PaViewIds.groupTitle)).setText(PaStringIds.oldSdkWarning);
            ((ImageView) view.findViewById(PaViewIds.groupIcon)).setImageResource(DrawableIds.warningIcon);
            getContainer().addView(view);
            view = this.getInflater().inflate(LayoutIdHolder.infoItem, null);
            TextView infoView = view.findViewById(PaViewIds.infoText);
            infoView.setText(PaStringIds.oldSdkInfo);
            getContainer().addView(view);
        }
    }

    /**
     * for use in onResume to get changes from app settings
     */
    public void refreshPackageInfo() {
        // Skipped unless the user came back from the settings screen or the fragment lives in
        // PrivacyAdvisorActivity60.
        if (!this.returnedFromSettings && !this.inPrivacyAdvisor) {
            return;
        }
        try {
            // GET_META_DATA and GET_PERMISSIONS are distinct bit flags, so adding them gives the
            // same value as OR-ing them. The fresh PackageInfo carries the current grant state
            // used by setPermissionIcon.
            super.setPackageInfo(getActivity().getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_META_DATA + PackageManager.GET_PERMISSIONS));

            this.populateViews();
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can no longer be found, the failure is logged and the existing views
            // stay on screen.
            TraceLog.logWarnWithTagAndThrowable("PA60", "cannot update PackageInfo:", e);
        }
    }

    @Override
    public boolean isPackageListed(String packageName) {
        // Loads the named package, rebuilds the views and scrolls to the top; the result is always
        // true.
        loadPackage(packageName);
        populateViews();
        scrollToTop();
        return true;
    }

    @Override
    public void reloadIfVisible() {
        //Not needed - refreshPackageInfo() is triggered by onResume
    }

    @Override
    public void removePackage(String mPackageName) {
        //Not needed - refreshPackageInfo() is triggered by onResume
    }

    @Override
    public void onLoadFinished() {
        //Not needed - refreshPackageInfo() is triggered by onResume
    }

    @Override
    public void addPermissionsSection() {
        // When there are no dangerous permissions, this header opens a new section; otherwise it
        // uses the padded style to follow the dangerous list.
        if (this.groupedPermissions.isEmpty()) {
            this.addSectionHeader(getString(PaStringIds.otherPermissionsHeader));
        } else {
            addPaddedHeader(getString(PaStringIds.otherPermissionsHeader), 20, 0);
        }

        if (this.ungroupedPermissions.isEmpty()) {
            View view = getInflater().inflate(LayoutIdHolder.groupItem, null);
            ((TextView) view.findViewById(PaViewIds.groupTitle)).setText(CoreStrings.noPermissions);
            getContainer().addView(view);
        } else {
            // One header row per label in alphabetical order, each followed by its permission
            // rows; a missing description falls back to noDescription.
            for (Map.Entry<String, List<PermissionInfo>> entry : this.ungroupedPermissions
                    .entrySet()) {
                View view = getInflater().inflate(LayoutIdHolder.groupItem, null);
                ((TextView) view.findViewById(PaViewIds.groupTitle)).setText(entry.getKey());
                getContainer().addView(view);
                for (PermissionInfo pi : entry.getValue()) {
                    view = getInflater().inflate(LayoutIdHolder.permissionItem, null);
                    ((TextView) view.findViewById(PaViewIds.permissionLabel)).setText(pi.loadLabel(
                            getActivity().getPackageManager()).toString());
                    final String text = pi.loadDescription(getActivity().getPackageManager()) != null
                            ? pi.loadDescription(getActivity().getPackageManager())
                            .toString()
                            : getActivity().getString(CoreStrings.noDescription);
                    ((TextView) view.findViewById(PaViewIds.permissionDescription)).setText(text);
                    getContainer().addView(view);
                }
            }
        }
    }

    @Override
    public View inflateItemView(int... viewIds) {
        // Every requested id is made visible except the uninstall button, which is hidden when
        // package info exists and the package is not a user app. When no package info is loaded
        // yet, the uninstall button stays visible.
        View view = getInflater().inflate(
                LayoutIdHolder.buttonBar, null);
        for (int id : viewIds) {
            if (id == PaViewIds.uninstallButton && getPackageInfo() != null
                    && !isUserApp(getPackageInfo())) {
                View settingsBtn = view.findViewById(id);
                settingsBtn.setVisibility(View.GONE);
            } else {
                view.findViewById(id).setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public void uninstallApkClick(final View view) {
        super.uninstallApkClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than 101 and 102 are ignored here and not passed to the superclass.
        switch (requestCode) {
            case 101:
                // Outside PrivacyAdvisorActivity60, the uninstall result is left entirely to the
                // superclass.
                if (!(this.getActivity() instanceof PrivacyAdvisorActivity60)) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                // The result code is not used; the package counts as uninstalled only if it is no
                // longer installed. If it is still present, nothing happens.
                if (!AppHashHelper.isPackageInstalled(
                        this.getActivity().getApplicationContext(),
                        super.getPackageName())) {
                    this.logUninstallAttempt(SMSecLog.LogType.LOGTYPE_PRIVACY);
                    clearViews();
                    // Every fragment of the host activity is notified, including this one, whose
                    // removePackage does nothing.
                    for (PaFragmentListener listner : ((PrivacyAdvisorActivity60) this.getActivity())
                            .getFragments()) {
                        listner.removePackage(super.getPackageName());
                    }
                }
                break;
            case 102:
                // Set before the superclass handles the result, so the onResume that follows the
                // return from settings will reload the package.
                this.returnedFromSettings = true;
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The host activity is fixed for the fragment's life, so checking it once here is enough
        // for refreshPackageInfo.
        if (this.getActivity() instanceof PrivacyAdvisorActivity60) {
            this.inPrivacyAdvisor = true;
        }

    }

    @Override
    public void onResume() {
        // Runs before super.onResume so the views are rebuilt from the fresh grant state as the
        // fragment resumes.
        this.refreshPackageInfo();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActivityUiKt.setBottomInsetListener(view);
    }
}
