/*
 * Base type for the app's navigation destinations, each reached by an explicit intent to the class
 * named by `name`. Subclasses supply the title and icon resources and may override the permission
 * check, menu status and availability hooks. `createIntent` bundles the permission state and
 * database-init flag as extras for the receiving screen. The nested enum holds one shared instance
 * per destination, and `getId` looks a target up by matching itself against those instances.
 */
package com.dalvavio.smsec.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;

import app.navigation.AboutTarget;
import app.navigation.JalbeRexTarget;
import app.navigation.BackupRestoreTarget;
import app.navigation.HelpTarget;
import app.navigation.LinkCheckerTarget;
import app.navigation.LoggingTarget;
import app.navigation.NetworkSecurityTarget;
import app.navigation.OtpTarget;
import app.navigation.PlaceholderTarget;
import app.navigation.PrivacyAdvisorTarget;
import app.navigation.PasswordSafeTarget;
import app.navigation.ScannerTarget;
import app.navigation.SecurityAdvisorTarget;
import app.navigation.SettingsTarget;
import app.navigation.CreateShortcutTarget;
import app.navigation.WebFilteringTarget;

public abstract class NavigationTarget {

    /**
     * Each constant holds one shared target instance, and getId finds a target by comparing
     * against these instances. Only PLACEHOLDER and CREATE_SHORTCUT carry a real view id; all
     * others carry 0.
     */
    public enum NavigationTargets {

        SCANNER         (new ScannerTarget()                , 0),
        PASSWORD_SAFE   (new PasswordSafeTarget()           , 0),
        OTP             (new OtpTarget()                    , 0),
        QR_CODE         (new QrCodeTarget()                 , 0),
        QR_CODE_LAUNCHER_ONLY(new QrCodeLauncherOnlyTarget(), 0),
        SECURITY_ADVISOR(new SecurityAdvisorTarget()        , 0),
        PRIVACY_ADVISOR (new PrivacyAdvisorTarget()         , 0),
        APP_PROTECTION  (new JalbeRexTarget()          , 0),
        WEB_FILTERINNG  (new WebFilteringTarget()           , 0),
        LINK_CHECKER    (new LinkCheckerTarget()            , 0),
        NETWORK_SECURITY(new NetworkSecurityTarget()        , 0),
        SETTINGS        (new SettingsTarget()               , 0),
        HELP            (new HelpTarget()                   , 0),
        LOGGING         (new LoggingTarget()                , 0),
        BACKUP_RESTORE  (new BackupRestoreTarget()          , 0),
        ABOUT           (new AboutTarget()                  , 0),
        PLACEHOLDER     (new PlaceholderTarget()            , R.id.empty),
        CREATE_SHORTCUT(new CreateShortcutTarget()          , R.id.shortcut);

        private NavigationTarget mTarget;
        private int mId;

        NavigationTargets(NavigationTarget target, final int menuViewId ) {
            mTarget = target;
            mId = menuViewId;
        }

        public int getId() {
            return mId;
        }

        public NavigationTarget getTarget() {
            return mTarget;
        }
    }
    
    /**
     * Zero means "not yet resolved". Only the no-match result is ever stored here, so matched
     * targets rescan the enum on every call.
     */
    private int cachedId = 0;
    /**
     * Serves both as the intent's target class name and as the value returned by `getName`.
     */
    protected final String name;

    public NavigationTarget( @NonNull final String name ) {
        this.name = name;
    }

    /**
     * Reads the flag that `QrCodeTarget.createIntent` sets to true; an intent without it reports
     * false.
     */
    public static boolean needsActivityResult( Intent intent ) {
        return intent.getBooleanExtra( "NEEDS_ACTIVITY_RESULT" , false );
    }
    public int getIconResource() {
        return getIconDrawableId();
    }

    @Nullable
    public RuntimePermissionCheck getPermissionCheck() {
        return null;
    }

    /**
     * Returns the menu view id of the enum constant whose instance `equals` this one, for example
     * 0 for the shared `SCANNER` instance. An instance matching no constant gets `R.id.empty`,
     * which is cached so later calls skip the loop.
     */
    public int getId() {
        if (cachedId == 0) {

            for( NavigationTargets target : NavigationTargets.values() ) {
                if( target.getTarget().equals(this) ) {
                    return  target.getId();
                }
            }
            cachedId = R.id.empty;
        }
        return cachedId;
    }

    /**
     * Resolves the class name against the context's package and sets `ACTION_VIEW`. The receiver
     * gets three extras: whether the permission is still missing, the check object itself (null
     * when the target needs none) and whether the database must be initialised.
     */
    public Intent createIntent( @NonNull Context context) {
        Intent intent = new Intent();
        intent.setClassName( context, getClassName() );
        intent.putExtra( "NEEDS_PERMISSION", needsPermission( context ) );
        final RuntimePermissionCheck permissionCheck = getPermissionCheck();
        intent.putExtra( "PERMISSION_CHECK", permissionCheck );
        intent.putExtra( "NEEDS_DATABASE_INIT", needsDatabaseInit() );
        intent.setAction( Intent.ACTION_VIEW );
        return intent;
    }

    public String getClassName() {
        return name;
    }
    public String getName() {
        return name;
    }
    public abstract @StringRes int getTitleResId();
    public int getLauncherIconResId() {
        return 0;
    }
    public abstract @DrawableRes int getIconDrawableId();
    /**
     * -1 is the "no status icon" sentinel. `isInMenu` treats it as "not in the menu", so with the
     * base implementation every target is left out of the menu.
     */
    public int getMenuStatusIconResId( Context context ) {
        return -1;
    }
    public boolean isInMenu( Context context ) {
        return getMenuStatusIconResId( context ) != -1;
    }
    public boolean isAvailable( Context context ) {
        return true;
    }
    /**
     * A target without a permission check never needs a permission. Otherwise the result is the
     * inverse of the check's granted state for this context.
     */
    public boolean needsPermission( Context context ) {
        if ( getPermissionCheck() != null ) {
            return !getPermissionCheck().isGranted( context );
        }
        return false;
    }
    public boolean needsDatabaseInit() {
        return true;
    }

}
