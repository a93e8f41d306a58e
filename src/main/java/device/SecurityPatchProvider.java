package device;

import android.os.Build;

/**
 * The security patch level of the device, as the system reports it (for example "2024-05-01").
 */
public final class SecurityPatchProvider {

    private SecurityPatchProvider() {
    }

    public static String getSecurityPatchLevel() {
        return Build.VERSION.SECURITY_PATCH;
    }
}
