package com.dalvavio.smsec.navigation.launcher;

import android.os.Bundle;

import com.dalvavio.smsec.navigation.NavigationTarget;

/**
 * Shortcut entry that only forwards to the OTP navigation target.
 */
public class QRShortcutTrampolinActivity extends LauncherTrampolinActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationTarget target = NavigationTarget.NavigationTargets.OTP.getTarget();
        launchAndFinish(target.createIntent(this));
    }

}
