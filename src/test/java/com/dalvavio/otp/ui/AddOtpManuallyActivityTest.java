package com.dalvavio.otp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import account.OtpAccount;
import account.UiIds;
import com.dalvavio.general.tools.TestKeyStoreProvider;
import com.dalvavio.smsec.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddOtpManuallyActivityTest {

    private static final String SECRET = "JBSWY3DPEHPK3PXP";

    @Before
    @After
    public void removeAccounts() {
        removeAllAccounts();
    }

    /** Empties the authenticator's store (OtpItemMenuCallbackTest too). */
    static void removeAllAccounts() {
        TestKeyStoreProvider.install();
        Context context = ApplicationProvider.getApplicationContext();
        for (String name : OtpAccount.getAccountNames(context)) {
            OtpAccount.remove(context, name);
        }
    }

    private static AddOtpManuallyActivity form(Intent intent, String name, String secret) {
        AddOtpManuallyActivity form = Robolectric.buildActivity(AddOtpManuallyActivity.class, intent).setup().get();
        form.executor = Runnable::run;
        ((TextView) form.findViewById(UiIds.name)).setText(name);
        ((TextView) form.findViewById(UiIds.secret)).setText(secret);
        return form;
    }

    @Test
    public void accountEnteredByHandIsListedWithItsCode() {
        Context context = ApplicationProvider.getApplicationContext();
        OtpMainActivity main = Robolectric.buildActivity(OtpMainActivity.class).setup().get();
        main.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddOtpDialog dialog = (AddOtpDialog) main.getSupportFragmentManager().findFragmentByTag("AddOtpDialog");
        ListView actions = dialog.getView().findViewById(R.id.add_actions);
        actions.performItemClick(null, 1, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AddOtpManuallyActivity.class.getName(), started.getComponent().getClassName());

        AddOtpManuallyActivity form = form(started, "me@example.com", SECRET);
        shadowOf(form).clickMenuItem(UiIds.action_save);
        assertEquals(context.getString(R.string.toast_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        OtpAccount account = new OtpAccount.Builder("me@example.com", SECRET).build();
        while (true) {
            long step = System.currentTimeMillis() / 30000;
            OtpMainActivity list = Robolectric.buildActivity(OtpMainActivity.class).setup().get();
            RecyclerView rows = list.findViewById(R.id.otp_list);
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
            String shown = ((TextView) rows.getChildAt(0).findViewById(R.id.codeView)).getText().toString();
            if (step == System.currentTimeMillis() / 30000) {
                assertEquals(1, rows.getAdapter().getItemCount());
                assertEquals(account.generateOtp(context), shown);
                return;
            }
        }
    }

    @Test
    public void colourPickedInAdvancedModeIsStoredWithTheAccount() {
        Context context = ApplicationProvider.getApplicationContext();
        AddOtpManuallyActivity form = form(new Intent(), "me@example.com", SECRET);
        form.findViewById(UiIds.advanced_button).performClick();
        form.findViewById(UiIds.color).performClick();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(app.colorpicker.ViewIds.recyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(2).findViewById(app.colorpicker.ViewIds.button).performClick();
        shadowOf(form).clickMenuItem(UiIds.action_save);

        assertEquals(android.graphics.Color.parseColor("#9C27B0"), OtpAccount.load(context, "me@example.com").getColor().getColor());
    }

    @Test
    public void badSecretAndTakenNameAreRefused() {
        Context context = ApplicationProvider.getApplicationContext();
        AddOtpManuallyActivity form = form(new Intent(), "me@example.com", "8989");
        shadowOf(form).clickMenuItem(UiIds.action_save);
        TextInputLayout secretField = form.findViewById(UiIds.secret_layout);
        assertEquals(context.getString(R.string.error_secret), secretField.getError().toString());
        assertEquals(0, OtpAccount.getAccountNames(context).length);

        new OtpAccount.Builder("me@example.com", SECRET).build().save(context);
        form = form(new Intent(), "me@example.com", SECRET);
        shadowOf(form).clickMenuItem(UiIds.action_save);
        assertEquals(context.getString(R.string.toast_duplicate), ShadowToast.getTextOfLatestToast());
        assertEquals(1, OtpAccount.getAccountNames(context).length);
        assertTrue(!form.isFinishing());
    }
}
