/*
 * Checked exception with no fields, message or constructors of its own.
 */
package com.dalvavio.smsdkex.exceptions;

public class GracePeriodExpiredException extends Exception {

}
