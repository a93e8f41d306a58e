/*
 * Launcher shortcut entry that opens the password safe target's intent via the shared
 * launch-and-finish step.
 */
package com.dalvavio.smsec.navigation.launcher;

import android.os.Bundle;

import com.dalvavio.smsec.navigation.NavigationTarget;

public class KeepassShortcutTrampolinActivity extends LauncherTrampolinActivity  {
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        launchAndFinish(NavigationTarget.NavigationTargets.PASSWORD_SAFE.getTarget().createIntent( this ) );
    }
}
