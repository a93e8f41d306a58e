/*
 * Logs package install and removal events from the protection engine with the package name as the
 * message, installs at info level and removals at debug level.
 */
package app.protection;

import com.dalvavio.appprotectengine.interfaces.PackageEventListener;

import logging.TraceLog;

/**
 * App protection internal logger
 * 
 */
public class JalbeRexLogger implements PackageEventListener {

    @Override
    public void onAppInstalled(String pPackageName) {
        TraceLog.logInfoWithTag("JalbeRex", pPackageName);
    }

    @Override
    public void onAppRemoved(String pPackageName) {
        TraceLog.logDebugWithTag("JalbeRex", pPackageName);
    }
}
