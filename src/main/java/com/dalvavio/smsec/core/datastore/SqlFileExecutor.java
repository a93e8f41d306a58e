/*
 * Runs an SQL script from the app's assets one line at a time and builds the file names of
 * per-version update scripts. Each non-empty line that does not start with -- is executed as a
 * separate statement, so a statement must not span lines.
 */
package com.dalvavio.smsec.core.datastore;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.lang3.StringUtils;

import logging.TraceLog;

public final class SqlFileExecutor {

    public static void executeSqlFile(Context context, String scriptPath, SQLiteDatabase database) throws IOException {
        try (BufferedReader reader = new BufferedReader(
                new BufferedReader(
                        new InputStreamReader(
                                context.getResources().getAssets().open(scriptPath))))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("--") || line.isEmpty()) {
                    // comment or empty line, skip
                    continue;
                }
                try {
                    // A failing statement is logged and skipped; the rest of the script still
                    // runs.
                    database.execSQL(line);
                } catch (SQLiteException e) {
                    // Errors mentioning duplicate column are not logged, so a script can re-add an
                    // existing column without noise; errors with an empty message are not logged
                    // either.
                    if (StringUtils.isNotEmpty(e.getMessage()) && !e.getMessage().contains("duplicate column")) {
                        TraceLog.logErrorWithThrowable("error executing SQL line [" + line + "]. ", e);
                    }
                } catch (SQLException e) {
                    TraceLog.logErrorWithThrowable("error executing SQL line [" + line + "]. ", e);
                }
            }
        } catch (FileNotFoundException e) {
            // A missing script is not an error, so versions without an update file are simply
            // skipped.
            TraceLog.logDebug("SqlFile: " + scriptPath + " not found. (need not be found).");
        }
    }

    /**
     * For example, getUpdateFileName(7) returns db_update_7.sql.
     */
    public static String getUpdateFileName(int forDbVersion) {
        String pattern = "db_update_%VERSION%.sql";
        return formatVersionFileName(forDbVersion, pattern);
    }

    public static String formatVersionFileName(int forDbVersion, String pattern) {
        // A null or empty pattern falls back to the default update-file pattern.
        if (pattern == null || pattern.isEmpty()) {
            pattern = "db_update_%VERSION%.sql";
        }
        return pattern.replace("%VERSION%", String.valueOf(forDbVersion));
    }
}
