/*
 * QR scanner target that reaches the scanner through the main activity by a bare action intent,
 * carrying no class name or permission extras.
 */
package com.dalvavio.smsec.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dalvavio.smsec.ui.DroidGuardMainActivity;

public class QrCodeLauncherOnlyTarget extends QrCodeTarget {

    QrCodeLauncherOnlyTarget() {
        // Its class name is the main activity's, not the scanner's.
        super( DroidGuardMainActivity.class.getCanonicalName() );
    }

    @Override
    public Intent createIntent( @NonNull Context context ) {
        return new Intent().setAction( "START_QR_CODE_SCANNER" );
    }
}
