package com.dalvavio.smsec.navigation.launcher;

import android.os.Bundle;

import com.dalvavio.smsec.navigation.NavigationTarget;

/**
 * Shortcut entry that only forwards to the launcher's QR code reader, as ShortcutHelper's QR
 * shortcut opens it.
 */
public class QRShortcutTrampolinActivity extends LauncherTrampolinActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationTarget target = NavigationTarget.NavigationTargets.QR_CODE_LAUNCHER_ONLY.getTarget();
        launchAndFinish(target.createIntent(this).setClassName(this, target.getName()));
    }

}
