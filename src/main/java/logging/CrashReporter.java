/*
 * Catches uncaught exceptions for the whole process, appends each as a JSON report to a crash log
 * that is rotated when it grows, tells the user, then passes the exception to the handler that was
 * the default before this one. init names the log and creates the singleton, and getInstance
 * installs it depending on build and flag. On a crash, uncaughtException builds the report,
 * writeReport stores it, and handleCrash shows a dialog that forwards on cancel, or a toast that
 * forwards after a delay.
 */
package logging;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter
        implements Thread.UncaughtExceptionHandler {

    /**
     * Captured when the class initializes, before getInstance installs this reporter, so it holds
     * the previous process default.
     */
    private static final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Created by the first getInstance call; later calls return it unchanged, whatever context
     * they pass.
     */
    @SuppressLint("StaticFieldLeak")
    private static CrashReporter instance;

    /**
     * While null, uncaughtException skips reporting and only delegates.
     */
    private Context context = null;

    /**
     * Set once by init; writeReport and its rotation name depend on it, so init must run before a
     * crash is reported.
     */
    private static String logFileName = null;

    private CrashReporter(Context context) {
        if (context != null) {
            setContext(context);
        }
    }

    // Package-visible entry point that hands the exception on to the default handler.
    static void forwardUncaught(Thread t, Throwable ex) {
        delegateToDefault(t, ex);
    }

    /**
     * Yields e.g. "1000 of 4000 blocks (4096 bytes) available.", where the byte figure is the
     * block size, not a total.
     */
    private String getMemoryInfo() {
        StatFs devStats = new StatFs(Environment.getDataDirectory().getPath());
        long size = devStats.getBlockSizeLong();
        return devStats.getAvailableBlocksLong() + " of " + devStats.getBlockCountLong()
                + " blocks (" + size + " bytes) available.";
    }

    public static CrashReporter getInstance(Context context) {
        if (instance == null) {
            instance = new CrashReporter(context);
            // Installed for any non-debuggable build; a debuggable build installs it only when the
            // context is a TraceApplication with "acra.enable" on, otherwise the instance never
            // receives crashes.
            if (!TraceApplication.isDebuggable(context)
                    || (context instanceof TraceApplication
                    && ((TraceApplication) context).isFlagEnabled("acra.enable"))) {
                Thread.setDefaultUncaughtExceptionHandler(instance);
            }
        }
        return instance;
    }

    /**
     * Initialise the CrashReporter see {@link CrashReporter} for more details
     *
     * @param context The application context
     */
    public static void init(Context context) {
        // The null check sets up the log name, prefix and trace file only on the first call.
        if (logFileName == null) {
            logFileName = context.getApplicationInfo().packageName + ".crash.dalvavio.log";
            TraceLog.setCrashLogPrefix(context.getApplicationInfo().packageName);
            TraceLog.createTraceFile(context, logFileName);
        }
        getInstance(context);
    }

    /**
     * Returns true only when a dialog will forward the exception itself on cancel; false tells
     * uncaughtException to delegate.
     */
    private static boolean handleCrash(Context context, final Thread t, final Throwable ex) {
        final String appname = TraceApplication.getAppName(context);

        if (appname == null || appname.isEmpty()) {
            TraceLog.logErrorWithTag("CrashReporter", "appname is null or empty.");
            return false;
        }

        // Branches are tested in order, so a name containing both "Security" and "Control" gets
        // the security message.
        final int crashMessage;

        // Pick the crash message by matching on the app name.
        if (appname.contains("Security") || appname.contains("dalvavio.smsec")) {
            crashMessage = CrashMessages.crashSecurity;
        }
        else if (appname.contains("Control") || appname.contains("dalvavio.smc")) {
            crashMessage = CrashMessages.crashControl;
        }
        else if (appname.contains("Workspace") || appname.contains("dalvavio.smenc")) {
            crashMessage = CrashMessages.crashWorkspace;
        }
        else {
            crashMessage = CrashMessages.crashDefault;
        }

        // Show crash dialog
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // A finishing activity cannot host a dialog, so any other context takes the toast
            // path.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(appname);
            String message = context
                    .getString(crashMessage) + context.getString(CrashMessages.crashDetails);
            builder.setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancelling reaches the cancel listener, which forwards the
                            // exception; the back key does too, as the dialog is cancelable.
                            dialog.cancel();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    forwardUncaught(t, ex);
                }
            });
            builder.show();
            // Since we are showing a dialog with the cancel handling, we do not
            // propagate the exception.
            return true;
        } else {
            // Not a running activity: no dialog can be shown here.

            if (Looper.myLooper() == null) {
                // Preparing a looper lets the crashing thread show the toast and run the delayed
                // callbacks below.
                Looper.prepare();
            }
            final Looper looper = Looper.myLooper();

            try {
                // Pop a short notification to the user that the app has crashed.
                Toast.makeText(context, context.getString(crashMessage), Toast.LENGTH_LONG).show();
            } catch (RuntimeException e) {
                TraceLog.logErrorWithTagAndThrowable("CrashReporter", "failed to send toast on crash.", e);
            }

            try {
                // Wait 2 seconds for the toast to show before handing the exception on.
                if (looper != null) {
                    // Delays forwarding by 2000 ms so the toast is seen; the runnable fires from
                    // inside Looper.loop below.
                    new Handler(looper).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            forwardUncaught(t, ex);
                        }
                    }, 2000);
                }
            }
            catch(Exception launchToastException) {
                TraceLog.logErrorWithTagAndThrowable("CrashReporter", "failed to delay exception handling while toast is displayed.", launchToastException);
                if (looper != null) {
                    delegateToDefault(t, ex);
                }
            }
            // Without a looper nothing can be scheduled, so the exception is forwarded at once.
            if (looper == null) {
                delegateToDefault(t, ex);
            }

            if (looper != null) {
                // Quitting after 6000 ms ends Looper.loop, which otherwise blocks this thread
                // indefinitely.
                new Handler(looper).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        looper.quitSafely();
                    }
                }, 6000);
                Looper.loop();
            }
        }
        // Reached after the loop ends or after delegating; false makes uncaughtException call
        // delegateToDefault too.
        return false;
    }

    /**
     * Does nothing when the thread or captured handler is null; otherwise reinstalls the captured
     * handler first, so later crashes bypass this reporter.
     */
    private static void delegateToDefault(Thread thread, Throwable ex) {
        if (thread != null && defaultHandler != null) {
            TraceLog.logErrorWithTag("CrashReporter", "Handing Exception on to default ExceptionHandler");
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    public final void writeReport(Context context, JSONObject reportObj) {
        String baseDir = TraceLog.resolveLogDirectory(context);
        try {
            File file = new File(baseDir, logFileName);
            if (file.exists()) {
                /* rotate the log once it grows past 571 bytes */
                if (file.length() > 571) {
                    // E.g. a 600-byte log is renamed to this old name, replacing any earlier one;
                    // if the old file cannot be deleted, or rename and delete both fail, the log
                    // is cleared in place.
                    File fileOld = new File(baseDir, logFileName + ".old.dalvavio.log");
                    if (fileOld.exists() && !fileOld.delete()) {
                        TraceLog.logError("Error cannot delete old crash file" + logFileName + ".old in app folder.");
                        TraceLog.clearFile(file);
                    }
                    else {
                        if (!file.renameTo(fileOld) && !file.delete()) {
                            TraceLog.logError("Error cannot rename crash file" + logFileName + " in app folder.");
                            TraceLog.clearFile(file);
                        }
                    }
                    // Uses the stored context, not the parameter.
                    TraceLog.createTraceFile(this.context, logFileName);
                }
            }
            else {
                TraceLog.createTraceFile(this.context, logFileName);
            }

            // Only logs; the write below is attempted either way.
            if (!file.exists()) {
                TraceLog.logError("Error cannot write to file " + logFileName + " in app folder.");
            }
            else {
                TraceLog.logError("writing crash log to file " + logFileName);
            }

            FileWriter fileWriter = new FileWriter(file, true);
            BufferedWriter buf = new BufferedWriter(fileWriter, /*buffer size*/8192);
            // An indent factor of 1 indents each nesting level by one space.
            int indentFactor = 1;
            try {
                try {
                    buf.write(reportObj.toString(indentFactor));
                }
                catch (JSONException e) {
                    // On a serialising failure the error text is written instead, so the crash
                    // still leaves a record.
                    buf.write("JSON export error: " + e.getMessage());
                }
                buf.flush();
            }
            finally {
                buf.close();
                fileWriter.close();
            }
        }
        catch (IOException ioe) {
            TraceLog.logErrorWithThrowable("Error cannot Create file " + logFileName + " in app folder.", ioe);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean handleExceptionDone = false;
        // The preference counts as on when never set.
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("acra.enable", true)) {
            JSONObject reportObj = new JSONObject();

            StringWriter errors = new StringWriter();
            ex.printStackTrace(new PrintWriter(errors));
            // A JSONException stops filling at the failing put, keeping only fields added before
            // it.
            try {
                reportObj.put("stack", errors.toString());
                reportObj.put("cause", (ex.getCause() != null ? ex.getCause().toString() : ex.toString()));
                if(thread != null) {
                    JSONObject threadDetails = new JSONObject();
                    threadDetails.put("id", thread.getId());
                    threadDetails.put("name", thread.getName());
                    threadDetails.put("priority", thread.getPriority());
                    if( thread.getThreadGroup() != null) {
                        threadDetails.put("groupName", thread.getThreadGroup().getName());
                    }
                    reportObj.put("thread_details", threadDetails);
                }
                reportObj.put("memsize", getMemoryInfo());
            }
            catch (JSONException e) {
                //Ignore JSON errors during report generation
            }
            // Written before the user is notified, so the report survives even if the process dies
            // during the dialog or toast.
            writeReport(context, reportObj);

            // We should check if we have to handle the exception
            handleExceptionDone = handleCrash(context, thread, ex);
        }

        if (!handleExceptionDone) {
            delegateToDefault(thread, ex);
        }
    }

}
