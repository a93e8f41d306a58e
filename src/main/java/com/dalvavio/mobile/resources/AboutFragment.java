/*
 * Builds the About screen as one recycler list. onCreateView inflates a generic list layout, asks
 * buildItems for the rows and gives them to an ItemListAdapter, which also serves as the
 * sticky-header source for the nested layout manager. buildItems adds header and detail rows in a
 * fixed order under three headers. It picks the privacy and promotion rows by the running package
 * name. Optional rows are added only when the non-release check, the dialog hook or the
 * third-party hook allow it. Subclasses supply getThirdPartyIntent and
 * getFragmentManagerForDialogs.
 */
package com.dalvavio.mobile.resources;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.kit.info.version.AppVersion;
import app.kit.widgets.list.AlertItem;
import app.kit.widgets.list.DetailItem;
import app.kit.widgets.list.HeaderItem;
import app.kit.widgets.list.ItemListAdapter;
import app.kit.widgets.list.ListItem;

import com.brandongogetap.stickyheaders.StickyLayoutManager;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;
import com.dalvavio.smsec.common.res.Colors;
import com.dalvavio.smsec.common.res.Drawables;
import com.dalvavio.smsec.common.res.Layouts;
import com.dalvavio.smsec.common.res.Strings;
import com.dalvavio.smsec.common.res.ViewIds;
import com.dalvavio.smsec.common.util.BuildInfo;
import com.dalvavio.smsec.core.resources.ui.RecyclerDividerDecoration;

import java.util.ArrayList;

/**
 * The fragment keeps no fields, and each onCreateView call builds a fresh item list and adapter.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's container adds the returned view itself;
        // attaching here too would give the view to a parent twice.
        View rootView = inflater.inflate(Layouts.generic_recycler_list_frame_layout,
                container, false);

        // Rows are built before the adapter exists; with no context available the list is empty
        // and the screen shows no rows.
        ArrayList<ListItem> items = buildItems();

        ItemListAdapter recyclerAdapter = new ItemListAdapter(items, D());

        // The layout must hold a RecyclerView with this id: a view of another type fails the cast,
        // and a missing id gives null and a NullPointerException on the next line.
        RecyclerView itemList = (RecyclerView) rootView.findViewById(ViewIds.recycler_list);
        // The list is filled once here and not changed later in this class, so the RecyclerView's
        // own size need not follow adapter changes.
        itemList.setHasFixedSize(true);

        // The same adapter goes to the list and to the layout manager, so ItemListAdapter must
        // implement StickyHeaderHandler; the rows it reports as headers are the ones kept stuck at
        // the top.
        StickyLayoutManager layoutManager = new TopSnappedStickyLayoutManager(D(), recyclerAdapter);
        layoutManager.d(true);
        layoutManager.k(2);

        // The layout manager is set before the adapter, and the divider decoration is built from
        // the list's own context.
        itemList.setLayoutManager(layoutManager);
        itemList.setAdapter(recyclerAdapter);
        itemList.a(new RecyclerDividerDecoration(itemList.getContext()));

        return rootView;
    }

    /**
     * Returns the rows in display order, since the adapter shows them as listed, so moving an add
     * call moves the row on screen. A null context returns an empty list instead of failing on the
     * resource lookups below.
     */
    private ArrayList<ListItem> buildItems() {

        Context context = D();
        ArrayList<ListItem> arrayForAdapter = new ArrayList<>();

        if (context == null) {
            return arrayForAdapter;
        }

        // The package name decides which privacy and promotion rows appear; a package outside the
        // listed names gets neither row.
        String packageName = context.getPackageName();

        arrayForAdapter.add(new HeaderItem(getString(Strings.general)));

        // The alert row is added only when BuildInfo says this is not a release build, and it sits
        // right under the first header.
        if (!BuildInfo.isReleaseBuild(w())) {
            arrayForAdapter.add(new AlertItem(Drawables.ic_error_grey_32dp, Colors.intercept_x_item_alert, "TEST BUILD - INTERNAL USE ONLY"));
        }

        arrayForAdapter.add(new DetailItem(getString(Strings.version), AppVersion.getVersionName(context)));

        // A null from this hook drops the what's-new row; the listener captures this final
        // reference, so a click uses the value fetched while building the list.
        final androidx.fragment.app.b_2 whatsNewDialog = getFragmentManagerForDialogs();
        if (whatsNewDialog != null) {
            arrayForAdapter.add(new DetailItem(
                    getString(Strings.whats_new_about_button),
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When this check fails, tapping the row does nothing.
                            if (I() != null) {
                                whatsNewDialog.a(I(), "whats_new_dialog_tag");
                            }
                        }
                    }
            ));
        }

        arrayForAdapter.add(new HeaderItem(getString(Strings.about_legal)));

        arrayForAdapter.add(new DetailItem(getString(Strings.copyright_text, getString(Strings.build_value_current_year))));

        // Each of four package names maps to its own privacy link resource; the four rows share
        // title and action label and differ only in the URL.
        if ( "com.dalvavio.mobilecontrol.client.android".equals(packageName)) {
            arrayForAdapter.add(new DetailItem(
                    getString(Strings.about_product_privacy_information),
                    getString(Strings.open_in_browser),
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(Strings.about_product_privacy_information_smc)))));
        } else if ("com.dalvavio.smsec".equals(packageName)) {
            arrayForAdapter.add(new DetailItem(
                    getString(Strings.about_product_privacy_information),
                    getString(Strings.open_in_browser),
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(Strings.about_product_privacy_information_smsec)))));
        } else if ("com.dalvavio.smenc".equals(packageName)) {
            arrayForAdapter.add(new DetailItem(
                    getString(Strings.about_product_privacy_information),
                    getString(Strings.open_in_browser),
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(Strings.about_product_privacy_information_smenc)))));
        } else if ("com.dalvavio.smnfc".equals(packageName)) {
            arrayForAdapter.add(new DetailItem(
                    getString(Strings.about_product_privacy_information),
                    getString(Strings.open_in_browser),
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(Strings.about_product_privacy_information_smnfc)))));
        }

        arrayForAdapter.add(new DetailItem(
                getString(Strings.about_eula),
                getString(Strings.open_in_browser),
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(Strings.about_eula_link)))));

        // Null means the subclass offers no third-party page and the row is skipped; this row has
        // no second line of text.
        Intent thirdPartyActivityIntent = getThirdPartyIntent();
        if (thirdPartyActivityIntent != null) {
            arrayForAdapter.add(new DetailItem(
                    getString(Strings.thirdparty_activity_header),
                    null,
                    thirdPartyActivityIntent));
        }

        arrayForAdapter.add(new HeaderItem(getString(Strings.menuFeedback)));

        // Two of the packages get a share row: plain text with the app name as subject, and the
        // promotion text followed by the store listing address whose id is packageName.
        if ("com.dalvavio.smsec".equals(packageName)) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(Strings.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(Strings.about_promote_this_app_text_smsec)
                            + "https://play.google.com/store/apps/details?id=" + packageName);
            arrayForAdapter.add(new DetailItem(
                    getString(Strings.about_promote_this_app),
                    getString(Strings.open_in_browser),
                    sendIntent));
        } else if ("com.dalvavio.smenc".equals(packageName)) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(Strings.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(Strings.about_promote_this_app_text_smenc)
                            + "https://play.google.com/store/apps/details?id=" + packageName);
            arrayForAdapter.add(new DetailItem(
                    getString(Strings.about_promote_this_app),
                    getString(Strings.open_in_browser),
                    sendIntent));
        }

        // The last three rows are added for every package; the home page link is a literal in
        // code, while the other two come from resources.
        arrayForAdapter.add(new DetailItem(
            getString(Strings.about_write_feedback),
            getString(Strings.open_in_browser),
            new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(Strings.linkToFeedbackInfo)))));

        arrayForAdapter.add(new DetailItem(
                getString(Strings.about_dalvavio_community),
                getString(Strings.open_in_browser),
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(Strings.about_dalvavio_community_link)))));

        arrayForAdapter.add(new DetailItem(
                getString(Strings.visit_dalvavio_home_page),
                getString(Strings.open_in_browser),
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.vendor.example"))));

        return arrayForAdapter;
    }

    // Must be overridden by subclasses.
    protected Intent getThirdPartyIntent() { throw null; }
    protected androidx.fragment.app.b_2 getFragmentManagerForDialogs() { throw null; }

    /**
     * Scrolls so that the requested position is placed at the very top.
     */
    public static final class TopSnappedStickyLayoutManager extends StickyLayoutManager {

        /**
         * Package-private: code outside this package cannot create one, even though the class is
         * public.
         */
        TopSnappedStickyLayoutManager(Context context, StickyHeaderHandler adapter) {
            super(context, adapter);
        }

        @Override
        public void h(int position) {
            super.f(position, 0);
        }
    }

}
