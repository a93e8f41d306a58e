/*
 * Supplies random bytes by reading /dev/urandom. Before the first read, seedUrandom writes extra
 * process and device data into the device: clock values, pid, uid, the build fingerprint and, when
 * readable, the serial. Because seeded is set in a finally block, a failed seed write is logged
 * and not retried. nextBytes is synchronized on the class, so seeding and reads do not interleave
 * across threads. Each call opens a fresh stream and either fills the whole array or throws
 * SecurityException.
 */
package com.dalvavio.jbase;

import android.os.Build;
import android.os.Process;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import logging.TraceLog;

public final class UrandomSource {

    private static final File urandomFile = new File("/dev/urandom");

    private static boolean seeded = false;

    private UrandomSource() {
    }

    /**
     * readFully fills the entire array, and an early end of stream also becomes a
     * SecurityException. A close failure is only logged, since the bytes are already read.
     */
    public static synchronized void nextBytes(byte[] bytes) {
        if (!seeded) {
            seedUrandom();
        }
        DataInputStream in = null;

        try {
            in = new DataInputStream(new FileInputStream(urandomFile));
            in.readFully(bytes);
        } catch (IOException e) {
            String msg = "Error while reading from random device " + urandomFile;
            throw new SecurityException(msg, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    TraceLog.logDebugWithTag("JBRandom", "error closing stream.");
                }
            }
        }
    }

    private static void seedUrandom() {
        try {
            try (FileOutputStream fos = new FileOutputStream(urandomFile);
                 BufferedOutputStream bos = new BufferedOutputStream(fos);
                 DataOutputStream dos = new DataOutputStream(bos)) {
                // Two clock values and two process ids give the written data per-process and
                // per-moment variation.
                dos.writeLong(System.currentTimeMillis());
                dos.writeLong(System.nanoTime());
                dos.writeInt(Process.myPid());
                dos.writeInt(Process.myUid());
                // Mix the build fingerprint and, when readable, the device serial into the seed
                String buildFp = Build.FINGERPRINT;
                if (buildFp != null) {
                    dos.write(buildFp.getBytes(StandardCharsets.UTF_8));
                }

                // Use reflection and catching just in case SERIAL does not exists or cannot be read
                String serial = null;
                try {
                    // Any failure reading SERIAL leaves it null, and it is then skipped.
                    serial = (String)Build.class.getField("SERIAL").get(null);
                } catch (Exception e) {
                    // does nothing
                }
                if (serial != null) {
                    dos.write(serial.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            TraceLog.logWarnWithTag((UrandomSource.class).getSimpleName(),
                    "Error when trying to add additional seed to " + urandomFile);
        } finally {
            // Set even when writing failed, so the seed attempt happens at most once per class
            // load.
            seeded = true;
        }
    }
}
