package com.dalvavio.smsec.plugin.spamprotection.gui.quarantine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SpamCallLogStore;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterReason;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpamProtectionQuarantineActivityTest {

    private final Application context = ApplicationProvider.getApplicationContext();
    private SpamProtectionQuarantineActivity activity;

    @Before
    public void setUp() {
        DataStore.getInstance(context);
        final SpamCallLogStore store = SpamCallLogStore.getInstance(context);
        store.clearAll();
        store.addBlockedCall("+4930111111", 1000L, FilterReason.NUMBER_IN_BLOCKED_NUMBERS.getIntValue());
        store.addBlockedMessage("+4930222222", 2000L, FilterReason.NUMBER_IN_BLOCKED_NUMBERS.getIntValue(), "cheap pills", false);
        activity = Robolectric.buildActivity(SpamProtectionQuarantineActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        SpamCallLogStore.getInstance(context).clearAll();
    }

    private ListView list() {
        return ((SpamProtectionQuarantineListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.list_fragment)).getListView();
    }

    @Test
    public void showsTheBlockedEntriesAndDeletesOneFromItsDetailDialog() {
        final ListView list = list();
        assertEquals(2, list.getAdapter().getCount());
        // newest first: the message, with its text in the detail dialog
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("QuarantineFragmentDialog")).getDialog();
        assertEquals("cheap pills", ((TextView) dialog.findViewById(R.id.sp_message_text)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, SpamCallLogStore.getInstance(context).getBlockedMessages().getCount());
        assertEquals(1, SpamCallLogStore.getInstance(context).getBlockedCalls().getCount());
    }

    @Test
    public void clearAllEmptiesTheQuarantineAfterConfirmation() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuClear));
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1)).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SpamCallLogStore.getInstance(context).getEntryCount());
    }
}
