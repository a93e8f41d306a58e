/*
 * Builds the About screen as one scrolling list. buildMenuItems assembles headers, an optional
 * test-build marker and subtitle entries in display order, and onCreateView hands that list to a
 * MenuAdapter shown in a RecyclerView. Link entries carry their intent only when some installed
 * activity can handle it; otherwise they show the "unavailable" text and have no action. The two
 * protected hooks return null here, so by default there is no what's-new entry and licenses open
 * the OSS licenses activity. Which mail and share entries appear depends on the running package
 * name.
 */
package app.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;

import java.util.ArrayList;

import android.DeviceInfo;
import app.menu.HeaderItem;
import app.menu.IconItem;
import app.menu.MenuAdapter;
import app.menu.MenuItem2;
import app.menu.SubtitleItem;
import app.shared.utils.AppUtils;
import decoration.AttestationItemDecoration;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringIds;

public class AboutFragment extends Fragment {

    /**
     * Returns entries grouped under the about, contact and legal headers in that order, and needs
     * an attached context for string and package lookups.
     */
    private ArrayList<MenuItem2> buildMenuItems() {

        final Context ctxt = getContext();

        final ArrayList<MenuItem2> menuItems = new ArrayList<>();

        // A detached fragment has no context, so an empty list is returned and the screen shows no
        // rows.
        if (ctxt == null) return menuItems;

        String packageName = ctxt.getPackageName();
        PackageManager pm = ctxt.getPackageManager();

        menuItems.add(new HeaderItem(getString(StringIds.aboutHeader)));

        // The marker row appears only when AppUtils reports the build as not release-signed.
        if (!AppUtils.isAppReleaseSigned(getActivity())) {
            menuItems.add(new IconItem(DrawableRes.testBuild, ColorRes.testBuild, "TEST BUILD - INTERNAL USE ONLY"));
        }

        menuItems.add(new SubtitleItem(getString(StringIds.deviceInfoTitle), DeviceInfo.getSummary(ctxt)));

        // Whats new
        final DialogFragment whatsNewDialog = getWhatsNewDialog();
        // The entry exists only when a subclass supplies a dialog; the click lambda captures that
        // one dialog instance.
        if (whatsNewDialog != null) {
            menuItems.add(new SubtitleItem(getString(StringIds.whatsNewTitle), null, v -> showWhatsNewDialog(whatsNewDialog, v)));
        }

        menuItems.add(new HeaderItem(getString(StringIds.contactHeader)));

        menuItems.add(new SubtitleItem(getString(StringIds.infoTextFormat, getString(StringIds.infoTextValue))));

        Intent mailIntent = null;

        // The contact address is chosen by exact package name match; for any other package
        // mailIntent stays null and the entry falls to the unavailable branch below.
        if ("com.dalvavio.mobilecontrol.client.android".equals(packageName)) {
            mailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringIds.mailUriMobileControl)));
        } else if ("com.dalvavio.smsec".equals(packageName)) {
            mailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringIds.mailUriSmsec)));
        } else if ("com.dalvavio.smenc".equals(packageName)) {
            mailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringIds.mailUriSmenc)));
        }

        // resolveActivity returns null when no app handles the intent, so the row is added without
        // an intent. The wiki, share, privacy, terms and website rows below follow the same
        // pattern.
        if (mailIntent != null && mailIntent.resolveActivity(pm) != null) {
            menuItems.add(new SubtitleItem(getString(StringIds.mailTitle), getString(StringIds.linkAvailable), mailIntent));
        } else {
            menuItems.add(new SubtitleItem(getString(StringIds.mailTitle), getString(StringIds.linkUnavailable)));
        }

        Intent wikiIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringIds.wikiUri)));

        if (wikiIntent.resolveActivity(pm) != null) {
            menuItems.add(new SubtitleItem(getString(StringIds.wikiTitle), getString(StringIds.linkAvailable), wikiIntent));
        } else {
            menuItems.add(new SubtitleItem(getString(StringIds.wikiTitle), getString(StringIds.linkUnavailable)));
        }

        // Licenses
        final Intent licIntent = getLicenseIntent();
        if (licIntent != null) {
            menuItems.add(new SubtitleItem(getString(StringIds.licensesTitle), null, licIntent));
        } else {
            // The OSS licenses activity title is set through a static setter, so it must be set
            // before that activity starts.
            OssLicensesMenuActivity.setActivityTitle(getString(StringIds.ossLicensesTitle));
            menuItems.add(new SubtitleItem(getString(StringIds.ossLicensesTitle), null, new Intent(getActivity(), OssLicensesMenuActivity.class)));
        }

        menuItems.add(new HeaderItem(getString(StringIds.legalHeader)));

        // Share app
        if ("com.dalvavio.smsec".equals(packageName)) {
            Intent shareIntent;
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.shareSubject));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(StringIds.shareTextSmsec) + "https://play.google.com/store/apps/details?id=" + packageName);

            if (shareIntent.resolveActivity(pm) != null) {
                menuItems.add(new SubtitleItem(getString(StringIds.shareTitle), getString(StringIds.linkAvailable), shareIntent));
            } else {
                menuItems.add(new SubtitleItem(getString(StringIds.shareTitle), getString(StringIds.linkUnavailable)));
            }
        } else if ("com.dalvavio.smenc".equals(packageName)) {
            Intent shareIntent;
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.shareSubject));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(StringIds.shareTextSmenc) + "https://play.google.com/store/apps/details?id=" + packageName);

            if (shareIntent.resolveActivity(pm) != null) {
                menuItems.add(new SubtitleItem(getString(StringIds.shareTitle), getString(StringIds.linkAvailable), shareIntent));
            } else {
                menuItems.add(new SubtitleItem(getString(StringIds.shareTitle), getString(StringIds.linkUnavailable)));
            }
        }

        Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringIds.privacyUri)));

        if (privacyIntent.resolveActivity(pm) != null) {
            menuItems.add(new SubtitleItem(getString(StringIds.privacyTitle), getString(StringIds.linkAvailable), privacyIntent));
        } else {
            menuItems.add(new SubtitleItem(getString(StringIds.privacyTitle), getString(StringIds.linkUnavailable)));
        }

        Intent termsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringIds.termsUri)));

        if (termsIntent.resolveActivity(pm) != null) {
            menuItems.add(new SubtitleItem(getString(StringIds.termsTitle), getString(StringIds.linkAvailable), termsIntent));
        } else {
            menuItems.add(new SubtitleItem(getString(StringIds.termsTitle), getString(StringIds.linkUnavailable)));
        }

        Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example"));

        if (websiteIntent.resolveActivity(pm) != null) {
            menuItems.add(new SubtitleItem(getString(StringIds.websiteTitle), getString(StringIds.linkAvailable), websiteIntent));
        } else {
            menuItems.add(new SubtitleItem(getString(StringIds.websiteTitle), getString(StringIds.linkUnavailable)));
        }

        return menuItems;
    }

    /**
     * getFragmentManager is null when the fragment is not attached, and isAdded stops repeated
     * taps from showing the same dialog instance twice.
     */
    private void showWhatsNewDialog(DialogFragment whatsNewDialog, View v) {
        if (getFragmentManager() != null && !whatsNewDialog.isAdded()) {
            whatsNewDialog.show(getFragmentManager(), "whats_new_dialog_tag");
        }
    }

    /**
     * Opens the licenses screen from any context without this fragment, setting the title first as
     * buildMenuItems does.
     */
    public static void openLicenses(Context ctxt) {
        OssLicensesMenuActivity.setActivityTitle(ctxt.getString(StringIds.ossLicensesTitle));
        ctxt.startActivity(new Intent(ctxt, OssLicensesMenuActivity.class));
    }

    /**
     * Subclass hook; a non-null intent replaces the OSS licenses entry.
     */
    protected Intent getLicenseIntent() {
        return null;
    }

    /**
     * Subclass hook; a non-null dialog adds the what's-new entry.
     */
    protected DialogFragment getWhatsNewDialog() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(LayoutIds.fragmentAbout, container, false);

        // The list is rebuilt on each view creation, so link availability is checked again each
        // time.
        ArrayList<MenuItem2> dataset = buildMenuItems();
        MenuAdapter recyclerAdapter = new MenuAdapter(dataset, getContext());
        RecyclerView recyclerView = root.findViewById(IdRes.recyclerView);
        // Lets RecyclerView skip remeasuring itself when adapter content changes.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(recyclerLayoutManager);
        // Decorations draw in the order added, so the attestation decoration, which is given the
        // adapter, draws before the divider.
        recyclerView.addItemDecoration(new AttestationItemDecoration(recyclerAdapter));
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext()));

        return root;
    }
}
