package com.dalvavio.jbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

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

    @Test
    public void keysDerivedOnSeveralThreadsAtOnceMatchTheKeysDerivedAlone() throws Exception {
        byte[] secret = "s3cret".getBytes(JBKey.UTF8);
        byte[] sha1Alone = derive(secret, false);
        byte[] sha256Alone = derive(secret, true);

        ExecutorService pool = Executors.newFixedThreadPool(4);
        try {
            List<Future<byte[]>> sha1 = new ArrayList<>();
            List<Future<byte[]>> sha256 = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                sha1.add(pool.submit(() -> derive(secret, false)));
                sha256.add(pool.submit(() -> derive(secret, true)));
            }
            for (int i = 0; i < 6; i++) {
                assertArrayEquals(sha1Alone, sha1.get(i).get());
                assertArrayEquals(sha256Alone, sha256.get(i).get());
            }
        } finally {
            pool.shutdownNow();
        }
    }

    @Test
    public void hashesMadeOnSeveralThreadsAtOnceMatchTheHashesMadeAlone() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        try {
            List<Future<Boolean>> runs = new ArrayList<>();
            for (int t = 0; t < 4; t++) {
                byte[] data = ("entry " + t).getBytes(JBKey.UTF8);
                byte[] alone = Sha256Utils.sha256Digest(data);
                runs.add(pool.submit(() -> {
                    boolean same = true;
                    for (int i = 0; i < 5000; i++) {
                        same &= Arrays.equals(alone, Sha256Utils.sha256Digest(data));
                    }
                    return same;
                }));
            }
            for (Future<Boolean> run : runs) {
                assertTrue(run.get());
            }
        } finally {
            pool.shutdownNow();
        }
    }

    private static byte[] derive(byte[] secret, boolean sha256) {
        byte[] key = new byte[32];
        assertTrue(Pkcs5Kdf.deriveWithSalt("salt", secret, key, 10000, null, sha256, false));
        return key;
    }
}
