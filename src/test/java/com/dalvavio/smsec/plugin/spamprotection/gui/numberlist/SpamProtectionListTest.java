package com.dalvavio.smsec.plugin.spamprotection.gui.numberlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.ListFragment;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.SpamCallLogStore;
import com.dalvavio.smsec.plugin.lostandtheft.smshandler.SmsPdu;
import com.dalvavio.smsec.plugin.spamprotection.gui.SpamProtectionSettingsActivity;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.ISpamData;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.PhoneNumber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpamProtectionListTest {

    private static final String NUMBER = "+4930555111";

    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        DataStore.getInstance(context);
        SpamCallLogStore.getInstance(context).clearAll();
        for (ISpamData.SpamType type : ISpamData.SpamType.values()) {
            new NumberListManager(context, type).removeAll(context);
        }
    }

    private SpamProtectionListActivity openList(ISpamData.SpamType type) {
        final Intent intent = new Intent(context, SpamProtectionListActivity.class).putExtra("stek", type);
        return Robolectric.buildActivity(SpamProtectionListActivity.class, intent).setup().get();
    }

    private int blockedMessagesAfterSmsFrom(String number) {
        context.sendOrderedBroadcast(SmsPdu.smsReceived(number, "win a prize"), null);
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor c = SpamCallLogStore.getInstance(context).getBlockedMessages()) {
            return c.getCount();
        }
    }

    @Test
    public void aNumberAddedToTheBlockListIsBlockedAndDeletingItUnblocksIt() {
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        prefs.putBoolean(Preferences.PREF_SMS_MMS_FILTERING_SETTING, true);
        prefs.putBoolean(Preferences.PREF_BLOCK_NUMBERS_CALL, true);

        final SpamProtectionListActivity activity = openList(ISpamData.SpamType.BLOCK);
        activity.onISpamDataSelected(new PhoneNumber(NUMBER));
        assertEquals(1, NumberListManager.getEntryCount(context, ISpamData.SpamType.BLOCK));
        assertEquals(0, NumberListManager.getEntryCount(context, ISpamData.SpamType.ALLOW));
        assertEquals(1, blockedMessagesAfterSmsFrom(NUMBER));

        ((SpamProtectionListFragment) activity.getSupportFragmentManager().findFragmentByTag("lft")).pressedDialogOK(103);
        assertEquals(0, NumberListManager.getEntryCount(context, ISpamData.SpamType.BLOCK));
        assertEquals(1, blockedMessagesAfterSmsFrom(NUMBER));
    }

    @Test
    public void aNumberEnteredWithATrailingStarBlocksTheNumbersBeginningWithIt() {
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        prefs.putBoolean(Preferences.PREF_SMS_MMS_FILTERING_SETTING, true);
        prefs.putBoolean(Preferences.PREF_BLOCK_NUMBERS_CALL, true);

        shadowOf(openList(ISpamData.SpamType.BLOCK)).clickMenuItem(R.id.menu_add_spam_number_add);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone_number_edittext)).setText("0900*");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, NumberListManager.getEntryCount(context, ISpamData.SpamType.BLOCK));
        assertEquals(1, blockedMessagesAfterSmsFrom("09001234567"));
        assertEquals(1, blockedMessagesAfterSmsFrom("0301234"));
    }

    @Test
    public void theSettingsScreenStoresItsSwitchesWhenLeft() {
        SmSecPreferences.getInstance(context).putBoolean(Preferences.PREF_SMS_MMS_FILTERING_SETTING, false);
        final ActivityController<SpamProtectionSettingsActivity> controller =
                Robolectric.buildActivity(SpamProtectionSettingsActivity.class).setup();
        final ListFragment fragment = (ListFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.sp_settings_fragment);
        final ListView list = fragment.getListView();
        final CheckedTextView smsRow = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertFalse(smsRow.isChecked());

        assertTrue(list.performItemClick(smsRow, 0, 0));
        controller.pause();
        assertTrue(SmSecPreferences.getInstance(context).getBoolean(Preferences.PREF_SMS_MMS_FILTERING_SETTING, false));
    }
}
