/*
 * Shows a network security summary screen and rebuilds it on every resume: a header whose color
 * band and subtitle reflect the alert summary, and three feature tiles for web filtering, link
 * checking and Wi-Fi security. onResume calls updateHeader first, which stores the AlertManager
 * summary in status, and updateFeatureTiles then reads that field, so the two must run in that
 * order. A tile turns red with an attention marker when the summary flags its feature, and
 * otherwise shows the enabled or disabled state from that feature's own settings. Tapping a tile
 * opens that feature's settings screen through a shared click listener that dispatches on the
 * tile's view id.
 */
package com.dalvavio.smsec.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.alertmanager.EAlertCategory;
import com.dalvavio.smsec.alertmanager.EAlertFeatureAffiliation;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;
import com.dalvavio.smsec.plugin.webfiltering.ui.WebfilterSettingsActivity;
import com.dalvavio.smsec.ui.linkchecker.LinkCheckerConfigurationActivity;

import app.alerts.AlertEntry;
import alerts.AlertManager;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import linkchecker.LinkCheckerSettings;
import helper.ActivityHelper;
import androidx.core.content.ContextCompat;

public class NetworkSecurityActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Set by updateHeader and read by updateFeatureTiles, which would fail on a null summary if it
     * ran first.
     */
    private AlertManager.AlertSummary status;

    /**
     * True only when all three features are off, so one enabled feature makes it false; the header
     * uses it to choose grey when there are no network alerts.
     */
    public static boolean isProtectionDisabled(Context context) {
        boolean webFilteringEnabled = WebFilterHelper2.isWebFilteringEnabled(context, true);
        boolean linkCheckerEnabled = LinkCheckerSettings.isEnabled(context);
        boolean wifiSecurityEnabled = com.dalvavio.nge.networksec.ui.NetworkSecurityActivity.isWifiSecurityEnabled(context);

        return (!webFilteringEnabled && !linkCheckerEnabled && !wifiSecurityEnabled);
    }

    /**
     * Merges the entries of one category from the three network-related affiliations into one
     * list, in the order Wi-Fi, web filtering, link checker; the list is empty when none of them
     * has entries.
     */
    private List<AlertEntry> collectAlerts(EAlertCategory level) {
        return Stream.of(
                AlertManager.getInstance().getAlertsByCategory(this, EAlertFeatureAffiliation.AFFILIATION_WIFI_SECURITY, level),
                AlertManager.getInstance().getAlertsByCategory(this, EAlertFeatureAffiliation.AFFILIATION_WEB_FILTERING, level),
                AlertManager.getInstance().getAlertsByCategory(this, EAlertFeatureAffiliation.AFFILIATION_LINK_CHECKER, level)
            ).flatMap(Collection::stream)
            .collect(Collectors.toList());
    }

    private void updateHeader() {
        ((TextView) findViewById(R.id.title)).setText(R.string.network_security_group);

        TextView subtitle = findViewById(R.id.subtitle);
        subtitle.setVisibility(View.VISIBLE);

        ((ImageView) findViewById(R.id.app_icon)).setImageResource(R.drawable.db_group_network_security);

        View view = findViewById(R.id.color_coding);

        // Kept in the field so updateFeatureTiles can use the same summary for the per-feature
        // flags.
        status = AlertManager.getInstance().getSummary(this);

        // Alerts are checked before the disabled state, so a feature that is switched off but
        // still has a network alert shows the red subtitle rather than grey.
        if (status.isNetwork()) {
            List<AlertEntry> information = collectAlerts(EAlertCategory.ALERT);
            List<AlertEntry> warning = collectAlerts(EAlertCategory.WARNING);

            // ALERT entries give red and otherwise WARNING entries give amber; when both lists are
            // empty no color is set here, although the red subtitle text is still applied.
            if (!information.isEmpty()) {
                view.setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_red));
            } else if (!warning.isEmpty()) {
                view.setBackgroundColor(ContextCompat.getColor(this, R.color.intercept_x_item_amber));
            }

            subtitle.setText(R.string.network_security_red);
        } else if (isProtectionDisabled(getApplicationContext())) {
            // Reached only when there is no network alert and every feature is off.
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_grey));
            subtitle.setText(R.string.network_security_grey);
        } else {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_green));
            subtitle.setText(R.string.network_security_green);
        }
    }

    private void updateFeatureTiles() {
        View webFiltering = findViewById(R.id.network_security_web_filtering);
        // Each tile gets its own listener instance, but all of them dispatch on the id of the
        // clicked tile.
        webFiltering.setOnClickListener(new FeatureClickListener());

        View linkChecker = findViewById(R.id.network_security_link_checker);
        linkChecker.setOnClickListener(new FeatureClickListener());

        View wifiSecurity = findViewById(R.id.network_security_wifi_security);
        wifiSecurity.setOnClickListener(new FeatureClickListener());

        TextView webFilteringStatus = webFiltering.findViewById(R.id.netsec_group_subtitle);
        if (status.isWebFiltering()) {
            setTileColor(webFiltering, R.color.db_status_red);
            webFilteringStatus.setVisibility(View.GONE);
            webFiltering.findViewById(R.id.db_group_attention).setVisibility(View.VISIBLE);
        } else {
            webFilteringStatus.setVisibility(View.VISIBLE);
            webFiltering.findViewById(R.id.db_group_attention).setVisibility(View.GONE);
            // The tile reads as enabled only when the setting is on and the filter is also active;
            // if either is false it is grey and reads as disabled.
            if (WebFilterHelper2.isWebFilteringEnabled(getApplicationContext(), true)
                    && WebFilterHelper2.isFilterActive(getApplicationContext())) {
                setTileColor(webFiltering, R.color.intercept_x_item_info);
                webFilteringStatus.setText(getString(R.string.tile_feature_enabled));
            } else {
                setTileColor(webFiltering, R.color.db_status_grey);
                webFilteringStatus.setText(getString(R.string.tile_feature_disabled));
            }
        }

        TextView linkCheckerStatus = linkChecker.findViewById(R.id.netsec_group_subtitle);
        if (status.isLinkChecker()) {
            setTileColor(linkChecker, R.color.db_status_red);
            linkCheckerStatus.setVisibility(View.GONE);
            linkChecker.findViewById(R.id.db_group_attention).setVisibility(View.VISIBLE);
        } else {
            linkCheckerStatus.setVisibility(View.VISIBLE);
            linkChecker.findViewById(R.id.db_group_attention).setVisibility(View.GONE);
            if (LinkCheckerSettings.isEnabled(getApplicationContext())) {
                setTileColor(linkChecker, R.color.intercept_x_item_info);
                linkCheckerStatus.setText(getString(R.string.tile_feature_enabled));
            } else {
                setTileColor(linkChecker, R.color.db_status_grey);
                linkCheckerStatus.setText(getString(R.string.tile_feature_disabled));
            }
        }

        TextView wifiSecurityStatus = wifiSecurity.findViewById(R.id.netsec_group_subtitle);
        if (status.isWifiSecurity()) {
            setTileColor(wifiSecurity, R.color.db_status_red);
            wifiSecurityStatus.setVisibility(View.GONE);
            wifiSecurity.findViewById(R.id.db_group_attention).setVisibility(View.VISIBLE);
        } else {
            wifiSecurityStatus.setVisibility(View.VISIBLE);
            wifiSecurity.findViewById(R.id.db_group_attention).setVisibility(View.GONE);
            // Unlike the other two tiles, an enabled Wi-Fi tile uses green and the "no issues"
            // text instead of the info color.
            if(com.dalvavio.nge.networksec.ui.NetworkSecurityActivity.isWifiSecurityEnabled(getApplicationContext())) {
                setTileColor(wifiSecurity, R.color.db_status_green);
                wifiSecurityStatus.setText(getString(R.string.tile_feature_enabled_no_issues));
            } else {
                setTileColor(wifiSecurity, R.color.db_status_grey);
                wifiSecurityStatus.setText(getString(R.string.tile_feature_disabled));
            }
        }
    }

    /**
     * Takes a color resource id, resolved through ContextCompat, and paints only the tile's icon
     * view, not the whole tile.
     */
    private void setTileColor(View root, int color) {
        View iconView = root.findViewById(R.id.netsec_group_icon);
        iconView.setBackgroundColor(ContextCompat.getColor(this, color));
    }

    /**
     * Static, so it holds no reference to the activity and starts screens from the clicked view's
     * context; a click on any view id other than the three tiles does nothing.
     */
    private static class FeatureClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.network_security_web_filtering) {
                v.getContext().startActivity(
                    new Intent(v.getContext(), WebfilterSettingsActivity.class)
                        .setAction(Intent.ACTION_MAIN)
                );
            } else if (v.getId() == R.id.network_security_link_checker) {
                v.getContext().startActivity(
                    new Intent(v.getContext(), LinkCheckerConfigurationActivity.class)
                        .setAction(Intent.ACTION_MAIN)
                );
            } else if (v.getId() == R.id.network_security_wifi_security) {
                v.getContext().startActivity(
                    new Intent(v.getContext(), com.dalvavio.nge.networksec.ui.NetworkSecurityActivity.class)
                        .setAction(Intent.ACTION_MAIN)
                );
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_network_security);

        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(R.id.network_security_layout));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Must come before updateFeatureTiles because it fills status, which the tiles read.
        updateHeader();
        updateFeatureTiles();
    }

}
