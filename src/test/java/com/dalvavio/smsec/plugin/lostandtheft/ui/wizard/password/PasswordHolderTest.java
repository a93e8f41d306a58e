package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.password;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.plugin.lostandtheft.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasswordHolderTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    private int enter(String password, String confirmation) {
        final PasswordHolder holder = PasswordHolder.getInstance();
        holder.setPassword(password);
        holder.setConfirmation(confirmation);
        final int error = holder.checkEnteredData();
        return error != 0 ? error : holder.checkPwdConformation();
    }

    @Test
    public void passwordsOfWrongLengthOrWithoutMatchingConfirmationAreRefused() {
        assertEquals(AppResources.StringRes.lt_warning_password_short, enter("abc", "abc"));
        assertEquals(AppResources.StringRes.lt_warning_long_password_short,
                enter("123456789012345678901234567890123", "123456789012345678901234567890123"));
        assertEquals(AppResources.StringRes.lt_warning_password_confirmation, enter("abcd", "abce"));
    }

    @Test
    public void aPasswordOfWrongLengthRemovesTheStoredOne() {
        enter("secret42", "secret42");
        PasswordHolder.getInstance().storePassword(context);
        PasswordHolder.getInstance().setPassword("abc");
        PasswordHolder.getInstance().storePassword(context);
        PasswordHolder.getInstance().loadPassword(context);

        assertEquals(AppResources.StringRes.lt_info_no_pwdExists, PasswordHolder.getInstance().hasPassword());
    }
}
