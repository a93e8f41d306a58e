package com.dalvavio.smsec.plugin.jalberex.gui;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.protect.AuthorizationCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The monitor note: installing lets the store through app protection and opens the monitor's store page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorInstallationDialogTest {

    @Test
    public void installOpensTheStorePageWithTheStoreLetThrough() {
        StartApp.FragmentHost host = Robolectric.buildActivity(StartApp.FragmentHost.class).setup().get();
        MonitorInstallationDialog.newInstance().showDialog(host.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(AuthorizationCache.getInstance().isAuthorized("com.android.vending", 60000));
        Intent store = Shadows.shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals("market://details?id=com.dalvavio.appprotectionmonitor", store.getDataString());
    }
}
