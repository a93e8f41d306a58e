package com.dalvavio.smsec.core.datastore.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.StringDefaults;

import logging.TraceLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * Contains some static functions to export an existing log into a textfile.
 *
 */
public final class LogExporter {
    
    /**
     * Gets the name of the anr directory
     * @return the name of the anr directory.
     */
    public static String getAnrDirectory() {
        return "/data/anr";
    }


    public static String getTraceFileName() {
    	return "smsec_traces.txt";
    }
    
	/**
	 * Creates a fresh log file in the files directory, starting with a header line.
	 * @param pContext
	 * @return the log file, or null if it could not be created.
	 */
	@SuppressLint("WorldReadableFiles")
	private static File createLogFile(final Context pContext) {
        app.standby.StandbyBucketHelper.logStandbyBucket(pContext);

    	File traceFile = null;
		try {
			// detect fully-qualified path of the file; create it if not existent
			traceFile = new File(getFilesDirPath(pContext), getLogFileName());
			
			// check if we can still use the file or should re-create it
			if (traceFile.exists() && (traceFile.length() > 0)) {
				if (!traceFile.delete()) {
					TraceLog.logError("cannot delete file:'"
							+ getLogFileName() + "'. ");
				}
			}
			if (!traceFile.exists()) {
                // openFileOutput names a file in the same directory getFilesDirPath returns, so
                // this writes the file built above. Closing the buffered writer first flushes the
                // header.
                FileOutputStream fos = pContext.openFileOutput(getLogFileName(), Context.MODE_APPEND);
                try {
                FileWriter writer = new FileWriter(fos.getFD());
                BufferedWriter bufferedWriter = new BufferedWriter(writer, 8192);
				// write a message to the file indicating the current time
                bufferedWriter
                        .write("Log entries exported " + " at " + TraceLog.getCurrentTime() + "\n");
                bufferedWriter.close();
                writer.close();
                } finally {
                fos.close();
                }
			}
		} catch (IOException e) {
			TraceLog.logErrorWithThrowable(String
					.format("Error creating trace file '%s'. ",
							getLogFileName()), e);
			traceFile = null;
		} catch (Throwable e) {
			TraceLog.logErrorWithThrowable(String
					.format("Error creating trace file '%s'. ",
							getLogFileName()), e);
		}
		return traceFile;
	}
    
    /**
     * Formats the timestamp as date-string, according to the
     * current default locale.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTimestamp(final long pTimestamp) {
    	// The timestamp is in milliseconds since the epoch and is shown in the default time zone.
    	// For example, 86400000 gives 1970/01/02 00:00:00 in UTC.
    	SimpleDateFormat tFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
    	Date tDate = new Date(pTimestamp);
    	return tFormat.format(tDate) ;
    }
    
    /**
     * Gets the name of the log file.
     * @return  the log file name.
     */
    public static String getLogFileName() {
    	return "smsec.log.log";
    }
    
    /**
     * Gets the path to the files directory of SmSec.
     * @param pContext
     *            the context to be used.
     * @return the path to the files directory of SmSec.
     */
    public static String getFilesDirPath(final Context pContext) {
        return pContext.getFilesDir().getAbsolutePath();
    }
    
    /**
     * Gathers the log items and export these to text file.
     * @param pContext
     * @return the file or null;
     */
    public static File exportLog(final Context pContext) {
    	DataStore tDataStore = DataStore.getInstance(pContext);
    	File file = createLogFile(pContext);
    	if (file == null) {
    		//no access to the file;
    		return null;
    	}
    	BufferedWriter tBufferedWriter = null;
    	Writer tWriter = null;
    	Cursor tCursor = null;

    	try{
    		tCursor = tDataStore.queryAll();
			if (tCursor != null) {
		    	// An empty table returns null even though the header file was already created. The
		    	// finally block still closes the cursor.
		    	if (tCursor.getCount() == 0) {
			    	//no entry to export
		    		return null;
		    	}

	    		// Get column indices from table; do this once before iteration
	    		int tTimestampIndex =DataStore.TableColumn.TIMESTAMP.getColumnIndex(tCursor);
	    		int tTypeIndex =DataStore.TableColumn.TYPE.getColumnIndex(tCursor);
	    		int tDescriptionIndex =DataStore.TableColumn.DESCRIPTION.getColumnIndex(tCursor);

	    		// This is opened in append mode so the header written by createLogFile is kept.
	    		// Each line follows as "type name; yyyy/MM/dd HH:mm:ss; description".
	    		tWriter = new FileWriter(getFilesDirPath(pContext) + File.separator + getLogFileName(), true);
	    		tBufferedWriter = new BufferedWriter(tWriter, 8192);
	    		while (tCursor.moveToNext()) {
	    			StringBuilder tLine = new StringBuilder() ;
	    			tLine.append(pContext.getString(SMSecLog.LogType.getStringResourceId(tCursor.getInt(tTypeIndex))));
                    tLine.append("; ");
                    tLine.append(formatTimestamp(tCursor.getLong(tTimestampIndex)));
                    tLine.append("; ");
                    tLine.append(tCursor.getString(tDescriptionIndex));

	    			tBufferedWriter.write(tLine.toString());
	    			tBufferedWriter.newLine();
	    		}
	    		tBufferedWriter.flush();
			} else {
				return null;
			}
				
    	}catch(Throwable e) {
    		TraceLog.logErrorWithThrowable("Error writing data into file " + getLogFileName(), e);
    		return null;
    	}finally {
	    	if (tBufferedWriter != null) {
	    		try {
	    			tBufferedWriter.close();
	    		} catch (IOException e) {
	    			TraceLog.logErrorWithThrowable("Error closing output stream.", e);
	    		}
	    	}
	    	if (tWriter != null) {
	    		try {
	    			tWriter.close();
	    		} catch (IOException e) {
	    			TraceLog.logErrorWithThrowable("Error closing output stream.", e);
	    		}
	    	}
			if (tCursor != null && !tCursor.isClosed()) {
				tCursor.close();
			}
    	}
    	// The event goes into the database after the query, so it appears only in the next export.
    	SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_APPLICATION, pContext.getString(StringDefaults.LOG_EXPORTED));
    	return file;
    }
}
