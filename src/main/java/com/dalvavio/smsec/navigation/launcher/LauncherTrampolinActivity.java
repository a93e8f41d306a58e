/*
 * Base for shortcut entry activities: each builds a target intent and hands it to
 * `launchAndFinish`.
 */
package com.dalvavio.smsec.navigation.launcher;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smsec.AppRequirementManager;

public abstract class LauncherTrampolinActivity extends AppCompatActivity {
    /**
     * If the requirement manager shows its requirements screen, the target is not started. The
     * trampoline finishes in either case.
     */
    void launchAndFinish( Intent intentToCall) {
        AppRequirementManager appRequirementManager = new AppRequirementManager( this );
        if( ! appRequirementManager.showRequirementsIfNeeded( this ) ) {
            startActivity( intentToCall );
        }
        finish();
    }
}
