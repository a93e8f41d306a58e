/*
 * Declares an empty final class that has no fields or methods.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60.statistics;

public final class PermissionHistoryConstants {}
