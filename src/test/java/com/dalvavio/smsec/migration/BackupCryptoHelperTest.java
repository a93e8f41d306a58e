package com.dalvavio.smsec.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalvavio.jbase.JBException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackupCryptoHelperTest {

    private static final String SETTINGS = "{\"scanner\":{\"mwPuaDetection\":true},\"general\":{}}";

    @Test
    public void encryptedSettingsComeBackWithThePassword() {
        String encrypted = BackupCryptoHelper.encryptPayload(SETTINGS, "abc");
        assertNotEquals(SETTINGS, encrypted);
        assertTrue(encrypted.matches("[A-Za-z0-9+/=\\n]+"));
        assertEquals(SETTINGS, BackupCryptoHelper.decryptPayload(encrypted, "abc"));
        assertEquals("###SOPH_BAK###1###", BackupConstants.getBackupHeader());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        String encrypted = BackupCryptoHelper.encryptPayload(SETTINGS, "abc");
        try {
            String decrypted = BackupCryptoHelper.decryptPayload(encrypted, "abd");
            assertNotEquals(SETTINGS, decrypted);
        } catch (Exception e) {
            // the import handler reads a BadPaddingException as an incorrect password
            assertTrue(e instanceof JBException);
            assertTrue(e.getMessage().contains("BadPaddingException"));
        }
    }
}
