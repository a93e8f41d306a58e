/*
 * Runs a service whose only work is a broadcast receiver, registered when the service is created
 * and removed when it is destroyed. The receiver answers a log-collection request by either
 * triggering a log send or passing a given log directory on to the mail sender, first adding a
 * hint file there when verbose tracing is off. Two static helpers sit alongside it. One copies the
 * content behind a URI into a cache file, choosing a name from the provider's columns, the URI or
 * the MIME type. The other starts the service once per process, and it reuses an instance it finds
 * already running.
 */
package com.dalvavio.smsec.core.smsectrace;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LogCollectService extends Service {
	/**
	 * Process-wide flag set once the service is found running or was started; onDestroy does not
	 * clear it, so later start calls return at once.
	 */
	private static boolean serviceStarted = false;
	private static final String serviceClassName = LogCollectService.class.getName();

	@Override
	public void onCreate() {
		super.onCreate();
		SmsecTrace.info("LogCollectService", "onCreate");

		// Kept in a field so onDestroy can unregister this exact instance.
		syncReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if ("com.dalvavio.SYNC_COLLECT_LOG".equals(intent.getAction())) {
					boolean sendlog = intent.getBooleanExtra("SEND_LOG", false);
					String logpath = intent.getStringExtra("LOG_PATH");

					SmsecTrace.info("LogCollectService", "onReceive: com.dalvavio.SYNC_COLLECT_LOG" + "sendlog=" + sendlog);

					// A send request takes priority: LOG_PATH is ignored and the sender gets a
					// null directory plus the send action name; without one, a missing or empty
					// path means there is nothing to collect.
					if (sendlog || logpath == null || logpath.isEmpty()) {
						if (sendlog) 
							SendTraceMail.sendLogs(context, null, "com.dalvavio.SYNC_SEND_LOG");						
						return;
					}
					
					File logDir = new File(logpath);
					if (!logDir.exists())
						return;
					
					// With verbose tracing off there is no detailed log, so a short text file
					// named after the package explains this inside the directory; if writing it
					// fails, the directory is still passed on.
					if (!SmsecTrace.isVerboseEnabled()) {
						// create warn file....
						String appName = context.getApplicationInfo().packageName;
						File warn = new File(logDir, "settings." + appName + ".dalvavio.log");

						try (FileOutputStream out = new FileOutputStream(warn)) {
							out.write(
									(context.getString(TraceStrings.LogVerboseStrings.Log_verbose_titel) + " deactivated! No logfile available for " + appName + "!")
											.getBytes());
						} catch (IOException e) {
							SmsecTrace.warn("LogCollectService", "could not create settings hint.");
						}
					}
					
					SendTraceMail.sendLogs(context, logDir, null);

				}
			}
		};

		// Only senders holding the custom permission can deliver this action; no handler is given,
		// so onReceive runs on the main thread.
		registerReceiver(syncReceiver, new IntentFilter("com.dalvavio.SYNC_COLLECT_LOG"), "com.dalvavio.smsec.PERMISSION", null);

	}

	@Override
	public IBinder onBind(Intent intent) {
		SmsecTrace.info("LogCollectService", "onBind");
		// Returning null makes the service unbindable, so it only runs as a started service.
		return null;
	}

	@Override
	public void onDestroy() {
		SmsecTrace.info("LogCollectService", "onDestroy");
		if (syncReceiver != null) {
			// Unregistering throws if the receiver is not registered; the error is only logged so
			// destruction still completes.
			try {
				unregisterReceiver(syncReceiver);
			} catch (RuntimeException e) {
				SmsecTrace.info("LogCollectService", "unregister failed. " + e.getMessage());
			}
			syncReceiver = null;
		}
		super.onDestroy();
	}

	private BroadcastReceiver syncReceiver = null;

    /**
     * Tries to copy the file represented by the given URI into a local file.
     *
     * @param context A valid context.
     * @param contentUri The content URI that represents the file.
     * @param contentMimeType The MIME type of the file.
     * @return The local target file, or null if none could be created.
     */
    public static File copyUriToFile(Context context, Uri contentUri, String contentMimeType) {

        return copyUriToFile(context, contentUri, contentMimeType, false);
    }

    /**
     * Finds a name in stages: the provider's display name, then the URI's last segment if it has a
     * dot, then the title or default name plus an extension guessed from the MIME type. For
     * example, a null display name, last segment 42, type image/png and title Scan give Scan.png.
     * Data is copied in 16 KB chunks, and null is returned when the stream cannot be opened,
     * writing fails or access is denied.
     */
    public static File copyUriToFile(Context context, Uri contentUri, String contentMimeType, boolean internalFile) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File storageFile = null;
        final byte[] filedata = new byte[16384];
        String displayName = "_unknown_file_";
        String titleName = null;

        // Query failures are absorbed by the inner handler, so this outer catch mainly sees a
        // SecurityException from opening the stream.
        try {
            final ContentResolver contentResolver = context.getContentResolver();

            Cursor fileCursor = null;
            try {
                fileCursor = contentResolver.query(contentUri, null, null, null, null);
                if (null != fileCursor) {
                    // Move to the first row
                    fileCursor.moveToFirst();

                    // get the filename
                    int displayNameColumn = fileCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // An index of -1 means the provider lacks the column; on an empty cursor these
                    // reads throw instead, and the catch below restores the default name.
                    if (displayNameColumn >= 0) {
                        displayName = fileCursor.getString(displayNameColumn);
                        if (null == displayName) {
                            // Set default name if query didn't return filename
                            displayName = "_unknown_file_";
                        }
                    }
                    int titleColumn = fileCursor.getColumnIndex("title");
                    if (titleColumn >= 0) {
                        titleName = fileCursor.getString(titleColumn);
                    }
                }
            } catch (Exception e) {
                // Set default name if query didn't return filename
                displayName = "_unknown_file_";
            } finally {
                if (fileCursor != null) {
                    fileCursor.close();
                }
            }

            // The last URI segment counts only if it contains a dot, since a bare numeric segment
            // gives no usable file name.
            if (displayName.equals("_unknown_file_")) {
                String lastSegment = contentUri.getLastPathSegment();
                if (lastSegment != null && !lastSegment.isEmpty() && lastSegment.contains(".")) {
                    displayName = lastSegment;
                }
            }

            if (displayName.equals("_unknown_file_")) {
                String fileExt = "";
                if (contentMimeType != null) {
                    // Substring checks run in order, so pdf wins over image and text; an unmatched
                    // or null type leaves the extension empty.
                    if (contentMimeType.contains("pdf")) {
                        fileExt = ".pdf";
                    } else if (contentMimeType.contains("image")) {
                        if (contentMimeType.contains("jpeg") || contentMimeType.contains("jpg")) {
                            fileExt = ".jpg";
                        } else if (contentMimeType.contains("png")) {
                            fileExt = ".png";
                        } else if (contentMimeType.contains("bmp")) {
                            fileExt = ".bmp";
                        } else if (contentMimeType.contains("gif")) {
                            fileExt = ".gif";
                        }
                    } else if (contentMimeType.contains("text")) {
                        if (contentMimeType.contains("log")) {
                            fileExt = ".log";
                        } else if (contentMimeType.contains("text") || contentMimeType.contains("txt")) {
                            fileExt = ".txt";
                        }
                    }
                }

                // Without a title the default name itself gets the extension, giving for example
                // _unknown_file_.pdf.
                if (titleName != null)
                    displayName = titleName + fileExt;
                else
                    displayName = displayName + fileExt;
            }

            try {
                File outDir;
                // internalFile chooses between the app's private cache and the external cache
                // directory.
                if (internalFile) {
                    outDir = context.getCacheDir();
                } else {
                    outDir = context.getExternalCacheDir();
                }

                // Keep only the last name part so the file stays inside outDir
                storageFile = new File(outDir, new File(displayName).getName());
                // The output file is created before the input is opened, so a null stream leaves
                // an empty file on disk while the method returns null.
                fileOutputStream = new FileOutputStream(storageFile);
                inputStream = contentResolver.openInputStream(contentUri);

                if (null != inputStream) {
                    int bytesRead;
                    do {
                        // read returns -1 only at end of stream; a zero-length read writes nothing
                        // and the loop continues.
                        bytesRead = inputStream.read(filedata, 0, filedata.length);
                        if (bytesRead > 0)
                            fileOutputStream.write(filedata, 0, bytesRead);
                    } while (bytesRead > -1);
                } else {
                    storageFile = null;
                }
            } catch (IOException e) {
                SmsecTrace.warn("LogCollectService", "Error writing file.");
                storageFile = null;
            } finally {
                // Each stream is closed in its own try so a failure closing one does not leave the
                // other open.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        SmsecTrace.error("LogCollectService", "", e);
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        SmsecTrace.error("LogCollectService", "", e);
                    }
                }
            }
        } catch (SecurityException e) {
            SmsecTrace.warn("LogCollectService", "Access to passed file denied.");
        }

        return storageFile;
    }


    /**
     * Returns at once if the static flag is set; otherwise it scans running services for this
     * class under a package containing the caller's name and starts the service only if none is
     * found. Every path past the flag ends by initializing tracing if that has not happened yet.
     */
    public static void startServiceIfNeeded(Context context) {
		if (serviceStarted)
			return;
		ActivityManager manager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		// On newer Android versions this lists only the caller's own services, which is all this
		// search needs.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo service : services) {
			if (serviceClassName.equals(service.service.getClassName())) {
				// contains rather than equals also matches a package name that includes the
				// caller's.
				if (service.service.getPackageName().contains(context.getPackageName())) {
					serviceStarted = true;
					if (!SmsecTrace.isInitialized())
						TraceHelper.initialize(context);
					return;
				}
			}
		}
		try {
			context.startService(new Intent(context, LogCollectService.class));
			serviceStarted = true;
		} catch (RuntimeException e) {
			SmsecTrace.warn("LogCollectService", "failed to start service. " + e.getMessage());
			// Leaving the flag false lets a later call try again.
			serviceStarted = false;
		}
		if (!SmsecTrace.isInitialized())
			TraceHelper.initialize(context);
	}
}
