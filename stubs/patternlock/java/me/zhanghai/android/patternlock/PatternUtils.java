// Stand-in for the pattern-lock library me.zhanghai.android.patternlock (the served build, 2.1.2, is made on the
// old android.support libraries and can't run beside AndroidX). The members that the app calls; a pattern is
// written as the library writes it: one byte (row * 3 + column) a cell, in Base64 without line breaks.
package me.zhanghai.android.patternlock;

import android.util.Base64;

import java.util.List;

public class PatternUtils {

    private PatternUtils() {
    }

    public static String patternToString(List<PatternView.Cell> pattern) {
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < bytes.length; i++) {
            PatternView.Cell cell = pattern.get(i);
            bytes[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
