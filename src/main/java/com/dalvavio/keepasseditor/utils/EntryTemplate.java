package com.dalvavio.keepasseditor.utils;

/**
 * The kinds of new entry the add dialog offers (app/keepass/support/EntryTemplates builds them).
 */
public enum EntryTemplate {
    NONE,
    CREDITCARD
}
