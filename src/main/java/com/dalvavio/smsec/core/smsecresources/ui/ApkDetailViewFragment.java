/*
 * Shows details for one installed package: a header with icon, label, version and installer, a
 * warning block, the requested permissions grouped by permission-group label, and an uninstall
 * action. A caller passes the package name to loadPackage, which reads the label and PackageInfo
 * from PackageManager. populateViews, run from onActivityCreated, then rebuilds the content
 * container only if name, label and PackageInfo are all set. onCreateView must run before any add
 * method. The three fields survive recreation, and returning from the uninstall screen for a
 * non-system package hands the package name back to the activity.
 */
package com.dalvavio.smsec.core.smsecresources.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.packages.PackageUtils;
import app.ui3.InstallerInfo;
import resources.R;

import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.smsutils.EPermissionGroupsBackup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkDetailViewFragment extends Fragment {
    private String mPackageName = null;
    private CharSequence mAppLabel = null;
    private PackageInfo mPkgInfo = null;
    /**
     * Captured in onCreateView. Every add and inflate method uses it, so they only work once the
     * view exists.
     */
    private LayoutInflater inflater = null;
    /**
     * Every row is appended to this layout, and clearViews empties it before each rebuild.
     */
    private LinearLayout contentContainer;

    protected View footerView;

    /**
     * Sets the name first, then the label, then the PackageInfo with permissions and metadata. If
     * the system does not know the package, the exception is swallowed and the fields not yet
     * reached keep their earlier values, so isDataLoaded can stay false and populateViews shows
     * nothing.
     */
    public void loadPackage(String packageName) {
        mPackageName = packageName;
        if (mPackageName != null) {
            try {
                loadAppLabel(getActivity().getPackageManager().getApplicationInfo(mPackageName, PackageManager.GET_META_DATA));
                setPackageInfo(getActivity().getPackageManager().getPackageInfo(mPackageName, PackageManager.GET_PERMISSIONS
                                | PackageManager.GET_META_DATA));
            } catch (NameNotFoundException e) {
            }

        }
    }

    public void setPackageInfo(PackageInfo info) {
        mPkgInfo = info;
    }

    /**
     * Clears first on every call, so repeated calls replace rows instead of duplicating them. The
     * header, warning and permissions sections are appended in that order.
     */
    public void populateViews() {
        clearViews();

        if (isDataLoaded()) {
            addAppHeader();

            addWarningView();

            addPermissionsSection();
        }
    }

    /**
     * Inflates the shared item layout with only its warning section made visible. inflateItemView
     * also hides the permissions info there for system apps.
     */
    protected void addWarningView() {
        View warningView = inflateItemView(R.id.warning_section);
        getContainer().addView(warningView);
    }

    /**
     * Reuses the section header layout with empty text to give a blank gap row.
     */
    public void addSpacer() {
        View spacerView = inflater.inflate(R.layout.apk_detail_section_header, null);
        TextView text = spacerView.findViewById(R.id.section_header_text);
        text.setText("");
        getContainer().addView(spacerView);
    }

    /**
     * Expects isDataLoaded to have been checked, since mAppLabel and mPkgInfo are dereferenced
     * directly.
     */
    public void addAppHeader() {
        // Add header with application name, icon, etc.
        View appHeader = inflater.inflate(R.layout.apk_detail_header, null);

        try {
            ImageView appIcon = appHeader.findViewById(R.id.app_icon);
            // If the icon lookup fails, the icon view stays as the layout defines it and the rest
            // of the header is still built.
            Drawable icon = getActivity().getPackageManager().getApplicationIcon(mPackageName);
            showImage(appIcon, icon);
        } catch (NameNotFoundException ignored) {
        }

        TextView title = appHeader.findViewById(R.id.app_title);
        title.setText(mAppLabel.toString());
        title.setContentDescription(getString(R.string.app_title_content_description, mAppLabel.toString()));

        TextView description = appHeader.findViewById(R.id.app_version);
        description.setVisibility(View.VISIBLE);
        String labelText = String.format(getString(R.string.version_format),mPkgInfo.versionName);
        description.setText(labelText);
        // The version text is appended to the content description the layout already gives this
        // view, rather than replacing it.
        description.setContentDescription(
                description.getContentDescription().toString() + labelText);

        InstallerInfo installerInfo = new InstallerInfo(getContext(), mPackageName);
        TextView installBy = appHeader.findViewById(R.id.installed_by_text);
        // Both installer views start hidden. Each of the three branches below makes the text
        // visible and sets an icon.
        installBy.setVisibility(View.GONE);
        ImageView installByIcon = appHeader.findViewById(R.id.installed_by_icon);
        installByIcon.setVisibility(View.GONE);
        // A recorded installer is shown only for non-system packages. A system package shows the
        // system or disabled-system label instead, and anything else gets the unknown-installer
        // text and icon.
        if (installerInfo.hasInstaller() && !PackageUtils.isSystemPackage(getContext(), mPackageName)) {
            String infoText = installerInfo.describeInstaller(getContext());
            installBy.setText(infoText);
            installBy.setContentDescription(
                    installBy.getContentDescription().toString() + infoText);
            installBy.setVisibility(View.VISIBLE);
            showImage(installByIcon, installerInfo.getInstallerIcon());
        }
        else if ((PackageUtils.isSystemPackage(getContext(), mPackageName))) {
            // check if this is a disabled system app
            String infoText;
            if (PackageUtils.isDisabled(getContext(), mPackageName)) {
                infoText = getString(R.string.system_app_disabled);
                showImage(installByIcon, getContext().getDrawable(R.drawable.ic_system_app_disabled));
            }
            else {
                infoText = getString(R.string.system_app);
                showImage(installByIcon, getContext().getDrawable(R.drawable.ic_system_app));
            }
            installBy.setText(infoText);
            installBy.setContentDescription(
                    installBy.getContentDescription().toString() + infoText);
            installBy.setVisibility(View.VISIBLE);
        } else {
            String infoText = getString(R.string.installer_unknown);
            installBy.setText(infoText);
            installBy.setContentDescription(
                    installBy.getContentDescription().toString() + infoText);
            installBy.setVisibility(View.VISIBLE);
            showImage(installByIcon, getContext().getDrawable(R.drawable.ic_installer_unknown));
        }

        getContainer().addView(appHeader);
    }

    private void showImage(final ImageView imageView, final Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(View.VISIBLE);
    }

    public void addPermissionsSection() {

        // The section header is added even when there are no permissions.
        addSectionHeader(getString(R.string.permissions_header));

        // If we don't have any mPkgInfo.requestedPermissions, the app doesn't require permissions
        if (mPkgInfo.requestedPermissions == null) {
            // The group-label row layout is reused to show the no-permissions message.
            View noPermsNeededView = inflater.inflate(R.layout.apk_detail_permission_group, null);
            TextView description = ((TextView) noPermsNeededView.findViewById(R.id.permission_group_label));
            description.setText(R.string.no_permissions_needed);
            getContainer().addView(noPermsNeededView);
        } else {
            // HashMap iteration order is unspecified, so groups appear in no fixed order. Within a
            // group, permissions keep their order in requestedPermissions.
            HashMap<String, List<PermissionInfo>> permissionMap = buildPermissionGroupMap();

            // build the permissions views
            for (Map.Entry<String, List<PermissionInfo>> permissionGroup : permissionMap.entrySet()) {
                // add a group row
                View permissionGroupLabel = inflater.inflate(R.layout.apk_detail_permission_group, null);
                TextView description = ((TextView) permissionGroupLabel.findViewById(R.id.permission_group_label));
                description.setText(permissionGroup.getKey());
                getContainer().addView(permissionGroupLabel);

                // now add all the permission items
                for (PermissionInfo pi : permissionGroup.getValue()) {
                    // this is an individual permission item row
                    View permissionItem = inflater.inflate(R.layout.apk_detail_permission_item, null);
                    ((TextView) permissionItem.findViewById(R.id.permission_label)).
                            setText(pi.loadLabel(getActivity().getPackageManager()).toString());
                    // loadDescription is called once to test for null and again for the text. A
                    // null description falls back to a fixed string.
                    String descriptionStr = (pi.loadDescription(getActivity().getPackageManager())) != null ?
                            pi.loadDescription(getActivity().getPackageManager()).toString()
                            : getActivity().getString(R.string.permission_no_description);
                    ((TextView) permissionItem.findViewById(R.id.permission_description)).setText(descriptionStr);
                    getContainer().addView(permissionItem);
                }
            }
        }
    }

    private HashMap<String, List<PermissionInfo>> buildPermissionGroupMap() {
        /*
         * Ask the system about each permission requested by this package,
         * then sort the permissions into buckets keyed by the label of
         * their permission group. Permissions whose group label cannot be
         * resolved go into the general bucket.
         */
        HashMap<String, List<PermissionInfo>> permissionMap = new HashMap<String, List<PermissionInfo>>();
        // Each requested name is resolved on its own. A NameNotFoundException skips just that
        // permission, so the map can end up empty, leaving only the section header on screen.
        for (String permission : mPkgInfo.requestedPermissions) {
            try {
                PermissionInfo permissionInfo = getActivity().getPackageManager().getPermissionInfo(permission, PackageManager.GET_META_DATA);

                // Permissions the system files under the UNDEFINED group are remapped by
                // permission name through EPermissionGroupsBackup. Any other group name is used as
                // is.
                String groupName = "android.permission-group.UNDEFINED".equals(permissionInfo.group) ? EPermissionGroupsBackup.getPermissionsGroup4Permission(permission) : permissionInfo.group;

                String groupLabel;
                try {
                    PermissionGroupInfo permissionGroupInfo = getActivity().getPackageManager().getPermissionGroupInfo(groupName, PackageManager.GET_META_DATA);
                    // Any exception from the group lookup or the label resource falls back to the
                    // general label. All permissions without a resolvable group therefore share
                    // one bucket.
                    groupLabel = getString(permissionGroupInfo.labelRes);
                } catch (Exception e) {
                    groupLabel = getActivity().getString(R.string.permission_group_general);
                }

                // If we've seen this label before, add this permission to the list
                if (permissionMap.containsKey(groupLabel)) {
                    permissionMap.get(groupLabel).add(permissionInfo);
                }

                // ...otherwise, make a new list for the label.
                else {
                    List<PermissionInfo> permissionList = new ArrayList<PermissionInfo>();
                    permissionList.add(permissionInfo);
                    permissionMap.put(groupLabel, permissionList);
                }

            } catch (NameNotFoundException e) {
                // We went looking for info about a permission requested by this APK, but couldn't find
                // that permission on the device?!
            }
        }
        return permissionMap;
    }

    /**
     * Returns false both for user apps and for packages the system no longer knows. This is how
     * onActivityResult treats an already uninstalled package as non-system.
     */
    private boolean isSystemPackage(Context context, final String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return isSystemApp(packageInfo.applicationInfo);
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True whenever the FLAG_SYSTEM bit is set, no matter which other flag bits are present.
     */
    public static boolean isSystemApp(final ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Looks up the notification registered under the package name's hashCode in NotificationHelper
     * and removes it. A null name does nothing, and so does a hashCode with no registered
     * notification.
     */
    protected static final void clearNotification(Context context, final String packageName) {
        if (packageName != null)
            NotificationHelper.removeNotification(context, NotificationHelper.getNotification(packageName.hashCode()));
    }

    protected void addSectionHeader(String headerText) {
        View headerView = inflater.inflate(R.layout.apk_detail_section_header, null);
        TextView header = headerView.findViewById(R.id.section_header_text);
        header.setText(headerText);
        getContainer().addView(headerView);
    }

    /**
     * Only top and bottom padding come from the arguments. Left and right are forced to 0,
     * overriding any horizontal padding from the layout.
     */
    protected void addPaddedHeader(String headerText, int paddingtop, int paddingBottom) {
        View headerView = inflater.inflate(R.layout.apk_detail_section_header, null);
        TextView header = headerView.findViewById(R.id.section_header_text);
        header.setText(headerText);
        headerView.setPadding(0, paddingtop, 0, paddingBottom);
        getContainer().addView(headerView);
    }

    /**
     * Gate for populateViews: name, label and PackageInfo must all be non-null before any section
     * is drawn.
     */
    protected boolean isDataLoaded() {
        return mPackageName != null && mAppLabel != null && mPkgInfo != null;
    }

    /**
     * When the label is null or empty, falls back to the last dot-separated segment of the package
     * name. For example, com.example.notes gives notes, and a name with no dot is used whole
     * because lastIndexOf returns -1.
     */
    private void loadAppLabel(ApplicationInfo info) {
        mAppLabel = getActivity().getPackageManager().getApplicationLabel(info);
        if (mAppLabel == null || mAppLabel.length() == 0) {
            mAppLabel = mPackageName.substring(mPackageName.lastIndexOf(".") + 1);
        }
    }

    protected void clearViews() {
        getContainer().removeAllViews();
    }

    /**
     * Makes each given id visible in one freshly inflated apk_detail_item. Every id must exist in
     * that layout, since the findViewById result is used directly.
     */
    public View inflateItemView(final int... views) {
        final View permissionItem = inflater.inflate(R.layout.apk_detail_item, null);

        for (int residForMakingVisible : views) {
            View mView = permissionItem.findViewById(residForMakingVisible);
            mView.setVisibility(View.VISIBLE);

            // For system apps: hide the permissions info section
            if((residForMakingVisible == R.id.warning_section) && (mPkgInfo != null)) {
                // Runs only when mPkgInfo is set. If it is null, the permissions info stays
                // visible.
                if(!isUserApp(mPkgInfo)) {
                    View permissionsInfoView = permissionItem.findViewById(R.id.permissions_info);
                    permissionsInfoView.setVisibility(View.GONE);
                }
            }
        }
        return permissionItem;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    protected CharSequence getAppLabel() {
        return mAppLabel;
    }

    public String getPackageName() {
        return mPackageName;
    }

    protected PackageInfo getPackageInfo() {
        return mPkgInfo;
    }

    protected boolean isUserApp(PackageInfo pkgInfo) {
        return !isSystemApp(pkgInfo.applicationInfo);
    }

    /**
     * Formats the uninstall log message with the app label and package name, in that order, and
     * records it under the given log type.
     */
    protected void logUninstallAttempt(SMSecLog.LogType logType) {
        String logMessage = String.format(getString(R.string.uninstall_log_message),
                                          getAppLabel(),
                                          getPackageName());
        SMSecLog.logEvent(logType,logMessage);
    }

    /**
     * Opens the system uninstall screen for mPackageName under request code 101, which
     * onActivityResult matches. If no activity handles ACTION_DELETE, a long toast naming the
     * package is shown instead.
     */
    public void uninstallApkClick(View view) {
        try {
            Uri packageUri = Uri.parse("package:" + mPackageName);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            startActivityForResult(uninstallIntent, 101);
        } catch (ActivityNotFoundException e) {
            String toastMessage = String.format(getString(R.string.uninstall_not_possible), mPackageName);
            Toast.makeText(view.getContext(), toastMessage, Toast.LENGTH_LONG).show();
        }
    }

    protected LinearLayout getContainer() {
        return contentContainer;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted. Any return for request 101 proceeds when the package is not
        // a system package, which includes a package that is already gone. It then logs the
        // attempt, returns the package name as an OK result under the app_pkgname action and
        // extra, and finishes the activity.
        if (requestCode == 101) {
            if (!isSystemPackage(getActivity().getApplicationContext(), mPackageName)) {
                logUninstallAttempt(SMSecLog.LogType.LOGTYPE_PRIVACY);
                final Intent returnIntent = new Intent("app_pkgname");
                returnIntent.putExtra("app_pkgname", mPackageName);
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            }
        }
    }

    /**
     * Stores the inflater and looks up the container and footer. These must be set before
     * onActivityCreated calls populateViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_apk_detail_view, container, false);
        contentContainer = rootView.findViewById(R.id.apk_detail_container);
        footerView = rootView.findViewById(R.id.apk_detail_footer);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        // Save the interesting data from this fragment
        bundle.putParcelable("mPkgInfo", mPkgInfo);
        // PackageInfo is Parcelable, so the whole object is saved alongside the label and name.
        // This lets a recreated fragment rebuild without querying PackageManager again.
        bundle.putCharSequence("mAppLabel", mAppLabel);
        bundle.putString("mPackageName", mPackageName);

        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Load saved data to rebuild this fragment.
        if (savedInstanceState != null) {
            // Restored values replace anything loadPackage set earlier. Restoring also removes the
            // package's pending notification.
            mPackageName = savedInstanceState.getString("mPackageName");
            mAppLabel = savedInstanceState.getCharSequence("mAppLabel");
            mPkgInfo = savedInstanceState.getParcelable("mPkgInfo");
            if (getActivity() != null)
                clearNotification(getActivity().getApplicationContext(), mPackageName);
        }

        // Runs whether or not state was restored, and before super.onActivityCreated.
        populateViews();

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActivityUiKt.setBottomInsetListener(view);
    }

    protected void scrollToTop() {
        // Searches the activity's views, not just this fragment's. If the scroll view is absent,
        // nothing happens.
        ScrollView scrollView = getActivity().findViewById(R.id.apk_detail_scroll_view);
        if (scrollView != null)
            scrollView.scrollTo(0, 0);
    }

    protected void setImage(ImageView icon, int resid) {
        icon.setImageResource(resid);
    }

}
