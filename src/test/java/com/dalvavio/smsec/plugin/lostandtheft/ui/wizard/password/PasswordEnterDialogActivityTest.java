package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources;
import com.dalvavio.smsec.plugin.lostandtheft.smshandler.CommandValidator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasswordEnterDialogActivityTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        DataStore.getInstance(context);
        SmSecPreferences.getInstance(context).putString(Preferences.SMS_PIN, "");
        SmSecPreferences.getInstance(context).putString(Preferences.PHONE_NUMBERS, "+4930111222");
        // the SMS manager outlives a test: a message sent by an earlier test does not count
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    private AlertDialog enter(Activity activity, String pin, String confirmation, boolean sendSettings) {
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(AppResources.IdRes.PinEditText)).setText(pin);
        ((EditText) dialog.findViewById(AppResources.IdRes.PinConfirmText)).setText(confirmation);
        ((CheckBox) dialog.findViewById(AppResources.IdRes.checkBoxSendSettings)).setChecked(sendSettings);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void theEnteredPasswordBecomesTheSmsPasswordAndIsSentToTheTrustedNumbers() {
        final PasswordEnterDialogActivity activity = Robolectric.buildActivity(PasswordEnterDialogActivity.class).setup().get();
        enter(activity, "Lock1234", "Lock1234", true);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(CommandValidator.isValidPassword(context, DataStore.getInstance(context), "Lock1234"));
        assertEquals("+4930111222", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().contains("Lock1234"));
        assertTrue(shadowOf(context).getBroadcastIntents().stream().anyMatch(i -> i.getBooleanExtra("passwordentered", false)));
    }

    @Test
    public void aPasswordThatIsNotConfirmedIsNotStored() {
        final PasswordEnterDialogActivity activity = Robolectric.buildActivity(PasswordEnterDialogActivity.class).setup().get();
        final AlertDialog dialog = enter(activity, "Lock1234", "Lock1235", true);

        assertFalse(activity.isFinishing());
        assertTrue(dialog.isShowing());
        assertFalse(CommandValidator.isValidPassword(context, DataStore.getInstance(context), "Lock1234"));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }
}
