package com.dalvavio.nge.networksec.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import helper.ActivityHelper;

/**
 * Wi-Fi security screen: hosts the network list and shows the network the device is connected to
 * as its subtitle.
 */
public class NetworkSecurityActivity extends AppCompatActivity implements NetworkSecurityListFragment.FragmentListener {

    public static boolean isWifiSecurityEnabled(Context context) {
        return SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_ENABLED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_network_security_activity);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ns_fragment_container, new NetworkSecurityListFragment())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * A network picked in the list opens its detail screen.
     */
    @Override
    public void onNetworkSelected(String bssid) {
        startActivity(new Intent(this, NetworkSecurityNetworkDetailActivity.class).putExtra("NETWORK_ITEM_BSSID", bssid));
    }

    /**
     * Called by the list once it knows which stored network is the connected one; null when none.
     */
    public void setCurrentNetwork(NetworkEntity entity) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(entity != null ? entity.getSsid() : null);
        }
    }
}
