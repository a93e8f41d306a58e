// Stand-in for MSAL's common library logger (not served): holds the app's callback.
package com.microsoft.identity.common.internal.logging;

public class Logger {

    public enum LogLevel { ERROR, WARN, INFO, VERBOSE, UNDEFINED }

    public interface ILoggerCallback {
        void log(String tag, LogLevel logLevel, String message, boolean containsPII);
    }

    private static final Logger INSTANCE = new Logger();

    private ILoggerCallback callback;

    public static Logger getInstance() {
        return INSTANCE;
    }

    public synchronized void setExternalLogger(ILoggerCallback callback) {
        this.callback = callback;
    }
}
