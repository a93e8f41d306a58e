/*
 * Checked exception whose single string argument becomes its message.
 */
package com.dalvavio.keepasseditor.exceptions;

public class PropertyKeyAlreadyTakenException extends Exception {
    public PropertyKeyAlreadyTakenException(String el) {
        super(el);
    }
}
