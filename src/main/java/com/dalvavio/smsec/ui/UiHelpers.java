/*
 * Declares the final class UiHelpers, which has no members.
 */
package com.dalvavio.smsec.ui;

public final class UiHelpers {
}
