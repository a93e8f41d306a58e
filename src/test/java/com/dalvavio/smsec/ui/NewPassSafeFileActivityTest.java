package com.dalvavio.smsec.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Importing a safe through the picker: a copy that breaks off is not assigned as the password safe. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewPassSafeFileActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    @After
    public void reset() {
        StoreReset.reset();
    }

    @Test
    public void aSafeWhoseReadFailsIsNotAssigned() {
        Uri picked = Uri.parse("content://picker/safe");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new InputStream() {
            private int left = 3;

            @Override
            public int read() throws IOException {
                if (left-- > 0) {
                    return 1;
                }
                throw new IOException("connection lost");
            }
        });
        String dir = new File(app.getFilesDir(), "database").getAbsolutePath();
        NewPassSafeFileActivity activity = Robolectric.buildActivity(NewPassSafeFileActivity.class,
                new Intent(app, NewPassSafeFileActivity.class).putExtra("path", dir)).setup().get();
        activity.findViewById(R.id.b_import).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setDataAndType(picked, "application/x-keepass2"));

        assertEquals(app.getString(R.string.password_safe_assign_error), ShadowToast.getTextOfLatestToast());
        assertTrue(SmSecPreferences.getInstance(app).getString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE).isEmpty());
    }
}
