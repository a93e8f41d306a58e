package com.dalvavio.smsec.ui.log;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The log screen lists the stored log and, once clearing is confirmed with Yes (not No or Back), keeps only the entry that tells of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DroidLogActivityTest {

    @Before
    @After
    public void reset() {
        StoreReset.reset();
    }

    @Test
    public void showsTheLogAndClearsItOnConfirm() {
        Context context = ApplicationProvider.getApplicationContext();
        SMSecLog.init(context);
        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_APPLICATION, "Scan finished");
        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_APPLICATION, "Update finished");

        DroidLogActivity activity = Robolectric.buildActivity(DroidLogActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.logListView);
        assertEquals(2, list.getAdapter().getItemCount());

        // No and Back keep the log; Yes clears it
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, 0, DialogInterface.BUTTON_POSITIVE}) {
            shadowOf(activity).clickMenuItem(R.id.menuClearLog);
            ShadowLooper.idleMainLooper();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (button == 0) {
                dialog.onBackPressed();
            } else {
                dialog.getButton(button).performClick();
            }
            ShadowLooper.idleMainLooper();
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? 1 : 2, list.getAdapter().getItemCount());
        }
        assertEquals(1, list.getAdapter().getItemCount());
        try (Cursor cursor = DataStore.getInstance(context).queryAll()) {
            cursor.moveToFirst();
            assertEquals(context.getString(R.string.log_ui_user_cleared_log_entry),
                    cursor.getString(DataStore.TableColumn.DESCRIPTION.getColumnIndex(cursor)));
        }
    }

    @Test
    public void showsAnEntryWrittenWhileInTheBackground() {
        SMSecLog.init(ApplicationProvider.getApplicationContext());
        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_APPLICATION, "Scan finished");
        ActivityController<DroidLogActivity> controller = Robolectric.buildActivity(DroidLogActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.logListView);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

        controller.pause();
        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_APPLICATION, "Update finished");
        controller.resume();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals(2, list.getChildCount());
    }
}
