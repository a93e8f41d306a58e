package com.dalvavio.jbase;

import static org.junit.Assert.assertArrayEquals;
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

    @Test
    public void wrappedKeysOfEveryLengthUnwrapToTheSameBytes() {
        JBKey kek = new JBKey(new byte[32], JBKey.CryptAlgorithm.JBAES, JBKey.KeySize.JBKeySize256);
        for (int length : new int[] {16, 32, 64}) {
            byte[] plain = new byte[length];
            for (int i = 0; i < length; i++) {
                plain[i] = (byte) i;
            }
            byte[] wrapped = AesCipherUtils.wrapKey(kek, plain);
            assertEquals(length + 8, wrapped.length);
            assertArrayEquals(plain, AesCipherUtils.unwrapKey(kek, wrapped));
        }
    }
}
