/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalvavio.keepasseditor;

public final class KeepassHelper {
}
