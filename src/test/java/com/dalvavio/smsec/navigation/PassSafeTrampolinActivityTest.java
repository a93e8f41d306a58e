package com.dalvavio.smsec.navigation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.keepasseditor.KeepassSession;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.ui.NewPassSafeFileActivity;
import com.dalvavio.smsec.ui.PassSafeViewerActivity;
import com.dalvavio.smsec.ui.SMSecKeepassCreateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The password safe (drawer item, shortcut): without a safe it offers to create one, a created safe is kept and opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassSafeTrampolinActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    @After
    public void reset() {
        StoreReset.reset();
        KeepassSession.clearAll();
    }

    @Test
    public void withoutASafeItOffersToCreateOneAndOpensTheCreatedSafe() throws Exception {
        PassSafeTrampolinActivity trampoline = Robolectric.buildActivity(PassSafeTrampolinActivity.class).setup().get();
        ShadowActivity.IntentForResult offer = shadowOf(trampoline).getNextStartedActivityForResult();
        assertEquals(NewPassSafeFileActivity.class.getName(), offer.intent.getComponent().getClassName());
        String dir = offer.intent.getStringExtra("path");
        assertEquals(new File(app.getFilesDir(), "database").getAbsolutePath(), dir);

        NewPassSafeFileActivity newFile = Robolectric.buildActivity(NewPassSafeFileActivity.class, offer.intent).setup().get();
        newFile.findViewById(R.id.b_new_file).performClick();
        ShadowActivity.IntentForResult create = shadowOf(newFile).getNextStartedActivityForResult();
        assertEquals(SMSecKeepassCreateActivity.class.getName(), create.intent.getComponent().getClassName());
        assertEquals(dir, create.intent.getStringExtra("path"));

        File safe = new File(dir, "Safe.kdbx");
        assertTrue(safe.createNewFile());
        shadowOf(newFile).receiveResult(create.intent, Activity.RESULT_OK, new Intent().putExtra("filePath", safe.getAbsolutePath()));
        assertTrue(newFile.isFinishing());
        assertEquals(safe.getAbsolutePath(), SmSecPreferences.getInstance(app).getString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE));

        shadowOf(trampoline).receiveResult(offer.intent, shadowOf(newFile).getResultCode(), shadowOf(newFile).getResultIntent());
        Intent viewer = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(PassSafeViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(safe.getAbsolutePath(), viewer.getStringExtra("path"));
    }

    @Test
    public void safeThatIsGoneWhenTheOfferReturnsClosesTheTrampoline() {
        PassSafeTrampolinActivity trampoline = Robolectric.buildActivity(PassSafeTrampolinActivity.class).setup().get();
        ShadowActivity.IntentForResult offer = shadowOf(trampoline).getNextStartedActivityForResult();

        File gone = new File(offer.intent.getStringExtra("path"), "Safe.kdbx");
        shadowOf(trampoline).receiveResult(offer.intent, Activity.RESULT_OK, new Intent().putExtra("filePath", gone.getAbsolutePath()));
        assertTrue(trampoline.isFinishing());
    }
}
