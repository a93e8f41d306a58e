/*
 * Checked exception carrying no message or cause, which callers must catch or declare.
 */
package com.dalvavio.keepasseditor.exceptions;

public class PasswordLengthZeroException extends Exception {
    public PasswordLengthZeroException() {
    }
}
