/*
 * Supplies the APK stage of a single-package scan, returning one ApkScanItem built from the
 * package name and its app label. It passes false where the full scan passes its system-app
 * setting. On any failure, such as an uninstalled package, it logs and returns an empty list, so
 * nothing is scanned.
 */
package app.scan2;

import com.dalvavio.smsec.plugin.scanner.scanitem.ApkScanItem;

import java.util.ArrayList;
import java.util.List;

import apps.AppHashHelper;
import logging.TraceLog;

final class InstallScanTask extends ApkCollectTask
{
    private final String packageName;

    InstallScanTask(final String aPackageName)
    {
        super(false);
        this.packageName = aPackageName;
    }

    @Override
    protected List<ApkScanItem> collectApks()
    {
        final List<ApkScanItem> list = new ArrayList<>(1);
        try
        {
            list.add(new ApkScanItem(packageName, AppHashHelper.getAppLabel(getContext(), packageName).toString()));
        } catch (Exception e)
        {
            TraceLog.logErrorWithThrowable("Starting On-Install scan for package " + packageName + " failed.", e);
        }
        return list;
    }
}
