package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.util.Map;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.appprotectengine.interfaces.AppCategorization;
import com.dalvavio.appprotectengine.interfaces.ProtectedApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.protect.AuthorizationCache;
import app.protection.StringIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BlockActivityTest {

    private static final String FLAGGED_APP = "com.example.flagged";

    @After
    public void tearDown() {
        AuthorizationCache.getInstance().clearAll();
    }

    /** Starts the block screen for a low-reputation app and clicks the button labelled with the given string. */
    private BlockActivity clickButton(int label) {
        return clickButton(ProtectedApp.createLowReputationEntry(FLAGGED_APP, AppCategorization.LOW_REPUTATION), label);
    }

    private BlockActivity clickButton(ProtectedApp app, int label) {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(context, BlockActivity.class)
                .putExtra("protectedapp", app)
                .putExtra("activity2authorize", app.getPackageName() + ".MainActivity");
        BlockActivity activity = Robolectric.buildActivity(BlockActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null && context.getString(label).contentEquals(button.getText())) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return activity;
            }
        }
        throw new AssertionError("no button " + context.getString(label));
    }

    @Test
    public void blockGoesToTheHomeScreen() {
        BlockActivity activity = clickButton(StringIds.button_block);
        Intent next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allowLetsTheAppOpen() {
        BlockActivity activity = clickButton(StringIds.button_allow);
        assertTrue(AuthorizationCache.getInstance().isPermanent(FLAGGED_APP));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allowOnALockedAppWaitsForThePassword() {
        ProtectedApp lockedApp = ProtectedApp.createJalbeRexEntry("com.example.locked");
        lockedApp.setCategorization(AppCategorization.LOW_REPUTATION);
        clickButton(lockedApp, StringIds.button_allow);
        assertFalse(AuthorizationCache.getInstance().isPermanent("com.example.locked"));
    }

    @Test
    public void aClosedBlockScreenLeavesNoFinishReceiverBehind() {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(context, BlockActivity.class)
                .putExtra("protectedapp", ProtectedApp.createLowReputationEntry(FLAGGED_APP, AppCategorization.LOW_REPUTATION))
                .putExtra("activity2authorize", FLAGGED_APP + ".MainActivity");
        ActivityController<BlockActivity> controller = Robolectric.buildActivity(BlockActivity.class, intent).setup();
        Object finishReceiver = ReflectionHelpers.getField(controller.get(), "finishReceiver");
        controller.pause().stop().destroy();
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(context), "mReceivers");
        assertFalse(receivers.containsKey(finishReceiver));
    }

    @Test
    public void detailsOpensTheAppDetailScreen() {
        BlockActivity activity = clickButton(StringIds.button_details);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalvavio.smsec.plugin.scanner.ApkDetailScanActivity", next.getComponent().getClassName());
        assertEquals(FLAGGED_APP, next.getStringExtra("appdetailpkgName"));
    }
}
