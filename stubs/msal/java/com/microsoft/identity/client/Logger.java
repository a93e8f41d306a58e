// Stand-in for MSAL (not served): its logger, which hands each message to the app's callback.
package com.microsoft.identity.client;

public class Logger {

    public enum LogLevel { ERROR, WARNING, INFO, VERBOSE }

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

    synchronized void log(String tag, LogLevel level, String message) {
        if (callback != null) {
            callback.log(tag, level, message, false);
        }
    }
}
