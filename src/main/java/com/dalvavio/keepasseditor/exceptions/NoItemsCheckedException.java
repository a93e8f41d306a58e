/*
 * Checked exception with no message, which callers must catch or declare.
 */
package com.dalvavio.keepasseditor.exceptions;

public class NoItemsCheckedException extends Exception {
    public NoItemsCheckedException() {
    }
}
