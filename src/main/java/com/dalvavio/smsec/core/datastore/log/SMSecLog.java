package com.dalvavio.smsec.core.datastore.log;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.StringDefaults;

import logging.TraceLog;

/**
 * 
 * Util class to log events and traces into the log database in Samsec Datastore.
 *
 */
public final class SMSecLog extends TraceLog {
    
    private static DataStore dataStore = null;

    public static DataStore getDataStore() {
        return dataStore;
    }
    
    /**
     * Tries to set up the datastore for the log database.
     * @param context
     */
    public static void init(Context context) {
        dataStore = DataStore.getInstance(context);
    }

    /**
     * Logs with a special log type.
     * @param pLogType
     *        type of the log.
     * @param pDescription
     *        description of the event.
     */
    public static void logEvent(final LogType pLogType, final String pDescription) {
        // Before init has run there is no store, so the event is dropped after an error is logged,
        // and nothing reaches TraceLog either.
        if (getDataStore() == null) {
            logError("DataStore not initialized, Logging failed.");
            return;
        }
        // prepare values for the insert
        ContentValues tValues = new ContentValues();
        tValues.put("type", pLogType.getId());
        tValues.put("description", pDescription);
        boolean tSuccess = getDataStore().insertRow(tValues);
        if (!tSuccess) {
            logErrorWithTag("SMSecLog", "Writing to log table failed.");
        }
        // also log it to TraceLog so it's handled by standard TraceLog interfaces
        if (Log.INFO >= TraceLog.getMinLevel()) {
            // The file copy is written only when storage is ready. The tagged log call below runs
            // either way.
            if (TraceLog.isStorageReady(TraceLog.getContext())) {
                TraceLog.writeToFile("SMSecLog", pDescription, Log.INFO, null);
            }
	        TraceLog.logInfoWithTag("SMSecLog", pDescription);
        }
    }

    /**
     * Enum for the different log types.
     *
     */
    public enum LogType {
        /**
         * These ids, not the enum names, are stored in the log table, so changing one makes
         * existing rows show another type. Ids are not contiguous: 9 and 12 to 89 are unused.
         */
        LOGTYPE_UNKNOWN(0),
        LOGTYPE_APPLICATION(1),
        LOGTYPE_PRIVACY(2),
        LOGTYPE_SCANNER(3),
        LOGTYPE_LOSTTHEFT(4),
        LOGTYPE_LOCATION(5),
        LOGTYPE_SMS(6),
        LOGTYPE_SPAM_PROTECTION(7),
        LOGTYPE_APP_PROTECTION(8), 
        LOGTYPE_BACKUP(10),
        LOGTYPE_RESTORE(11),
        LOGTYPE_SCAN_DONE(90),
        LOGTYPE_QUARANTINE_ADD_ITEM(91),
        LOGTYPE_QUARANTINE_REMOVED_ITEM(92),
        LOGTYPE_QUARANTINE_ADD_ITEM_FOR_USER_LOG(93),
        LOGTYPE_QUARANTINE_REMOVED_ITEM_FOR_USER_LOG(94);

        private LogType(int pId) { this.mId = pId; }
        public int getId() { return this.mId; }
        private final int mId;
        public int getStringResourceId() {
            return getStringResourceId(getId());
        }
        /**
         * Translates the log type id into a resource id.
         * @param pType
         *        the type id to translate.
         * @return
         *        the resource id.
         */
        public static int getStringResourceId(final int pType) {
            // Ids 90, 91 and 92 have no branch here and, like any unused id such as 9, fall
            // through to LOG_TYPE_UNKNOWN. Both user-log quarantine ids share one string.
            if (pType == LOGTYPE_UNKNOWN.getId()) {
                return StringDefaults.LOG_TYPE_UNKNOWN;
            } else if (pType == LOGTYPE_APPLICATION.getId()) {
                return StringDefaults.LOG_TYPE_APPLICATION;
            } else if (pType == LOGTYPE_PRIVACY.getId()) {
                return StringDefaults.LOG_TYPE_PRIVACY;
            } else if (pType == LOGTYPE_SCANNER.getId()) {
                return StringDefaults.LOG_TYPE_SCANNER;
            } else if (pType == LOGTYPE_LOSTTHEFT.getId()) {
                return StringDefaults.LOG_TYPE_LOSTTHEFT;
            } else if (pType == LOGTYPE_LOCATION.getId()) {
                return StringDefaults.LOG_TYPE_LOCATION;
            } else if (pType == LOGTYPE_SMS.getId()) {
                return StringDefaults.LOG_TYPE_SMS;
            } else if (pType == LOGTYPE_SPAM_PROTECTION.getId()) {
                return StringDefaults.LOG_TYPE_SPAM_PROTECTION;
            } else if (pType == LOGTYPE_APP_PROTECTION.getId()) {
                return StringDefaults.LOG_TYPE_APP_PROTECTION;
            } else if (pType == LOGTYPE_BACKUP.getId()) {
                return StringDefaults.LOG_TYPE_BACKUP;
            } else if (pType == LOGTYPE_RESTORE.getId()) {
                return StringDefaults.LOG_TYPE_RESTORE;
            } else if (pType == LOGTYPE_QUARANTINE_REMOVED_ITEM_FOR_USER_LOG.getId()) {
                return StringDefaults.LOG_TYPE_QUARANTINE_USER_LOG;
            } else if (pType == LOGTYPE_QUARANTINE_ADD_ITEM_FOR_USER_LOG.getId()) {
                return StringDefaults.LOG_TYPE_QUARANTINE_USER_LOG;
            } else {
                return StringDefaults.LOG_TYPE_UNKNOWN;
            }
        }
    }
    
}
