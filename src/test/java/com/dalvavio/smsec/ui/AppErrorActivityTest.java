package com.dalvavio.smsec.ui;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** App error: a failed database test offers to uninstall; the choice opens the system uninstall and closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppErrorActivityTest {

    @Test
    public void uninstallOpensTheSystemUninstallAndCloses() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(app, AppErrorActivity.class)
                .putExtra(DataStore.Notification.getKey(), DataStore.Notification.DB_TEST_FAILED.getId());
        AppErrorActivity activity = Robolectric.buildActivity(AppErrorActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(com.dalvavio.smsec.R.string.btnResetData),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent uninstall = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + app.getPackageName(), uninstall.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStoreChoiceClosesWithoutAStore() {
        Application app = ApplicationProvider.getApplicationContext();
        Shadows.shadowOf(app).checkActivities(true);
        AppErrorActivity activity = Robolectric.buildActivity(AppErrorActivity.class,
                new Intent(app, AppErrorActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChoiceAfterRotationClosesTheShownScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(app, AppErrorActivity.class)
                .putExtra(DataStore.Notification.getKey(), DataStore.Notification.DB_TEST_FAILED.getId());
        ActivityController<AppErrorActivity> controller = Robolectric.buildActivity(AppErrorActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        controller.recreate();
        ShadowLooper.idleMainLooper();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(controller.get().isFinishing());
    }
}
