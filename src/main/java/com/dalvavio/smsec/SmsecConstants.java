/*
 * Declares a final class named for app constants that has no members.
 */
package com.dalvavio.smsec;

public final class SmsecConstants {

}
