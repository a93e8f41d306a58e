/*
 * An empty final class with no members and no behavior.
 */
package com.dalvavio.smsec.plugin.scanner.quarantine;

public final class QuarantineUtils {
}
