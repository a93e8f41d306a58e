/*
 * Shows the details of one scanner or quarantine result, either an installed app or a file, and
 * offers the matching action. setItem or loadItemById stores the item in quarantineItem and passes
 * its identifier to loadPackage. populateViews then clears the container and appends, in order,
 * the header, the threat details chosen by threat type, the action buttons, the live protection
 * notice, and either permissions or static check results. The item's database ID is saved with the
 * instance state and reloaded in onActivityCreated. The two nested dialogs find this fragment by
 * its detail fragment ID and call back into removeItemAndLog or openAppSettings.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.dialogs.ConfirmDialogFragment;
import app.dialogs.OkDialogFragment;
import app.install.NetworkConfig;
import app.packages.PackageUtils;
import app.scan2.QuarantineRestoreTask;
import com.dalvavio.nge.ste.StaticCheck;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.sav.SavThreatDescription;
import com.dalvavio.smsec.core.sav.SavThreatResult;
import com.dalvavio.smsec.core.smsecresources.ui.ApkDetailViewFragment;
import com.dalvavio.smsec.plugin.scanner.ngeresults.NgeResultItem;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import com.dalvavio.smsec.plugin.scanner.scanitem.ThreatImageBuilder;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;
import androidx.core.text.HtmlCompat;
import apps.AppHashHelper;
import logging.TraceLog;
import y9.NgeResultSender;

import java.io.File;
import java.net.URI;
import java.util.Collections;

/**
 * Adds item-specific sections to the base detail view through the inherited container, inflater,
 * clearViews and section helpers.
 */
public class ApkDetailScanViewFragment extends ApkDetailViewFragment {

    /**
     * Null means no item is selected; clearItem and resetItem set it back to null. Most builder
     * methods dereference it without a check, so they rely on populateViews only calling them
     * while it is set.
     */
    private QuarantineItem quarantineItem;

    /**
     * Inflates one action layout and shows only the button IDs passed in. Later checks overwrite
     * earlier ones. For example, a file opened from the content provider first gets the delete
     * label and is then hidden by the last check.
     */
    private void addActionButtons() {
        final View v;
        // The ignore case shows both the remove and the action button. Remove opens a confirm
        // dialog, and its yes handler reaches removeItemAndLog.
        if (shouldShowIgnoreButton()) {
            v = inflateItemView(ScanViewIds.removeButton, ScanViewIds.actionButton);
            Button actionButton = (Button) v.findViewById(ScanViewIds.removeButton);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoveItemDialog dialog = new RemoveItemDialog(
                            ScannerResourceIds.removeItemDialogTitle,
                            ScannerResourceIds.removeItemDialogMessage
                    );
                    dialog.show(getFragmentManager());
                }
            });
        } else {
            v = inflateItemView(ScanViewIds.actionButton);
        }
        // A file that is not an installed app can only be deleted, so the action button is
        // relabelled for deleting the file.
        if (!QuarantineItem.isInstalledAPK(quarantineItem)) {
            Button actionButton = (Button) v.findViewById(ScanViewIds.actionButton);
            actionButton.setText(ScannerResourceIds.deleteFileButtonText);
            actionButton.setEnabled(true);
        } else if (getActivity() instanceof ApkDetailScanActivity
                && ((ApkDetailScanActivity) getActivity()).isAppRepMode()) {
            // In app reputation mode the home button leaves the app by starting the launcher and
            // then finishes the hosting activity.
            Button homeButton = (Button) v.findViewById(ScanViewIds.homeButton);
            homeButton.setEnabled(true);
            homeButton.setVisibility(View.VISIBLE);
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
        // A preinstalled app is not uninstalled here, so the button becomes an app info button. It
        // is hidden instead when the package is disabled.
        if (isPreinstalledApp()) {
            if (PackageUtils.isDisabled(getContext(), getPackageName())) {
                // Do not display the button if app is disabled
                v.findViewById(ScanViewIds.actionButton).setVisibility(View.GONE);
            } else {
                Button actionButton = (Button) v.findViewById(ScanViewIds.actionButton);
                actionButton.setText(ScannerResourceIds.appInfoButtonText);
                actionButton.setEnabled(true);
            }
        }
        // This check runs last, so the content provider flag hides the action button whatever the
        // earlier branches set.
        if (getActivity() != null
                && getActivity().getIntent() != null
                && getActivity().getIntent().getExtras() != null
                && getActivity().getIntent().getExtras().getBoolean("com.dalvavio.smsec.plugin.scanner.FROM_CONTENT_PROVIDER ", false)) {
            Button actionButton = (Button) v.findViewById(ScanViewIds.actionButton);
            actionButton.setEnabled(false);
            actionButton.setVisibility(View.GONE);
        }
        // Added after the header and threat details because populateViews calls the builders in
        // that order.
        getContainer().addView(v);
    }

    /**
     * Only adds the notice layout when shouldShowLiveProtection allows it; otherwise nothing is
     * added.
     */
    private void addLiveProtectionNotice() {
        if (shouldShowLiveProtection()) {
            View v = getInflater().inflate(LayoutIds.noticeLayout, null);
            getContainer().addView(v);
        }
    }

    /**
     * Malicious is tested first, then low reputation. Any other type gets the clean layout, so
     * exactly one view follows the header.
     */
    private void addThreatDetails() {
        addSectionHeader(getString(ScannerResourceIds.threatDetailsHeader));

        if (quarantineItem.getThreatType().isMalicious()) {
            getContainer().addView(createThreatView(quarantineItem));
        } else if (quarantineItem.getThreatType().isLowReputation()) {
            getContainer().addView(createLowReputationView());
        } else {
            getContainer().addView(createCleanView());
        }
    }

    private View createCleanView() {
        return getActivity().getLayoutInflater().inflate(LayoutIds.cleanLayout, null);
    }

    /**
     * Uses the fixed LOW_REPUTATION type for the image and title colour rather than the item's own
     * type.
     */
    private View createLowReputationView() {
        ViewGroup groupLowReputation = (ViewGroup) getActivity().getLayoutInflater()
                .inflate(LayoutIds.lowReputationLayout, null);

        ViewGroup imageContainer = (ViewGroup) groupLowReputation.findViewById(ScanViewIds.threatImageContainer);
        SavThreatResult.ThreatType type = SavThreatResult.ThreatType.LOW_REPUTATION;
        ThreatImageBuilder.addThreatImage(imageContainer, type, ThreatImageBuilder.ThreatImageSize.MEDIUM);

        TextView tvThreat = (TextView) groupLowReputation.findViewById(ScanViewIds.threatTitle);
        ThreatImageBuilder.setThreatColor(tvThreat, type);

        return groupLowReputation;
    }

    /**
     * Picks the layout by testing suspicious, PUA and surveillance in that order, with malware as
     * the fallback. It then fills the description for that subtype and finally sets or hides the
     * knowledge base link.
     */
    private View createThreatView(QuarantineItem qitem) {
        TextView tvThreat;
        String threatName = qitem.getThreatName();
        ViewGroup groupMalware;
        if (qitem.getThreatType().isSuspicious()) {
            groupMalware = (ViewGroup) getActivity().getLayoutInflater()
                    .inflate(LayoutIds.suspiciousLayout, null);
        } else if (qitem.getThreatType().isPua()) {
            groupMalware = (ViewGroup) getActivity().getLayoutInflater()
                    .inflate(LayoutIds.puaLayout, null);
        } else if (qitem.getThreatType().isSurveillance()) {
            groupMalware = (ViewGroup) getActivity().getLayoutInflater()
                    .inflate(LayoutIds.surveillanceLayout, null);
        } else {
            groupMalware = (ViewGroup) getActivity().getLayoutInflater()
                    .inflate(LayoutIds.malwareLayout, null);
        }

        ViewGroup imageContainer = (ViewGroup) groupMalware.findViewById(ScanViewIds.threatImageContainer);
        ThreatImageBuilder.addThreatImage(imageContainer, qitem.getThreatType(), ThreatImageBuilder.ThreatImageSize.MEDIUM);

        tvThreat = (TextView) groupMalware.findViewById(ScanViewIds.threatTitle);
        ThreatImageBuilder.setThreatColor(tvThreat, qitem.getThreatType());

        if (qitem.getThreatType().isPua()) {
            // The PUA category ordinal indexes this array and the descriptions array below, so
            // both arrays must follow the enum's order.
            String[] categories = getResources().getStringArray(ArrayIds.puaCategoryNames);
            // Get remote threat term & category from threat name.
            Pair<SavThreatDescription.PuaCategory, String> remoteThreatInfo = SavThreatDescription.splitThreatName(qitem.getThreatName());
            // Set remote threat term for PUA.
            TextView remoteThreatName = (TextView) groupMalware.findViewById(ScanViewIds.threatDescription);
            // The format receives the remote threat term first and the category name second.
            remoteThreatName.setText(String.format(getString(ScannerResourceIds.threatCategoryFormat), remoteThreatInfo.second, categories[remoteThreatInfo.first.ordinal()]));
            // The machine-learning PUA name gets a fixed category text and no knowledge base link.
            if ("App/Other/PUA-ML".equals(qitem.getThreatName())) {
                TextView puaCategory = (TextView) groupMalware.findViewById(ScanViewIds.categoryText);
                puaCategory.setText(getResources().getString(ScannerResourceIds.puaMlCategoryText));

                TextView tv_knowledge_base = (TextView) groupMalware.findViewById(ScanViewIds.linkText);
                tv_knowledge_base.setVisibility(View.GONE);
                tv_knowledge_base.setEnabled(false);
            } else {
                // Set PUA category.
                TextView puaCategory = (TextView) groupMalware.findViewById(ScanViewIds.categoryText);
                puaCategory.setText(getResources().getStringArray(ArrayIds.puaCategoryDescriptions)[remoteThreatInfo.first.ordinal()]);
            }
        } else if (qitem.getThreatType().isSurveillance()) {
            // Get remote threat term & category from threat name.
            Pair<SavThreatDescription.PuaCategory, String> remoteThreatInfo = SavThreatDescription.splitThreatName(qitem.getThreatName());
            // Set remote threat term for Surveillance.
            TextView remoteThreatName = (TextView) groupMalware.findViewById(ScanViewIds.threatDescription);
            remoteThreatName.setText(String.format(getString(ScannerResourceIds.threatCategoryFormat), remoteThreatInfo.second, getResources().getString(ScannerResourceIds.surveillanceCategory)));

            // A null or empty surveillance link hides the link view instead of showing an anchor
            // with no target.
            String link = NetworkConfig.getSurveillanceLink();

            if (link != null && !link.isEmpty()) {
                // The anchor is built as HTML and parsed with HtmlCompat. LinkMovementMethod makes
                // the resulting span clickable.
                String tikiDesc = "<a href='" + link + "'>" + getString(ScannerResourceIds.moreInfoLinkText) + "</a>";
                // Parse link text from html.
                Spanned tikiLink = HtmlCompat.fromHtml(tikiDesc, 0);
                tvThreat = (TextView)groupMalware.findViewById(ScanViewIds.linkText);
                tvThreat.setText(tikiLink);
                tvThreat.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                TextView tv_knowledge_base = (TextView) groupMalware.findViewById(ScanViewIds.linkText);
                tv_knowledge_base.setVisibility(View.GONE);
                tv_knowledge_base.setEnabled(false);
            }
        } else {
            // This branch covers suspicious and plain malware items.
            tvThreat = (TextView) groupMalware.findViewById(ScanViewIds.threatDescription);

            // Without this, String.format would print the word null for a missing name.
            if (threatName == null) threatName = "";
            String tikiDesc = String.format(getString(ScannerResourceIds.malwareDescriptionFormat), threatName);
            tvThreat.setText(tikiDesc);

            // The generic machine-learning detection shows an explanatory note and hides the link
            // view.
            if ("Andr/Generic-ML".equals(qitem.getThreatName())) {
                TextView tvGeneralNote = (TextView) groupMalware
                        .findViewById(ScanViewIds.generalNote);
                tvGeneralNote.setVisibility(View.VISIBLE);
                tvGeneralNote.setText(getResources().getString(ScannerResourceIds.genericMlNote));

                TextView tv_knowledge_base = (TextView) groupMalware.findViewById(ScanViewIds.linkText);
                tv_knowledge_base.setVisibility(View.GONE);
                tv_knowledge_base.setEnabled(false);
            }
        }

        // This early return skips the description link built below, so in this mode the link view
        // stays hidden.
        if (getActivity() instanceof ApkDetailScanActivity
                && ((ApkDetailScanActivity) getActivity()).isAppRepMode()) {
            // In app reputation mode the knowledge base link is hidden
            TextView tv_knowledge_base = (TextView) groupMalware.findViewById(ScanViewIds.linkText);
            tv_knowledge_base.setVisibility(View.GONE);
            tv_knowledge_base.setEnabled(false);
            return groupMalware;
        }

        // Reads the field rather than qitem. The only caller passes the field, so both refer to
        // the same item. When no URI is produced, the link view keeps its inflated state.
        if (!qitem.getThreatType().isSurveillance()) {
            // For Surveillance the link has already been handled above.
            URI addr = SavThreatDescription.createThreatDescriptionUri(quarantineItem.getThreatType(), quarantineItem.getThreatName());
            if (addr != null) {
                // Add more information link.
                String tikiDesc = "<a href='" + addr + "'>" + getString(ScannerResourceIds.moreInfoLinkText) + "</a>";
                // Parse link text from html.
                Spanned tikiLink = HtmlCompat.fromHtml(tikiDesc, 0);
                tvThreat = (TextView) groupMalware.findViewById(ScanViewIds.linkText);
                tvThreat.setText(tikiLink);
                tvThreat.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        return groupMalware;
    }

    /**
     * With neither cloud-only management nor a cloud policy this is always false. Otherwise low
     * reputation items need live protection mode 1, PUAs need ignoring to be disallowed, and every
     * other type needs to be malicious. Example: a cloud-managed PUA with ignoring allowed returns
     * false.
     */
    private boolean shouldShowLiveProtection() {
        if (!SmSecPreferences.getInstance(getActivity()).isCloudOnlyManaged() && !SmSecPreferences.getInstance(getActivity()).isCloudPolicyPresent()) {
            return false;
        } else if (quarantineItem.getThreatType().isLowReputation()) {
            // low reputation apps: only in live protection mode 1
            return SmSecPreferences.getInstance(getActivity()).getInt(SmSecPreferences.Preferences.PREF_LIVE_PROTECTION_MODE) == 1;
        } else if (quarantineItem.getThreatType().isPua()) {
            // PUAs: only if ignoring apps is not allowed
            return !SmSecPreferences.getInstance(getActivity()).getBoolean(SmSecPreferences.Preferences.DB_IGNORING_APPS_ALLOWED_PREF);
        } else {
            return quarantineItem.getThreatType().isMalicious();
        }
    }

    /**
     * Only installed apps outside the allow list can get the button. Under cloud management it
     * mirrors shouldShowLiveProtection for low reputation and PUA items, and it returns false for
     * every other type. Without cloud management it is shown only for items that are not threats.
     */
    private boolean shouldShowIgnoreButton() {
        // no ignore button when shown for the allow list
        boolean isAllowList = ((getActivity() != null) && (getActivity().getIntent() != null)) && (getActivity().getIntent().getBooleanExtra("isAllowList", false));
        boolean show = !isAllowList && QuarantineItem.isInstalledAPK(quarantineItem);
        if (show) {
            // with a cloud policy, ignoring depends on the policy
            // otherwise, we can ignore if the item is no threat
            if (SmSecPreferences.getInstance(getActivity()).isCloudOnlyManaged() || SmSecPreferences.getInstance(getActivity()).isCloudPolicyPresent()) {
                if (quarantineItem.getThreatType().isLowReputation()) {
                    // low reputation apps: only if not in live protection mode 1
                    return SmSecPreferences.getInstance(getActivity()).getInt(SmSecPreferences.Preferences.PREF_LIVE_PROTECTION_MODE) != 1;
                } else if (quarantineItem.getThreatType().isPua()) {
                    // PUAs: only if ignoring apps is allowed
                    return SmSecPreferences.getInstance(getActivity()).getBoolean(SmSecPreferences.Preferences.DB_IGNORING_APPS_ALLOWED_PREF);
                }
                return false;
            } else {
                return !quarantineItem.getThreatType().isThreat();
            }
        }
        return false;
    }

    /**
     * An identifier the package manager does not know, such as a file path, counts as not
     * preinstalled. Otherwise either system flag bit, or PackageUtils' own check, marks it
     * preinstalled.
     */
    private boolean isPreinstalledApp() {
        final PackageManager pm = getActivity().getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(quarantineItem.getIdentifier(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;

        }
        // Example: an updated system app has FLAG_UPDATED_SYSTEM_APP set, so the masked value is
        // non-zero even if FLAG_SYSTEM were clear.
        final int flags = packageInfo.applicationInfo.flags;
        return ((flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0)
                || PackageUtils.isSystemPackage(getActivity(), quarantineItem.getIdentifier());
    }

    /**
     * Needs an attached activity for the application context. Without one the current item is left
     * unchanged.
     */
    @SuppressWarnings("SameParameterValue")
    private void loadItemById(final long id) {
        if (getActivity() != null) {
            setItem(QuarantineManager.getInstance().getItemById(getActivity().getApplicationContext(), id));
        }
    }

    /**
     * For installed apps, a QuarantineRestoreTask is only submitted to the shared pool, so it runs
     * after this method returns. The log entry and notification clearing use the item before
     * resetItem nulls it.
     */
    private void removeItemAndLog() {
        if (QuarantineItem.isInstalledAPK(quarantineItem)) {
            TaskPriorityThreadPoolExecutor.getInstance().submit(new QuarantineRestoreTask(quarantineItem));
        }

        // remove item
        if (quarantineItem != null){
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_QUARANTINE_REMOVED_ITEM_FOR_USER_LOG, String.format(getString(ScannerResourceIds.removedItemLogFormat), getAppLabel(), quarantineItem.getIdentifier()));
            clearNotification(getActivity().getApplicationContext(), quarantineItem.getIdentifier());
        }
        resetItem();
    }

    /**
     * The condition is true when either the scan fragment or the list fragment is present, meaning
     * the detail is shown beside a list. In that case the views are cleared and ScanActivity
     * reloads its quarantine list. A standalone detail screen is finished instead.
     */
    private void resetItem() {
        quarantineItem = null;
        if (getActivity() != null) {
            if (getActivity().getSupportFragmentManager().findFragmentById(ScanViewIds.scanFragmentId) != null
                    || (getActivity().getSupportFragmentManager().findFragmentById(ScanViewIds.scanFragmentId) == null
                    && getActivity().getSupportFragmentManager().findFragmentById(ScanViewIds.listFragmentId) != null)) {
                // in detail list view
                clearViews();
                setContentVisibility(View.VISIBLE);
                FragmentActivity activity = getActivity();
                if (activity instanceof ScanActivity) {
                    ((ScanActivity) activity).refreshQuarantineAsync();
                }
            } else {
                //in separated detail view
                getActivity().finish();
            }
        }
    }

    /**
     * footerView comes from the base class and may be null. populateViews shows it while there is
     * nothing to display and hides it once sections are added.
     */
    private void setContentVisibility(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }


    /**
     * Starts from an empty container with the footer shown. Sections are built only when there is
     * an item and either its package data is loaded or it is a file. An installed app whose data
     * is still loading therefore shows just the footer.
     */
    @Override
    public void populateViews() {
        clearViews();
        setContentVisibility(View.VISIBLE);

        if (quarantineItem != null) {
            if (isDataLoaded() || !QuarantineItem.isInstalledAPK(quarantineItem)) {
                // Okay data is loaded or the item is a file, not an installed app.
                setContentVisibility(View.GONE);

                addSpacer();
                addAppHeader();
                addThreatDetails();
                addActionButtons();
                addLiveProtectionNotice();

                // Static check results replace the permissions section only for low reputation
                // apps that are not preinstalled. All other installed apps get permissions, and
                // files get neither.
                if (isPreinstalledApp() || !quarantineItem.getThreatType().isLowReputation()) {
                    // Static check results are only shown for low reputation apps that are not preinstalled.
                    if (QuarantineItem.isInstalledAPK(quarantineItem)) {
                        addPermissionsSection();
                    }
                    return;
                }
                addStaticCheckResults();
                return;
            }
        }
    }

    /**
     * Fetches the stored static check result by identifier and converts its raw data into the
     * result vector before reading it. It adds a web APK or a default info header, then one header
     * and item pair per check that has a positive text resource, sorted with StaticCheck as the
     * comparator. Example: three checks, one with resource ID 0, add two pairs and leave susChecks
     * at 2.
     */
    public void addStaticCheckResults() {
        addSectionHeader(getString(ScannerResourceIds.staticChecksHeader));

        NgeResultItem ngeResultItem = NgeResultSender.getInstance().getResultItem(getContext(), quarantineItem.getIdentifier());
        if (ngeResultItem != null) {
            // converts the raw database data into the result vector
            ngeResultItem.dDbRaw2resultVector();
        }

        // web APKs get their own header
        if (ngeResultItem != null && (ngeResultItem.getIdentifier().startsWith("org.chromium.webapk")
                || ngeResultItem.getIdentifier().startsWith("com.google.enterprise.webapp"))) {
            // add webapk checker as header: no alert
            View headerView = getInflater().inflate(LayoutIds.staticCheckHeaderLayout, null);
            TextView header = (TextView) headerView.findViewById(ScanViewIds.headerText);
            header.setText(ScannerResourceIds.webApkChecksHeader);
            ImageView imageView = (ImageView) headerView.findViewById(ScanViewIds.statusIcon);
            imageView.setImageResource(DrawableIds.iconInfo);
            getContainer().addView(headerView);

            View itemView = getInflater().inflate(LayoutIds.staticCheckItemLayout, null);
            TextView item = (TextView) itemView.findViewById(ScanViewIds.itemText);
            item.setText(ScannerResourceIds.webApkChecksText);
            getContainer().addView(itemView);

        } else {
            // add normal checks as header: no alert
            View headerView = getInflater()
                    .inflate(LayoutIds.staticCheckHeaderLayout, null);
            TextView header = (TextView) headerView.findViewById(ScanViewIds.headerText);
            header.setText(ScannerResourceIds.defaultChecksHeader);
            ImageView imageView = (ImageView) headerView.findViewById(ScanViewIds.statusIcon);
            imageView.setImageResource(DrawableIds.iconInfo);
            getContainer().addView(headerView);

            View itemView = getInflater().inflate(LayoutIds.staticCheckItemLayout, null);
            TextView item = (TextView) itemView.findViewById(ScanViewIds.itemText);
            item.setText(ScannerResourceIds.defaultChecksText);
            getContainer().addView(itemView);
        }

        int susChecks = 0;
        // Sorting happens in place on the vector returned by the result item.
        if (ngeResultItem != null && !ngeResultItem.getResultVector().isEmpty()) {
            Collections.sort(ngeResultItem.getResultVector(), new StaticCheck());

            for (StaticCheck.EStaticCheck iesc : ngeResultItem.getResultVector()) {
                // A check whose resource ID is not positive has no text to show, so it is skipped
                // and not counted.
                if (iesc.getResourceId() > 0) {
                    susChecks++;
                    // Defaults to the info icon; only the ALERT and WARNING categories change it.
                    int imageResId = DrawableIds.iconInfo;
                    if (iesc.getChecksCategory().equals(StaticCheck.EStaticCheckCategory.ALERT)) {
                        imageResId = DrawableIds.iconAlert;
                    } else if (iesc.getChecksCategory().equals(StaticCheck.EStaticCheckCategory.WARNING)) {
                        imageResId = DrawableIds.iconWarning;
                    }
                    View viewHeader = getInflater().inflate(LayoutIds.staticCheckHeaderLayout, null);
                    TextView headerIesc = (TextView) viewHeader.findViewById(ScanViewIds.headerText);
                    headerIesc.setText(iesc.getResourceIdHeader());
                    ImageView imageSusp = (ImageView) viewHeader.findViewById(ScanViewIds.statusIcon);
                    imageSusp.setImageResource(imageResId);
                    getContainer().addView(viewHeader);

                    View viewItem = getInflater().inflate(LayoutIds.staticCheckItemLayout, null);
                    TextView headerIescItem = (TextView) viewItem.findViewById(ScanViewIds.itemText);
                    headerIescItem.setText(iesc.getResourceId());
                    getContainer().addView(viewItem);
                }
            }
        }

        // Also reached when no result item exists at all, so the section always ends with at least
        // this header.
        if (susChecks == 0) {
            View noSuspiciousView = getInflater()
                    .inflate(LayoutIds.staticCheckHeaderLayout, null);
            TextView noSuspiciousHeader = (TextView) noSuspiciousView.findViewById(ScanViewIds.headerText);
            noSuspiciousHeader.setText(ScannerResourceIds.noSuspiciousChecks);
            getContainer().addView(noSuspiciousView);
        }
    }

    /**
     * Opens the App info screen by Intent.
     */
    public void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivityForResult(intent, 102);
        } catch (ActivityNotFoundException e) {
            try {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), 102);
            } catch (ActivityNotFoundException e1) {
                TraceLog.logVerboseWithTagAndThrowable("ApkDetailScanViewFragme", "openAppInfo: ", e);
                if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), getString(ScannerResourceIds.appSettingsNotFound), Toast.LENGTH_LONG).show();
                }
                TraceLog.reportException(e1);
            }
        }
    }

    /**
     * Unlike resetItem, it neither finishes the activity nor refreshes the list; it only empties
     * the view and shows the footer.
     */
    public void clearItem() {
        quarantineItem = null;

        if (getActivity() == null) {
            return;
        }
        clearViews();
        setContentVisibility(View.VISIBLE);
    }

    /**
     * loadPackage is called even for a null item, with a null identifier, so the package state is
     * cleared along with the item.
     */
    public void setItem(QuarantineItem item) {
        quarantineItem = item;
        if (item != null) {
            loadPackage(item.getIdentifier());
        } else {
            loadPackage(null);
        }
    }

    /**
     * Views are repopulated even when no activity was attached, in which case the previous item is
     * shown again.
     */
    public void refreshItemById(final long id) {
        loadItemById(id);
        populateViews();
    }

    /**
     * Adds the header; for items that are no installed apps it shows the file name and path.
     */
    @Override
    public void addAppHeader() {
        if (QuarantineItem.isInstalledAPK(quarantineItem)) {
            super.addAppHeader();
        } else {
            View headerLayout = getInflater().inflate(LayoutIds.appHeaderLayout,
                    null);
            // add image
            ImageView imageView = (ImageView) headerLayout.findViewById(ScanViewIds.statusIcon);
            setImage(imageView, DrawableIds.iconDefault);

            // set identifier (last part of the path)
            TextView identifier = (TextView) headerLayout.findViewById(ScanViewIds.identifierText);
            // Example: "/sdcard/Download/x.apk" shows "x.apk" as the name and "/sdcard/Download"
            // as the path. Both are appended to the layout's existing content descriptions.
            final String appName = quarantineItem.getIdentifier().substring(quarantineItem.getIdentifier().lastIndexOf(File.separator) + 1);
            identifier.setText(appName);
            identifier.setContentDescription(identifier.getContentDescription().toString() + appName);

            // set full path
            TextView pathName = (TextView) headerLayout.findViewById(ScanViewIds.pathText);

            // Without intent extras the path is always shown. It is hidden only when the content
            // provider flag is set.
            if (getActivity() == null || getActivity().getIntent() == null || getActivity().getIntent().getExtras() == null) {
                pathName.setVisibility(View.VISIBLE);
                final String fullpathName = quarantineItem.getIdentifier().substring(0, quarantineItem.getIdentifier().lastIndexOf(File.separator));
                pathName.setText(fullpathName);
                pathName.setContentDescription(pathName.getContentDescription().toString() + fullpathName);
            } else {
                // do not show path for items from the content provider
                final boolean fromContentProvider = getActivity().getIntent().getExtras().getBoolean("com.dalvavio.smsec.plugin.scanner.FROM_CONTENT_PROVIDER ", false);

                if (fromContentProvider) {
                    pathName.setVisibility(View.GONE);
                } else {
                    pathName.setVisibility(View.VISIBLE);
                    final String fullpathName = quarantineItem.getIdentifier().substring(0, quarantineItem.getIdentifier().lastIndexOf(File.separator));
                    pathName.setText(fullpathName);
                    pathName.setContentDescription(pathName.getContentDescription().toString() + fullpathName);
                }
            }
            getContainer().addView(headerLayout);
        }
    }

    /**
     * Inflates a fresh action layout on each call and makes each given ID visible. Views not
     * listed keep the visibility set in the layout.
     */
    @Override
    public View inflateItemView(int... viewIds) {
        // Load the base layout
        View outerLayout = getInflater().inflate(LayoutIds.actionLayout, null);
        for (int viewId : viewIds) {
            outerLayout.findViewById(viewId).setVisibility(View.VISIBLE);
        }
        return outerLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only restores when onSaveInstanceState stored an ID, so the -1 default is not used in
        // practice.
        if (savedInstanceState != null && savedInstanceState.keySet() != null
                && savedInstanceState.keySet().contains("qItemId")) {
            final long qItemId = savedInstanceState.getLong("qItemId", -1);
            loadItemById(qItemId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The item is logged and reset only if the package is really gone; a cancelled
            // uninstall leaves the view unchanged.
            case 101:
                // uninstall request returned
                if (!AppHashHelper.isPackageInstalled(getActivity().getApplicationContext(), getPackageName())) {
                    logUninstallAttempt(SMSecLog.LogType.LOGTYPE_SCANNER);
                    resetItem();
                }
                break;
            // Matches the request code used by openAppSettings, so the view is rebuilt after
            // returning from settings, for example to hide the button of a newly disabled app.
            case 102:
                populateViews();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (quarantineItem != null) {
            // Nothing is saved when no item is selected, so onActivityCreated then skips the
            // reload.
            outState.putLong("qItemId", quarantineItem.getDataBaseID());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void uninstallApkClick(View v) {
        if (!QuarantineItem.isInstalledAPK(quarantineItem)) {
            String resultText;
            if (quarantineItem == null) {
                resultText = getString(ScannerResourceIds.noItemSelected);
            } else if (quarantineItem.getIdentifier() == null) {
                resultText = String.format(getString(ScannerResourceIds.fileDeleteFailedFormat), quarantineItem.getIdentifier());
            } else {
                final File quarantineFile = new File(quarantineItem.getIdentifier());
                // delete quarantined file instead of installed app
                if (quarantineFile.delete() && !quarantineFile.exists())
                    resultText = String.format(getString(ScannerResourceIds.fileDeletedFormat), quarantineItem.getIdentifier());
                else
                    resultText = String.format(getString(ScannerResourceIds.fileDeleteFailedFormat), quarantineItem.getIdentifier());
            }
            if (getActivity() != null) {
                Toast.makeText(getActivity().getApplicationContext(), resultText,
                        Toast.LENGTH_LONG).show();
            }
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_SCANNER, resultText);
            // resetItem runs whether or not the delete succeeded.
            resetItem();
        } else if (isPreinstalledApp()) {
            AppInfoDialog dialog = new AppInfoDialog(
                    ScannerResourceIds.appInfoDialogTitle,
                    ScannerResourceIds.appInfoDialogMessage
            );
            dialog.show(getFragmentManager());
        } else {
            super.uninstallApkClick(v);
        }
    }

    /**
     * The empty constructor lets the framework recreate the dialog; the titled one is used when it
     * is opened from the fragment.
     */
    public static class RemoveItemDialog extends ConfirmDialogFragment {

        public RemoveItemDialog() {
        }

        @SuppressLint("ValidFragment")
        public RemoveItemDialog(final int title, final int message) {
            super(title, message);
        }

        @Override
        public void onYesPressed() {
            // Acts only when the detail fragment is found and was inflated as part of the layout;
            // otherwise the yes press does nothing.
            final ApkDetailScanViewFragment fragment = (ApkDetailScanViewFragment)
                    getFragmentManager().findFragmentById(ScanViewIds.detailFragmentId);
            if ((fragment != null) && fragment.isInLayout()) {
                fragment.removeItemAndLog();
            }
        }
    }

    public static class AppInfoDialog extends OkDialogFragment {

        public AppInfoDialog() {
        }

        @SuppressLint("ValidFragment")
        public AppInfoDialog(final int title, final int message) {
            super(title, message);
        }

        @Override
        public void onOkPressed() {
            // Uses the same fragment lookup as RemoveItemDialog, and OK opens app settings only
            // when that fragment is found and in the layout.
            final ApkDetailScanViewFragment fragment = (ApkDetailScanViewFragment)
                    getFragmentManager().findFragmentById(ScanViewIds.detailFragmentId);
            if ((fragment != null) && fragment.isInLayout()) {
                fragment.openAppSettings();
            }
        }
    }
}
