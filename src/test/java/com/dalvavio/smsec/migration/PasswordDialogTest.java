package com.dalvavio.smsec.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smsec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasswordDialogTest {

    private Bundle result;

    @Test
    public void backupPasswordIsHandedOnOnlyWhenBothFieldsMatch() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                assertEquals(Activity.RESULT_OK, resultCode);
                result = resultData;
            }
        };
        PasswordDialog.newInstance(PasswordDialog.BACKUP, Uri.parse("content://backup"), receiver)
                .showPasswordDialog(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((PasswordDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("PasswordEnterDialog")).getDialog();

        ((EditText) dialog.findViewById(R.id.et_password)).setText("secret");
        ((EditText) dialog.findViewById(R.id.et_password2)).setText("secreT");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result);
        assertEquals(activity.getString(R.string.backup_passwords_not_equal), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_password2)).setText("secret");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("secret", result.getString("pwd"));
    }
}
