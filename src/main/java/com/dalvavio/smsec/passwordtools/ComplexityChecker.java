/*
 * Declares two enums: the kind of secret being set (PIN, password or passphrase), and a strength
 * verdict that is either OK or one of five reasons for weakness.
 */
package com.dalvavio.smsec.passwordtools;

public final class ComplexityChecker {
    public enum PasswordType {
        TypePIN,
        TypePassword,
        TypePassphrase
    }

    public enum PasswordStrength {
        StrengthOk,                    // 0
        StrengthWeakAscending,         // 1
        StrengthWeakDescending,        // 2
        StrengthWeakTooShort,          // 3
        StrengthWeakNotEnoughCharacters,// 4
        StrengthWeakRepeatingCharacters,// 5
    }
}
