package com.dalvavio.jbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JBKeyStoreTest {

    @Test
    public void storedPasswordKeyIsFoundByItsFileAndDeleted() {
        Context context = ApplicationProvider.getApplicationContext();
        JBKeyStore.initialize(context, null);
        String file = "/sdcard/safe/passwords.kdbx";

        assertTrue(JBKeyStore.putPasswordKey(new PasswordKey(file, "s3cret", true, 1L, 2L, null, false)));

        PasswordKey found = JBKeyStore.getPasswordKeyByFile(file);
        assertEquals("s3cret", found.getPassword());
        assertTrue(found.isRemembered());

        JBKeyStore.deletePasswordKeyByFile(file);
        assertNull(JBKeyStore.getPasswordKeyByFile(file));
    }
}
