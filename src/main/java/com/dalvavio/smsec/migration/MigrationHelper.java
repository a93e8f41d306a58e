/*
 * Declares an empty final class with no members in the migration package.
 */
package com.dalvavio.smsec.migration;

public final class MigrationHelper {

}
