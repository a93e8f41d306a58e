/*
 * Invisible routing activity that opens the password safe. It reads the stored safe path and
 * launches either the viewer for an existing file or the new-file screen in the internal database
 * directory. It then reacts to each result by request code: 20 for the first launch, 18 for the
 * viewer, 17 for a relaunch and 3457 for an export. The stored path preference and the static
 * `KeepassSession` are the shared state. `clearPassSafeFile` resets both and removes the stored
 * password key.
 */
package com.dalvavio.smsec.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.keepasseditor.KeepassIntents;
import com.dalvavio.keepasseditor.KeepassSession;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.ui.NewPassSafeFileActivity;
import com.dalvavio.smsec.ui.PassSafeViewerActivity;

import logging.TraceLog;

import java.io.File;

import app.shared.utils.ShortcutUtils;

public class PassSafeTrampolinActivity
    extends Activity {

        private static final String TAG = "PassSafeTrampolinActivity";
/**
 * Returns the directory for KeePass internal DB files.
 *
 * @return a file object.
 */

public static @Nullable
    File getInternalDatabaseDir(Context context) {
    if( context.getFilesDir() != null ){
        File dir = new File( context.getFilesDir(), "database" );
        if( dir.exists() || dir.mkdirs() ) {
            return dir;
        } else {
            TraceLog.logErrorWithTag( TAG, "could not access internal files dir!" );
        }
    }
    // no storage available
    return null;
}

/**
 * Builds the start intent from the last safe path saved in preferences; may return null (see
 * `createIntentForPath`).
 */
private static Intent createLaunchIntent( Context context ) {
    String lastFileUsed = SmSecPreferences.getInstance( context ).getString( SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE );
    return createIntentForPath(context, lastFileUsed);
}

/**
 * If the path is set and the file exists, the result is a viewer intent for that file. If the path
 * is set but the file is gone, the stored link is cleared and the code falls through to the
 * new-file case. With no path, the result targets `NewPassSafeFileActivity` with the database
 * directory as data and `ACTION_MAIN`. The result is null only if that directory is unavailable.
 * Example: a saved "/sdcard/a.kdbx" that no longer exists leads to the new-file screen for
 * `<filesDir>/database`.
 */
private static Intent createIntentForPath( Context context, String lastFileUsed ) {
    String actionToCall = null;
    Intent intentToCall = null;
    if( lastFileUsed != null && ! lastFileUsed.isEmpty() ) {
        if( new File( lastFileUsed ).exists() ) {
            // Only seeds the session with the path when no file is set yet, so an already opened
            // session keeps its password and key file.
            if( KeepassSession.getFile() == null ){
                KeepassSession.setSession( null, lastFileUsed, null, null );
            }

            intentToCall = KeepassIntents.createKeepassViewerIntent(context,
                    PassSafeViewerActivity.class, Uri.fromFile( new File( lastFileUsed ) ) );

            intentToCall.addFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );
            intentToCall.putExtra( "path", lastFileUsed);

        } else {
            clearPassSafeFile( context );
            lastFileUsed = null;
        }
    }

    if( lastFileUsed == null || lastFileUsed.isEmpty() ) {
        File path = getInternalDatabaseDir( context );
        if( path == null ) {
            return null;
        }

        intentToCall = new Intent( context, NewPassSafeFileActivity.class );
        intentToCall.setData( Uri.fromFile( path ) );
        intentToCall.putExtra( "path", path.getAbsolutePath() );
        actionToCall = Intent.ACTION_MAIN;
        intentToCall.setAction( actionToCall );
    }

    return intentToCall;
}

/**
 * True when the saved path starts with the absolute path of the internal files dir, or of the
 * external files dir when that exists. False for a null or empty path.
 */
public static boolean isPassSafeFileInAppStorage( Context context ) {
    String path = SmSecPreferences.getInstance( context ).getString( SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE );

    return path != null && (! path.isEmpty()) && (
        path.startsWith( context.getFilesDir().getAbsolutePath() ) ||
                (context.getExternalFilesDir( null ) != null
                        && path.startsWith( context.getExternalFilesDir( null ).getAbsolutePath() )));

    }

    /**
     * On `RESULT_OK`, a "filePath" extra overrides the saved path. If that file exists, the
     * session is opened with the returned password and key file, the path is saved and the viewer
     * is started under code 18, so this activity stays alive until that result arrives. A missing
     * file just finishes. Cancel finishes, asking about unlinking first if the action is "unlink".
     * `RESULT_FIRST_USER` dispatches "unlink" or "export" without finishing.
     */
    private void handleKeepassResult( int resultCode, Intent data ) {

    SmSecPreferences pref           = SmSecPreferences.getInstance(this);
    SmSecPreferences.Preferences prefPassSafeFile = SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE;
    String filePath = pref.getString(prefPassSafeFile);

        if( resultCode == RESULT_OK ) {
        String extraFilePath = data.getStringExtra( "filePath" );

            if(extraFilePath != null && !extraFilePath.isEmpty()){
                filePath = extraFilePath;
            }
            String password = data.getStringExtra( "password" );
        byte[] keyFile  = data.getByteArrayExtra( "keyfile" );

            if( filePath != null && !  filePath.isEmpty()

                &&    new File( filePath ).exists() ) {

                KeepassSession.setSession( null, filePath, password, keyFile );

                SmSecPreferences.getInstance(this).putString(prefPassSafeFile, filePath);
        Intent intentToCall = KeepassIntents.createKeepassViewerIntent( this, PassSafeViewerActivity.class, Uri.fromFile( new File( filePath ) ) );
        intentToCall.addFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );
        intentToCall.putExtra( "resultValue", password);

                intentToCall.putExtra( "path", filePath);
        startActivityForResult( intentToCall, 18 );

                return;
            }
            finish();
        } else if( resultCode == RESULT_CANCELED ) {

            if( data != null && "unlink".equals( data.getAction() ) ) {

                PassSafeViewerActivity.onAskForUnlink( this, false );

            }
            finish();
        } else if( resultCode == RESULT_FIRST_USER && data != null ) {

            String extra = data.getStringExtra( "resultValue" );
            if( "unlink".equals( extra ) ) {
                PassSafeViewerActivity.onAskForUnlink( this, false );
            } else if( "export".equals( extra ) ) {
                PassSafeViewerActivity.onAskForExport( this );
            }
        }
    }

    /**
     * The in-app-storage check reads the preference, so the file must be deleted before the
     * preference is removed. A path outside app storage is only forgotten, never deleted. Finally
     * the stored password key is removed under its fixed alias.
     */
    public static void clearPassSafeFile( Context context ){
        KeepassSession.clearFile();
        if( isPassSafeFileInAppStorage( context ) ) {
            File oldPassSafeFile = new File(SmSecPreferences.getInstance(context).getString( SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE ));
            oldPassSafeFile.delete();
        }
        SmSecPreferences.getInstance( context ).removePreference(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE );
        JBKeyStore.deletePasswordKeyByFile("$SmSecPasswordKey$");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A non-OK export result (3457) falls through to the final branch and finishes. A
        // successful one is handled without finishing.
        if( resultCode == RESULT_OK &&  requestCode == 3457 ) {
            PassSafeViewerActivity.handleNewExportFileResult( this, data );
        } else if( requestCode == 18 ) {
            finish();
        } else if( requestCode == 20 ) {
            handleKeepassResult( resultCode, data );
        } else if( requestCode == 17 ) {
            // On OK, the launch intent is rebuilt and started under code 18 only if it targets the
            // viewer. The new-file screen or a null intent ends the activity instead.
            if( resultCode == RESULT_CANCELED ) {
                finish();
            } else if( resultCode == RESULT_OK ) {
                Intent intentToCall = createLaunchIntent( this );
                if( intentToCall != null && intentToCall.getComponent().getClassName().equals( PassSafeViewerActivity.class.getCanonicalName() ) ) {
                    startActivityForResult( intentToCall, 18 );
                } else {
                    TraceLog.logDebugWithTag( TAG, "unexpected, just go away." );
                    finish();
                }
            } else {
                TraceLog.logDebugWithTag( TAG, "unexpected, just go away." );
                finish();
            }
        } else {
            TraceLog.logDebugWithTag( TAG, "unexpected, just go away." );
            finish();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Launches only on first creation; a recreated activity waits for the pending result
        // instead of starting a second flow.
        if( savedInstanceState == null) {
            Intent intentToCall = createLaunchIntent( this );

        if( intentToCall != null ) {
                startActivityForResult( intentToCall, 20 );
                ShortcutUtils.reportShortcutUsed( this, "keepass_shortcut_id" );
            } else {
                finish();
            }
        }

    }
}
