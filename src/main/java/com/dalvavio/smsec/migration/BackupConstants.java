/*
 * Constants and small builders for the backup file format: the header line, the start and end
 * markers, a localized help text, and the Flag enum that selects which feature areas a backup
 * covers. Each Flag carries the string resource id used to show its feature name.
 */
package com.dalvavio.smsec.migration;

import android.content.Context;

import com.dalvavio.smsec.R;

import java.util.EnumSet;

/**
 * Holds the constants of the backup file format.
 */
public class BackupConstants {
    /**
     * Feature areas that can be included in a backup.
     */
    public enum Flag {
        /**
         * The declaration order here is the iteration order of any EnumSet of flags.
         */
        SCANNER(R.string.nav_target_scanner),
        OTP(R.string.nav_target_otp),
        SPAM(R.string.nav_target_spam_protection),
        WEBFILTERING(R.string.nav_target_web_filtering),
        APP_PROTECTION(R.string.nav_target_app_protection),
        LOST_THEFT(R.string.nav_target_lost_and_theft),
        GENERAL(R.string.nav_target_settings),
        PASSWORD_SAFE(R.string.nav_target_pwd),
        LINK_CHECKER(R.string.nav_target_link_checker),
        WIFI_SECURITY(R.string.nav_target_wifi_security);


        private int mFeatureNameRes;

        Flag(int featureNameRes) {
            mFeatureNameRes = featureNameRes;
        }

        public int getFeatureNameRes() {
            return mFeatureNameRes;
        }

        /**
         * Each call returns a new mutable EnumSet, so callers may add or remove flags without
         * affecting one another.
         */
        public static EnumSet<Flag> allFlags() {
            return EnumSet.allOf(Flag.class);
        }

        public static EnumSet<Flag> noFlags() {
            return EnumSet.noneOf(Flag.class);
        }
    }

    private static final String HEADER = "SOPH_BAK";
    private static final String SEPARATOR = "###";
    private static final String FORMAT_VERSION = "1";
    private static final String START = "====START====";
    private static final String END = "====END====";
    
    /**
     * Joins separator, header, separator, version and separator, giving "###SOPH_BAK###1###".
     */
    public static String getBackupHeader() {
        return SEPARATOR + HEADER + SEPARATOR + FORMAT_VERSION + SEPARATOR;
    }

    public static String getStartMarker() {
        return START;
    }
    
    public static String getEndMarker() {
        return END;
    }

    /**
     * Returns a multi-line help text that can be used as header in the backup files.
     */
    public static String buildHelpText(Context context) {
        // Three help lines, each prefixed with "###" and joined by '\n', with no trailing newline.
        return SEPARATOR + context.getString(R.string.backup_file_help1) + '\n' +
               SEPARATOR + context.getString(R.string.backup_file_help2) + '\n' +
               SEPARATOR + context.getString(R.string.backup_file_help3);
    }
}
