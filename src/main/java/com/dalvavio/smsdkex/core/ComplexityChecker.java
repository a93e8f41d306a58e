/*
 * Rates a password with a fixed chain of checks: length, ascending run, descending run, distinct
 * characters, repeated characters. Each check runs only while the earlier ones return StrengthOk,
 * so the first failure found is the result. Null or empty input is rated StrengthOk. Everything is
 * static and keeps no state.
 */
package com.dalvavio.smsdkex.core;

import android.util.SparseIntArray;

public final class ComplexityChecker {

    /**
     * These are the strength values of a password.
     */
    public enum PasswordStrength {
        StrengthOk,

        /**
         * Password is too weak: three ascending characters in a row, e.g. abc.
         */
        StrengthWeakAscending,

        /**
         * Password is too weak: three descending characters in a row, e.g. cba.
         */
        StrengthWeakDescending,

        /**
         * Password is too weak: too short (1234).
         */
        StrengthWeakTooShort,

        /**
         * Password is too weak: not enough different characters, e.g. 1212.
         */
        StrengthWeakNotEnoughCharacters,

        /**
         * The same character appears three times in a row, e.g. aaa
         */
        StrengthWeakRepeatingCharacters
    }

    public enum PasswordType {

        /**
         * Whatever entered
         */
        TypePIN,

        /**
         * Mix of letters and numbers
         */
        TypePassword,

        /**
         * A Passphrase
         */
        TypePassphrase
    }

    /**
     * PIN and Password need 10 characters and Passphrase needs 12. The default of 8 is reached
     * only for a null type.
     */
    public static int getDesiredPasswordSize(PasswordType type) {
        int size = 8; // default
        if (type == PasswordType.TypePIN || type == PasswordType.TypePassword) {
            size = 10;
        } else if (type == PasswordType.TypePassphrase) {
            size = 12;
        }
        return size;
    }

    /**
     * To check the strength of a password.
     *
     * @param password the password to check.
     * @param type     password type
     * @return the {@code PasswordStrength} of the password.
     */
    public static PasswordStrength getPasswordStrength(final String password, final PasswordType type, final boolean ignoreRequiredPasswordSize) {

        // Null and empty passwords pass, so callers that need a non-empty password must check that
        // themselves.
        if (password == null || password.isEmpty()) {
            return PasswordStrength.StrengthOk;
        }

        // With ignoreRequiredPasswordSize the length check is skipped, so for example "abc" goes
        // on to the sequence check and comes back StrengthWeakAscending.
        final PasswordStrength strengthSize = //
                ignoreRequiredPasswordSize ? PasswordStrength.StrengthOk : checkDesiredSize(password, type);

        final PasswordStrength strengthAscending;
        if (PasswordStrength.StrengthOk == strengthSize) {
            strengthAscending = checkForSequence(password, true);
        } else {
            strengthAscending = strengthSize;
        }

        final PasswordStrength strengthDescending;
        if (PasswordStrength.StrengthOk == strengthAscending) {
            strengthDescending = checkForSequence(password, false);
        } else {
            strengthDescending = strengthAscending;
        }

        final PasswordStrength strengthCharacters;
        if (PasswordStrength.StrengthOk == strengthDescending) {
            strengthCharacters = checkEnoughCharacters(password);
        } else {
            strengthCharacters = strengthDescending;
        }

        if (PasswordStrength.StrengthOk == strengthCharacters) {
            return checkRepeatingCharacters(password);
        } else {
            return strengthCharacters;
        }
    }

    /**
     * Uses Passphrase rules, so 11 characters such as "k7m2p9x4w1q" give StrengthWeakTooShort.
     */
    public static PasswordStrength getPasswordStrength(final String password) {
        return getPasswordStrength(password, PasswordType.TypePassphrase, false);
    }

    public static PasswordStrength getPasswordStrength(final String password, final boolean ignoreRequiredPasswordSize) {
        return getPasswordStrength(password, PasswordType.TypePassphrase, ignoreRequiredPasswordSize);
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private ComplexityChecker() {
        // empty
    }

    private static PasswordStrength checkDesiredSize(final String password, PasswordType type) {
        final PasswordStrength result;

        if (password == null || password.length() < getDesiredPasswordSize(type)) {
            result = PasswordStrength.StrengthWeakTooShort;
        } else {
            result = PasswordStrength.StrengthOk;
        }

        return result;
    }

    private static PasswordStrength checkEnoughCharacters(final String password) {

        final PasswordStrength result;

        // Counts how often each char code occurs, so the map's size is the number of distinct
        // characters, with case counted. "121212121212" has 2 distinct and is weak, while
        // "1212abab1212" has 4 and passes.
        final SparseIntArray map = new SparseIntArray();

        for (int i = 0; i < password.length(); i++) {
            final char c = password.charAt(i);
            final int count = map.get(c);
            map.put(c, count + 1);
        }

        if (map.size() < 4) {
            result = PasswordStrength.StrengthWeakNotEnoughCharacters;
        } else {
            result = PasswordStrength.StrengthOk;
        }

        return result;
    }

    /**
     * Finds a run of three chars whose codes each differ by +1 (ascending) or -1 (descending) from
     * the one before. For example, "x123" gives x→1, 1→1 (no step from x), 2→2, 3→3, so the scan
     * stops and the result is StrengthWeakAscending.
     */
    private static PasswordStrength checkForSequence(final String password, final boolean isAscending) {

        final PasswordStrength result;

        char lastChar = '\0';
        int numInARow = 0;

        TEST_FOR_SEQUENCE:
        for (int i = 0; i < password.length(); i++) {
            final char c = password.charAt(i);
            // The cast keeps the adjacent code in char range. The '\0' test stops the first
            // character from being compared with the starting value.
            if (lastChar != '\0' && (char) (lastChar + (isAscending ? 1 : -1)) == c) {
                numInARow++;

                if (numInARow >= 3) {
                    break TEST_FOR_SEQUENCE;
                }
            } else {
                // Any break in the step starts a new run of length 1 at the current character.
                numInARow = 1;
            }


            lastChar = c;
        }

        if (numInARow >= 3) {
            if (isAscending) {
                result = PasswordStrength.StrengthWeakAscending;
            } else {
                result = PasswordStrength.StrengthWeakDescending;
            }
        } else {
            result = PasswordStrength.StrengthOk;
        }

        return result;
    }

    /**
     * Finds the same char three times in a row, with case counted. For example, "baaa" gives b→1,
     * a→1, a→2, a→3 and returns StrengthWeakRepeatingCharacters, while "aabaa" never passes 2.
     */
    private static PasswordStrength checkRepeatingCharacters(final String password) {
        final PasswordStrength result;

        char lastChar = '\0';
        int numInARow = 0;

        TEST_FOR_SEQUENCE:
        for (int i = 0; i < password.length(); i++) {
            final char c = password.charAt(i);
            if (lastChar == c) {
                numInARow++;

                if (numInARow >= 3) {
                    break TEST_FOR_SEQUENCE;
                }
            } else {
                // lastChar changes only when the character differs, since equal characters leave
                // it the same anyway.
                lastChar = c;
                numInARow = 1;
            }
        }

        if (numInARow >= 3) {
            result = PasswordStrength.StrengthWeakRepeatingCharacters;
        } else {
            result = PasswordStrength.StrengthOk;
        }

        return result;
    }
}
