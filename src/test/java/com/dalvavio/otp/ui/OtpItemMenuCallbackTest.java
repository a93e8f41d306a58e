package com.dalvavio.otp.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import account.OtpAccount;
import account.UiIds;
import com.dalvavio.smsec.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OtpItemMenuCallbackTest {

    private static final String URI = "otpauth://totp/Acme:me@example.com?secret=JBSWY3DPEHPK3PXP&issuer=Acme";
    private static final String HOTP_URI = "otpauth://hotp/Bank:me?secret=JBSWY3DPEHPK3PXP&issuer=Bank&counter=0";

    @Before
    @After
    public void removeAccounts() {
        AddOtpManuallyActivityTest.removeAllAccounts();
    }

    /** Opens the list with the given account saved, long-presses its row and picks the action. */
    private static OtpMainActivity selectAndPick(String uri, int action) {
        new OtpAccount.Builder(uri).build().save(ApplicationProvider.getApplicationContext());
        OtpMainActivity activity = Robolectric.buildActivity(OtpMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.otp_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performLongClick();
        ActionMenuView menu = actionMenu(activity.getWindow().getDecorView());
        assertTrue(menu.getMenu().performIdentifierAction(action, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ActionMenuView actionMenu(View view) {
        if (view instanceof ActionMenuView && ((ActionMenuView) view).getMenu().findItem(R.id.otp_action_share) != null) {
            return (ActionMenuView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ActionMenuView found = actionMenu(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void editedNameIsListedAndReplacesTheOldEntry() {
        Context context = ApplicationProvider.getApplicationContext();
        OtpMainActivity activity = selectAndPick(URI, R.id.otp_action_edit);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditOtpManuallyActivity.class.getName(), started.getComponent().getClassName());

        EditOtpManuallyActivity form = Robolectric.buildActivity(EditOtpManuallyActivity.class, started).setup().get();
        form.executor = Runnable::run;
        TextView name = form.findViewById(UiIds.name);
        assertEquals("me@example.com", name.getText().toString());
        name.setText("you@example.com");
        shadowOf(form).clickMenuItem(UiIds.action_save);
        assertEquals(context.getString(R.string.toast_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        assertArrayEquals(new String[]{"Acme:you@example.com"}, OtpAccount.getAccountNames(context));
        OtpMainActivity list = Robolectric.buildActivity(OtpMainActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.otp_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("you@example.com", ((TextView) rows.getChildAt(0).findViewById(R.id.nameView)).getText().toString());
        // the secret came over: the renamed account gives the codes of the old one
        assertEquals(new OtpAccount.Builder(URI).setName("you@example.com").build().toUri(),
                OtpAccount.load(context, "Acme:you@example.com").toUri());
    }

    @Test
    public void confirmedDeleteRemovesTheAccount() {
        Context context = ApplicationProvider.getApplicationContext();
        OtpMainActivity activity = selectAndPick(URI, R.id.otp_action_delete);
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(OtpAccount.load(context, "Acme:me@example.com"));
        assertEquals(0, OtpAccount.getAccountNames(context).length);
        assertEquals(context.getString(R.string.otp_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.otp_list)).getAdapter().getItemCount());
    }

    @Test
    public void shareSendsTheAccountsCode() {
        Context context = ApplicationProvider.getApplicationContext();
        while (true) {
            removeAccounts();
            long step = System.currentTimeMillis() / 30000;
            OtpMainActivity activity = selectAndPick(URI, R.id.otp_action_share);
            String expected = new OtpAccount.Builder(URI).build().generateOtp(context);
            if (step != System.currentTimeMillis() / 30000) {
                continue;
            }
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("Acme:me@example.com", send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(expected, send.getStringExtra(Intent.EXTRA_TEXT));
            return;
        }
    }

    @Test
    public void counterAccountWithNoCodeShownSharesNothing() {
        OtpMainActivity activity = selectAndPick(HOTP_URI, R.id.otp_action_share);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
