package com.dalvavio.otp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import account.OtpAccount;
import com.dalvavio.general.tools.TestKeyStoreProvider;
import com.dalvavio.smsec.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OtpMainActivityTest {

    private static final String URI = "otpauth://totp/Acme:me@example.com?secret=JBSWY3DPEHPK3PXP&issuer=Acme";

    @Before
    public void setUp() {
        TestKeyStoreProvider.install();
    }

    private static TextView row(OtpMainActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.otp_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position).findViewById(id);
    }

    @Test
    public void listsSavedAccountWithItsCurrentCode() {
        Context context = ApplicationProvider.getApplicationContext();
        OtpAccount account = new OtpAccount.Builder(URI).build();
        account.save(context);

        while (true) {
            long step = System.currentTimeMillis() / 30000;
            OtpMainActivity activity = Robolectric.buildActivity(OtpMainActivity.class).setup().get();
            String shown = row(activity, 0, R.id.codeView).getText().toString();
            String expected = account.generateOtp(context);
            if (step == System.currentTimeMillis() / 30000) {
                assertEquals(expected, shown);
                assertEquals(6, shown.length());
                assertEquals("me@example.com", row(activity, 0, R.id.nameView).getText().toString());
                return;
            }
        }
    }

    @Test
    public void scannedAccountIsAddedOnceAndBadCodesAreRefused() {
        Context context = ApplicationProvider.getApplicationContext();
        ActivityController<OtpMainActivity> controller = Robolectric.buildActivity(OtpMainActivity.class).setup();
        OtpMainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.otp_list);
        assertEquals(0, list.getAdapter().getItemCount());

        activity.onActivityResult(13, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", URI));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Arrays.asList(OtpAccount.getAccountNames(context)).contains(new OtpAccount.Builder(URI).build().getLabel()));

        // the same account again: not saved twice, a toast names it
        activity.onActivityResult(13, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", URI));
        assertEquals(1, OtpAccount.getAccountNames(context).length);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(new OtpAccount.Builder(URI).build().getLabel()));

        activity.onActivityResult(13, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://example.com/"));
        assertEquals(context.getString(R.string.otp_error_no_valid_qr_code_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(1, OtpAccount.getAccountNames(context).length);
    }
}
