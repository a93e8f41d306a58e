/*
 * Byte-array helpers: zero-filling buffers, turning an int into four little-endian bytes, and
 * encoding a string as UTF-16LE bytes, with null inputs passed through rather than rejected.
 */
package com.dalvavio.jbase;

import java.io.UnsupportedEncodingException;

public final class ByteUtils {

    public static void wipe(byte[] bytes) {
        if (bytes != null) {
            fillBytes(bytes, (byte) 0);
        }
    }

    /**
     * Byte i is the int divided by 256 to the power i, with the cast keeping the low 8 bits, so a
     * non-negative 0x01020304 becomes 04 03 02 01.
     */
    static byte[] intToLeBytes(int theInt) {
        byte b[] = new byte[4];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (theInt / (1 << i * 8));
        }
        return b;
    }

    static void fillBytes(byte[] byteArray, byte value) {
        for (int i = 0; i < byteArray.length; ++i) {
            byteArray[i] = value;
        }
    }

    /**
     * Returns null both for a null password and when the UTF-16LE charset is unavailable.
     */
    public static byte[] toUtf16LeBytes(String password) {
        byte[] passwordBytes = null;
        if (password != null) {
            try {
                passwordBytes = password.getBytes("UTF-16LE");
            }
            catch (UnsupportedEncodingException e) {
                passwordBytes = null;
            }
        }
        return passwordBytes;
    }
}
