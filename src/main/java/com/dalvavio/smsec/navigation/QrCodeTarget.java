/*
 * Navigation target for the in-app QR scanner. It supplies title, launcher and menu icons and a
 * camera permission check. `createIntent` builds its own scan intent rather than the base one: the
 * intent is bound to this app's package, marked as expecting an activity result, and still carries
 * the permission extras.
 */
package com.dalvavio.smsec.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.resources.apprequirements.CameraRuntimePermissionCheck;
import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;

public class QrCodeTarget extends NavigationTarget {
    public static final String INTENT_ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    /**
     * Used both as the camera permission request code and as the "ACTIVITY_RESULT_ID" extra.
     */
    public static final int QR_CODE_CAMERA_PERMISSION_REQUEST_CODE = 0x85;

    /**
     * Package-private so a subclass can point the target at another class name.
     */
    QrCodeTarget( String packageClassName ) {
        super( packageClassName );
    }


    public QrCodeTarget() {
        super( "com.google.zxing.client.android.CaptureActivity" );
    }
    @Override
    public @StringRes
    int getTitleResId() {
        return R.string.nav_target_qr_code;
    }

    @Override
    public int getLauncherIconResId() {
        return R.drawable.ic_launcher_qr;
    }

    @Override    public @DrawableRes
    int getIconDrawableId() {
        return R.drawable.db_qr_code_scanner;
    }
    /**
     * Builds a new check object on every call. `needsPermission` and `createIntent` each call it,
     * so one intent creates several.
     */
    public @Nullable
    RuntimePermissionCheck getPermissionCheck() {
        return new CameraRuntimePermissionCheck( QR_CODE_CAMERA_PERMISSION_REQUEST_CODE, R.string.settings_permission_camera_for_qr_code_description );
    }

    @Override
    public Intent createIntent( @NonNull Context context ) {
        // The package restriction keeps the scan action inside this app. Unlike the base intent,
        // this one gets no database-init extra and uses the scan action instead of `ACTION_VIEW`.
        // Its `NEEDS_ACTIVITY_RESULT` flag is what `needsActivityResult` reads.
        Intent intent = new Intent().setAction( INTENT_ACTION_SCAN );
        intent.setPackage(context.getPackageName());
        intent.putExtra( "NEEDS_ACTIVITY_RESULT", true );
        intent.putExtra( "ACTIVITY_RESULT_ID", QR_CODE_CAMERA_PERMISSION_REQUEST_CODE);
        intent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
        intent.putExtra( "SCAN_MODE", "SCAN_MODE");
        intent.putExtra( "enrollment_mode", false);
        intent.setClassName( context, getClassName() );

        intent.putExtra( "NEEDS_PERMISSION", needsPermission( context ) );
        final RuntimePermissionCheck permissionCheck = getPermissionCheck();
        intent.putExtra( "PERMISSION_CHECK", permissionCheck );
        return intent;
    }

}
