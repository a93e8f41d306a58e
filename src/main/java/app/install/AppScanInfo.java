/*
 * A plain mutable holder for what a scan learns about one app package, from its manifest
 * components and permissions to install state and validity. It has no logic, and all fields are
 * public.
 */
package app.install;

import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import java.util.List;

public class AppScanInfo {
    public String path;
    public String packageName;
    public String versionName;
    public boolean isSigned;
    public boolean isDebuggable;
    public List<String> permissions;
    public boolean isInstalled;
    public long installTime;
    public List<ServiceInfo> services;
    public List<ActivityInfo> activities;
    public List<ProviderInfo> providers;
    /**
     * Receivers are typed as ActivityInfo, as Android's PackageInfo does for broadcast receivers.
     */
    public List<ActivityInfo> receivers;
    public boolean isArchive;
    public boolean isSystemApp;
    public String resolvedPackageName;
    public String appLabel;
    public boolean valid;
}
