/*
 * Rebuilds a fingerprint container from an exported cloud fingerprint string and overrides
 * getFingerPrintCloud so that cloud callers receive the low-reputation fingerprint carrying the
 * uninstall flag.
 */
package com.dalvavio.smsec.core.appfingerprint;

import android.content.Context;

public class LowReputationFingerPrintContainer extends AppFingerPrintContainer {

    private static final long serialVersionUID = 7414320183226746250L;

    public static LowReputationFingerPrintContainer createLowReputationFingerPrintContainerFromCloudFingerprint(Context ctx, boolean reportUninstall, String exportedFingerPint) {
        // If the string holds no '/', indexOf returns -1 and substring throws.
        String coreFingerprintParts = exportedFingerPint.substring(0, exportedFingerPint.indexOf('/'));
        // The dotted fields are stored in reverse, so "a.v.p.m" gives manufacturer "m", package
        // "p", version "v", app id "a"; the limit keeps extra dots in the last field.
        String[] split = coreFingerprintParts.split("\\.", 4);
        if (split.length != 4)
            return null;
        else {
            // The base extended part is read from the calling app's own package, not from the
            // exported fingerprint.
            return new LowReputationFingerPrintContainer(reportUninstall, split[3], split[2], split[1], split[0], new ExtendedPartReader(ctx, ctx.getPackageName()).getExtendedPartBase());
        }
    }
    
    LowReputationFingerPrintContainer(boolean reportUninstall, String manufactorerId, String encodedPackageName, String encodeVersion,
            String appIdendifier, String extendedPartBase) {
        super(manufactorerId, encodedPackageName, encodeVersion, appIdendifier, extendedPartBase, null);
        super.setReportUninstall(reportUninstall);
    }
    
    @Override
    public String getFingerPrintCloud() {
        return super.getLowReputationFingerPrint();
    }
}
