package com.dalvavio.smsec.plugin.jalberex.gui;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;

import app.protection.JalbeRexManager;
import app.protection.ZaldeTraConfig;
import com.dalvavio.smsec.plugin.jalberex.ConfigContainer;
import app.protection.LayoutIds;
import app.protection.ViewIds;
import app.ui3.FinishBroadcasts;
import helper.ActivityHelper;

/**
 * Host of the app protection settings: the basic settings and, while protection is on, the list of
 * the locked apps. The extra "homeAsUp" (default true) shows the up arrow.
 */
public class JalbeRexSettingsActivity extends AppCompatActivity {

    private BroadcastReceiver finishReceiver = null;
    private ConfigContainer config;

    /**
     * True while the class of Robotium's test driver is loaded, as it is in the UI tests.
     */
    public static boolean isRunningRobotium() {
        try {
            Class.forName("com.robotium.solo.Solo");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The stored app protection configuration, read when the screen is created.
     */
    public ConfigContainer getConfig() {
        return config;
    }

    /**
     * Shows the list of the locked apps while protection is on.
     */
    public void setProtectionEnabled(boolean enabled) {
        findViewById(ViewIds.advancedContainer).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the screen closes with the monitor installation dialog: app protection is not on.
     */
    public boolean shouldFinish() {
        return !JalbeRexManager.isActive();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        config = ZaldeTraConfig.buildConfig(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.jalbeRexSettingsActivity);
        ActivityUiKt.setupToolbarForPackage(this, getIntent().getBooleanExtra("homeAsUp", true));
        ActivityUiKt.setBottomInsetListener(findViewById(ViewIds.rootLayout));

        setProtectionEnabled(JalbeRexManager.isActive());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.settingsContainer, new JalbeRexSettingsFragment())
                    .add(ViewIds.advancedContainer, new JalbeRexAdvancedSettingsListFragment())
                    .commit();
        }
        finishReceiver = FinishBroadcasts.registerActivityFinish(this);
    }

    /**
     * The search action of the list of the locked apps, which the list sets up.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ap_settings_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
