/*
 * Lists the static check runners that AppScanner.runChecks executes, one constant per runner.
 * values() sets the execution order, so adding a constant adds a check to every scan, and
 * reordering changes the order in which findings are appended. Each runner instance is created
 * once when the enum loads and is then shared by all scans.
 */
package com.dalvavio.nge.ste;

import com.dalvavio.nge.ste.checks.ApkHostingCheck;
import com.dalvavio.nge.ste.checks.CheckActivityCount;
import com.dalvavio.nge.ste.checks.CheckAppStore;
import com.dalvavio.nge.ste.checks.CheckPermission;
import com.dalvavio.nge.ste.checks.CertificateCheck;
import com.dalvavio.nge.ste.checks.CodeBehaviourCheck;
import com.dalvavio.nge.ste.checks.DebugInfoCheck;
import com.dalvavio.nge.ste.checks.DeviceAdminCheck;
import com.dalvavio.nge.ste.checks.LowTargetSdkCheck;
import com.dalvavio.nge.ste.checks.PackageNameCheck;
import com.dalvavio.nge.ste.checks.ProviderCheck;
import com.dalvavio.nge.ste.checks.ReceiverCheck;
import com.dalvavio.nge.ste.checks.ServiceCheck;
import com.dalvavio.nge.ste.checks.StoreInstallCheck;
import com.dalvavio.nge.ste.checks.SystemPermissionCheck;

public enum EStaticCheckAssemblies {
    REQUESTED_PERMISSIONS(new CheckPermission()),
    REQUESTED_SYSTEM_PERMISSION(new SystemPermissionCheck()),
    IS_FROM_PLAY_STORE(new StoreInstallCheck()),
    CHECK_SERVICES(new ServiceCheck()),
    DEVICE_ADMIN(new DeviceAdminCheck()),
    CERTIFICATE(new CertificateCheck()),
    CHECK_TARGET_SDK(new LowTargetSdkCheck()),
    CHCEK_ASSETS(new ApkHostingCheck()),
    CHECK_CONTENT(new CodeBehaviourCheck()),
    CHECK_APP_STORE(new CheckAppStore()),
    CHECK_DEBUG_INFO(new DebugInfoCheck()),
    CHECK_PACKAGE_NAME(new PackageNameCheck()),
    CHECK_RECEIVER(new ReceiverCheck()),
    CHECK_ACTIVITIES(new CheckActivityCount()),
    CHECK_PROVIDERS(new ProviderCheck());

    
    /**
     * Created once per constant, so any state a runner keeps in its own fields carries over from
     * one scan to the next.
     */
    StaticCheckRunner staticCheck;

    EStaticCheckAssemblies(StaticCheckRunner staticCheck) {
        this.staticCheck = staticCheck;
    }

    public StaticCheckRunner getStaticCheck() {
        return staticCheck;
    }
}
