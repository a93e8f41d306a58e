/*
 * Hosts the detail fragment for one network and owns the header shown above it. It sets up the
 * toolbar, insets, title and logo. On first creation only, it passes the BSSID and remove-dialog
 * flag from the intent to a new fragment. The fragment then calls setHeaderColor and setStatusText
 * to reflect the network's state.
 */
package com.dalvavio.nge.networksec.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.tracking.DrawableIds;
import res.LayoutIds;
import app.tracking.StringIds;
import res.ViewIds;

import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;

import helper.ActivityHelper;

import androidx.core.content.ContextCompat;

public final class NetworkSecurityNetworkDetailActivity extends AppCompatActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Called before super.onCreate, so whatever it prepares is in place before the base
        // activity initializes.
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityNetworkDetail);
        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setBottomInsetListener(findViewById(ViewIds.rootView));
        ((TextView) findViewById(ViewIds.titleText)).setText(StringIds.detailTitle);
        ((ImageView) findViewById(ViewIds.logo)).setImageResource(DrawableIds.drawableIconId);

        // On re-creation, the fragment manager restores the existing fragment. Adding one again
        // would place a second fragment in the container.
        if (savedInstanceState == null)
        {
            // Without the BSSID extra no fragment is added, and only the header is shown.
            if (getIntent() != null && getIntent().hasExtra("NETWORK_ITEM_BSSID"))
            {
                NetworkSecurityNetworkDetailFragment detailFragment = NetworkSecurityNetworkDetailFragment.newInstance(getIntent().getStringExtra("NETWORK_ITEM_BSSID"),getIntent().getBooleanExtra("SHOULD_SHOW_REMOVE_NETWORK_DIALOG",false));
                getSupportFragmentManager().beginTransaction()
                        .replace(ViewIds.fragmentContainer, detailFragment, "NetworkSecurityNetworkDetailFragment")
                        .commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int i = item.getItemId();

        // Only the home/up item is handled, and it closes the activity. All other items go to the
        // default handling.
        if (i != android.R.id.home)
        {
            return super.onOptionsItemSelected(item);
        }

        finish();

        return true;
    }

    /**
     * Expects a color resource id, not a color value, and resolves it through ContextCompat.
     */
    public void setHeaderColor(int intColor) {
        findViewById(ViewIds.header).setBackgroundColor(ContextCompat.getColor(getApplicationContext() ,intColor));
    }
    /**
     * Expects a string resource id. Once made visible, the status text stays visible for the rest
     * of the activity's life.
     */
    public void setStatusText(int stringId) {
        TextView statusText =  findViewById(ViewIds.headerStatusText);
        findViewById(ViewIds.headerStatusText).setVisibility(View.VISIBLE);
        statusText.setText(stringId);
    }


}
