/*
 * Checked exception with no message or state; only its type carries meaning.
 */
package com.dalvavio.smsdkex.exceptions;

public class ContainerLockedException extends Exception {}
