package com.dalvavio.smsec.cloud.rest;

import android.os.Build;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class CommonMobileClientApiConstants {

    public enum HttpHeaders {
        /**
         * Built once when the enum initializes, from the OS release and device model. Example:
         * "IXM/9.8.4146 (Android 13; ModelX)".
         */
        UserAgent("User-Agent", "IXM/9.8.4146 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ')');

        private static final EnumEntries<HttpHeaders> entries = EnumEntriesKt.enumEntries(values());
        private final String key;
        private final String value;

        HttpHeaders(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public static EnumEntries<HttpHeaders> getEntries() {
            return entries;
        }

        public final String getKey() {
            return this.key;
        }

        public final String getValue() {
            return this.value;
        }
    }
}
