/*
 * Declares an empty final utility class with no members.
 */
package com.dalvavio.otp.ui;

public final class OtpUiUtils {
}
