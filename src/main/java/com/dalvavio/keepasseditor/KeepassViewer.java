/*
 * Opens a KeePass database file in an activity with an entry list fragment and an entry details
 * fragment, and writes edits back to disk. loadDatabase takes the file path from the launching
 * intent or from the shared KeePassDatabase holder. It then reuses the held file, loads the file
 * in the background with a known password, or asks for one through PasswordDialog; each successful
 * load ends in refreshAfterLoad. storeFile saves through KeePassFileSaver, then drops the held
 * file and calls loadDatabase again so the screen shows what was written. Subclasses supply the
 * screenshot policy, the export and unlink prompts, help, and the file close and store callbacks.
 */
package com.dalvavio.keepasseditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.jbase.PasswordKey;
import com.dalvavio.jbase.SecureStore;
import com.dalvavio.keepasseditor.ui.EntryDetailsFragmentV2;
import com.dalvavio.keepasseditor.ui.EntryListFragment;
import com.dalvavio.keepasseditor.ui.operations.AttachmentCacheCleaner;
import com.dalvavio.keepasseditor.ui.operations.AttachmentOperations;
import com.dalvavio.keepasseditor.ui.operations.DefaultAttachmentOperations;
import com.dalvavio.keepasseditor.ui.operations.DefaultUrlOperations;
import com.dalvavio.keepasseditor.ui.operations.UrlOperations;
import com.dalvavio.keepasseditor.ui.dialogs.ChangePasswordDialog;
import com.dalvavio.keepasseditor.ui.dialogs.PasswordDialog;
import com.dalvavio.keepasseditor.utils.AppLockManager;
import com.dalvavio.keepasseditor.utils.ClipboardNotificationManager;
import com.dalvavio.keepasseditor.utils.KeyfileReader;
import com.dalvavio.smsec.core.smsectrace.SmSecTrace;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.KeePassFile;
import de.slackspace.openkeepass.exception.KeePassDatabaseUnreadableException;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FilenameUtils;

public abstract class KeepassViewer extends AppCompatActivity implements AppLockManager.AppLockListener {

    /**
     * Intent extra key whose string value, for example APP_ID_SSW or APP_ID_SMSEC, loadDatabase
     * reads into mAppId on every load; mAppId is then passed to the screenshot check and the
     * dialogs.
     */
    public static final String APPLICATION_IDENTIFIER = "application_identifier";
    public static final String APP_ID_SSW = "ssw";
    public static final String APP_ID_SMSEC = "smsec";
    /**
     * FILE_UNLINK and FILE_EXPORT are values the password dialog returns under "resultValue" with
     * result code 1, so the activity runs the unlink or export prompt instead of opening the file.
     */
    public static final String FILE_UNLINK = "unlink";
    public static final String FILE_EXPORT = "export";
    /**
     * Set in onCreate to the application context, not the activity, and read through
     * getStaticAppContext, for example for the toast in loadDatabase when no file path is known.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * These operation objects are static, so replacing one through its setter affects every
     * KeepassViewer instance and every later caller of the getter.
     */
    private static AttachmentOperations attachmentOperations = new DefaultAttachmentOperations();
    private static UrlOperations urlOperations = new DefaultUrlOperations();
    /**
     * Both fragment references are looked up lazily by findEntryDetailsFragment and
     * findEntryListFragment and stay null until a lookup finds the fragment in the layout.
     */
    private EntryDetailsFragmentV2 mEntryDetailsFragment;
    private EntryListFragment mEntryListFragment;
    /**
     * Hash baseline compared against the current database hash by isEditedSinceOpen. It is
     * assigned only when the file is opened through the password dialog.
     */
    private int mInitialHashCode;
    /**
     * Becomes true through setStored after a successful save and is reported to onFileClosed by
     * closeDatabase.
     */
    private boolean mStored = false;

    /**
     * Called with the current window and mAppId whenever the app id is read and whenever
     * applyPaneLayout runs; mAppId may be null if the intent carried no identifier.
     */
    public abstract void checkDisableScreenshots(Window window, String applicationId);

    protected abstract void _askForExport(Context context);

    /**
     * Called from the password dialog result with unregisterReceiver set to true.
     */
    protected abstract void _askForUnlink(Context context, boolean unregisterReceiver);

    /**
     * Receives (false, false) when opening is cancelled, fails, or the file is missing, and the
     * edit and store flags when closeDatabase runs.
     */
    public abstract void onFileClosed(boolean editedSinceOpen, boolean stored);

    public abstract void onFileBackup(String dbFile);

    /**
     * Called with the database path after a successful save, before the held file is cleared and
     * reloaded.
     */
    public abstract void onFileStored(String dbFile);

    /**
     * UUID of the group shown when a save or read-only discard started; refreshAfterLoad uses it
     * once to reopen the matching group in the newly loaded file, then resets it to null.
     */
    private UUID mPrevUuid = null;

    /**
     * Hash taken in refreshAfterLoad on every load, including reloads after a save;
     * isEditedSinceLastReload compares against it.
     */
    private int mKeePassFileHashCodeAfterLoad;
    private String mAppId = null;

    /**
     * Saved in onSaveInstanceState and restored in onCreate, so a recreated activity whose dialog
     * is restored does not open a second password dialog from loadDatabase.
     */
    private boolean mPasswordDialogShown = false;

    /**
     * When false, storeFile discards in-memory changes by reloading from disk instead of saving,
     * and onPrepareOptionsMenu hides the editing and paste items.
     */
    private boolean mIsWriteable = true;

    public boolean isWriteable() {
        return mIsWriteable;
    }

    /**
     * Final step of every successful load. It records the load hash, restores the group saved in
     * mPrevUuid by looking up the same UUID in the file now held, and redisplays the list
     * fragment's current group.
     */
    private void refreshAfterLoad(KeePassFile pKeePassFile) {
        // Sets the list-first layout before the group is shown; in single-pane mode this hides the
        // details pane.
        updatePaneVisibility();
        findEntryListFragment();
        mKeePassFileHashCodeAfterLoad = pKeePassFile.hashCode();
        if (mEntryListFragment != null) {
            // If no group has that UUID in the loaded file, the fragment keeps its current group;
            // mPrevUuid is cleared either way, so the restore happens once per save or reload.
            if (mPrevUuid != null) {
                Group firstParentGroup = KeePassDatabase.getKeePassFile().getGroupByUUID(mPrevUuid);
                if (null != firstParentGroup) {
                    mEntryListFragment.setCurrentGroup(firstParentGroup);
                }
                mPrevUuid = null;
            }
            mEntryListFragment.showGroup(mEntryListFragment.getCurrentGroup());
        }
    }

    protected abstract void showHelp();

    /**
     * Returns null if the layout has no fragment with this id; once found, the reference is cached
     * for the rest of the activity's life.
     */
    private EntryListFragment findEntryListFragment() {
        if (null == mEntryListFragment) {
            mEntryListFragment = (EntryListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_entrylist);
        }
        return mEntryListFragment;
    }

    /**
     * Shows the password dialog and handles its result on the main thread through a Handler-backed
     * ResultReceiver. Result code 0 means cancelled and is reported as a close. Code 1 asks for
     * unlink or export. Code -1 carries a password and optional keyfile bytes and starts a
     * background load.
     */
    private void showPasswordDialog(final String dbFilePath) {
        mPasswordDialogShown = true;
        final KeepassViewer activity = this;
        PasswordDialog.newInstance(dbFilePath, mAppId, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Cleared on every result so a later loadDatabase can show the dialog again.
                mPasswordDialogShown = false;
                if (resultCode == 0) {
                    onFileClosed(false, false);
                } else if (resultCode == 1) {
                    if (resultData != null) {
                        String resultValue = resultData.getString("resultValue");
                        if (resultValue != null && resultValue.equals(FILE_UNLINK)) {
                            _askForUnlink(activity, true);
                        } else if (resultValue != null && resultValue.equals(FILE_EXPORT)) {
                            _askForExport(activity);
                        }
                    }
                } else if (resultCode == -1) {
                    // A -1 result without "resultValue" does nothing; a present but null password
                    // is treated as a close below.
                    if (resultData.containsKey("resultValue")) {
                        final String resultValue = resultData.getString("resultValue");
                        final byte[] keyfileBytes = resultData.getByteArray("keyfile.bytearray");
                        try {
                            if (resultValue != null) {
                                // Locks the orientation so the screen does not rotate while the
                                // non-cancelable progress dialog is up; both callbacks dismiss the
                                // dialog and unlock rotation.
                                KeepassViewer.lockRotation(activity);
                                final ProgressDialog progressDialog = showProgressDialog(activity, getString(R.string.opening_database));

                                new KeePassFileLoader(KeepassViewer.this, dbFilePath, resultValue, keyfileBytes, new KeePassFileLoader.LoadCallback() {

                                    @Override
                                    public void onLoaded(final KeePassFile database) {
                                        // The opening baseline is set only here. Later reloads
                                        // from loadDatabase do not touch it, so after an edit,
                                        // save and reload, isEditedSinceLastReload is false while
                                        // isEditedSinceOpen can still be true.
                                        mInitialHashCode = database.hashCode();
                                        // Stores the path, password and keyfile bytes with the
                                        // file so storeFile and later reloads reuse them without
                                        // asking again.
                                        KeePassDatabase.set(database, dbFilePath, resultValue, keyfileBytes);
                                        refreshAfterLoad(KeePassDatabase.getKeePassFile());
                                        KeepassViewer.this.dismissProgressDialog(progressDialog);
                                        KeepassViewer.unlockRotation(activity);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        KeepassViewer.this.dismissProgressDialog(progressDialog);
                                        KeepassViewer.unlockRotation(activity);
                                        // error_occured is a format string filled with the
                                        // exception message; nothing is stored and no retry starts
                                        // from here.
                                        String message = String.format(getString(R.string.error_occured), e.getMessage());
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                        SmSecTrace.error("KeepassViewer", "onError: ", e);

                                    }
                                }).execute();

                            } else {
                                onFileClosed(false, false);
                            }
                        } catch (KeePassDatabaseUnreadableException e) {
                            // An unreadable database raised while starting the load is reported to
                            // the subclass as a plain close.
                            onFileClosed(false, false);
                        }
                    }
                }
            }
        }).show(getSupportFragmentManager());
    }


    public static AttachmentOperations getAttachmentOperations() {
        return attachmentOperations;
    }

    public static Context getStaticAppContext() {
        return appContext;
    }

    public static UrlOperations getUrlOperationsInterface() {
        return urlOperations;
    }

    /**
     * SCREEN_ORIENTATION_LOCKED keeps the current orientation; unlockRotation undoes it.
     */
    public static void lockRotation(Activity pActivity) {
        pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /**
     * Layout for showing an entry: both panes in two-pane mode, otherwise only the details pane,
     * with the list set to GONE. It also reapplies the screenshot check for the window.
     */
    private void applyPaneLayout() {
        findEntryDetailsFragment();
        findEntryListFragment();
        if (isTwoPaneMode()) {
            if (mEntryDetailsFragment != null && mEntryDetailsFragment.getView() != null) {
                mEntryDetailsFragment.getView().setVisibility(View.VISIBLE);
            }
            if (mEntryListFragment != null && mEntryListFragment.getView() != null) {
                mEntryListFragment.getView().setVisibility(View.VISIBLE);
            }
        } else {
            if (mEntryDetailsFragment != null && mEntryDetailsFragment.getView() != null) {
                mEntryDetailsFragment.getView().setVisibility(View.VISIBLE);
            }
            if (mEntryListFragment != null && mEntryListFragment.getView() != null) {
                mEntryListFragment.getView().setVisibility(View.GONE);
            }
        }
        checkDisableScreenshots(getWindow(), mAppId);
    }

    /**
     * Same lazy lookup and caching as findEntryListFragment, for the details fragment.
     */
    private EntryDetailsFragmentV2 findEntryDetailsFragment() {
        if (null == mEntryDetailsFragment) {
            mEntryDetailsFragment = (EntryDetailsFragmentV2) getSupportFragmentManager().findFragmentById(R.id.fragment_entry_details);
        }
        return mEntryDetailsFragment;
    }

    /**
     * List-first layout, used after a load, after an entry is closed, and on resume with no entry
     * open. In single-pane mode it hides the details pane and shows the list, the reverse of
     * applyPaneLayout.
     */
    private void updatePaneVisibility() {
        findEntryDetailsFragment();
        findEntryListFragment();
        if (isTwoPaneMode()) {
            if (mEntryDetailsFragment != null && mEntryDetailsFragment.getView() != null) {
                mEntryDetailsFragment.getView().setVisibility(View.VISIBLE);
            }
            if (mEntryListFragment != null && mEntryListFragment.getView() != null) {
                mEntryListFragment.getView().setVisibility(View.VISIBLE);
            }
        } else {
            if (mEntryDetailsFragment != null && mEntryDetailsFragment.getView() != null) {
                mEntryDetailsFragment.getView().setVisibility(View.GONE);
            }
            if (mEntryListFragment != null && mEntryListFragment.getView() != null) {
                mEntryListFragment.getView().setVisibility(View.VISIBLE);
            }
        }
    }

    public static void setAttachmentOperations(AttachmentOperations pAttachmentOperations) {
        KeepassViewer.attachmentOperations = pAttachmentOperations;
    }

    public static void setUrlOperationsInterface(UrlOperations pUrlOperations) {
        KeepassViewer.urlOperations = pUrlOperations;
    }

    /**
     * The entry is closed and the close is reported before the shared database is cleared; then
     * the activity finishes.
     */
    private void closeDatabase() {
        closeEntry();
        onFileClosed(isEditedSinceOpen(), isStored());
        KeePassDatabase.clear();
        finish();
    }

    /**
     * Picks the path from the intent's data URI, then from the holder, else shows a toast and
     * finishes. A held file for another path is dropped. Without a held file, the known or
     * intent-supplied password starts a background load; otherwise the password dialog opens. A
     * held file for the same path is just redisplayed.
     */
    private void loadDatabase() {
        String dbFilePath;
        if (getIntent() != null && getIntent().getData() != null) {
            dbFilePath = getIntent().getData().getPath();

        } else if (KeePassDatabase.getFilePath() != null) {
            dbFilePath = KeePassDatabase.getFilePath();
        } else {
            Toast.makeText(getStaticAppContext(), getString(R.string.new_file_description), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        mAppId = getIntent().getStringExtra(APPLICATION_IDENTIFIER);
        checkDisableScreenshots(getWindow(), mAppId);

        if (KeePassDatabase.getKeePassFile() != null) {
            // A held file opened from a different path is dropped so the requested file is loaded
            // instead.
            if (KeePassDatabase.getFilePath() == null || !KeePassDatabase.getFilePath().equals(dbFilePath)) {
                SmSecTrace.debug("KeepassViewer", "reload: keepassfileholder cleared, path changed");
                KeePassDatabase.clear();
            }
        }

        if (null == KeePassDatabase.getKeePassFile()) {
            // Resets the list's current group so no group from the dropped tree stays selected.
            if (mEntryListFragment != null) {
                mEntryListFragment.setCurrentGroup((Group) null);
            }
            File dbFile = new File(dbFilePath);
            if (dbFile.exists()) {
                // Intent extras are consulted only when the holder has no password; an empty
                // password string is ignored, and the dialog then asks for one.
                if (KeePassDatabase.getPassword() == null) {
                    String pwd = getIntent().getStringExtra("resultValue");
                    byte[] key = getIntent().getByteArrayExtra("keyfile.bytearray");
                    if (pwd != null && !pwd.isEmpty()) {
                        // Stores only the path and credentials, with no file yet, so the branch
                        // below can load with them.
                        KeePassDatabase.set((KeePassFile) null, dbFilePath, pwd, key);
                    }
                }
                if (KeePassDatabase.getPassword() == null) {
                    // Guards against a second dialog, for example when the restored
                    // mPasswordDialogShown flag says one is already up.
                    if (!mPasswordDialogShown) {
                        showPasswordDialog(dbFilePath);
                    }
                } else {
                    KeepassViewer.lockRotation(KeepassViewer.this);
                    final KeepassViewer activity = KeepassViewer.this;
                    final ProgressDialog progressDialog = showProgressDialog(activity, getString(R.string.opening_database));

                    KeePassFileLoader loader = new KeePassFileLoader(activity, dbFilePath, KeePassDatabase.getPassword(), KeePassDatabase.getKeyfileBytes(), new KeePassFileLoader.LoadCallback() {
                        @Override
                        public void onLoaded(KeePassFile database) {
                            // Replaces only the file; path, password and keyfile stay what the
                            // holder already had.
                            KeePassDatabase.set(database, KeePassDatabase.getFilePath(), KeePassDatabase.getPassword(), KeePassDatabase.getKeyfileBytes());
                            refreshAfterLoad(database);
                            KeepassViewer.this.dismissProgressDialog(progressDialog);
                            KeepassViewer.unlockRotation(activity);
                        }

                        @Override
                        public void onError(Exception e) {
                            KeepassViewer.this.dismissProgressDialog(progressDialog);
                            KeepassViewer.unlockRotation(activity);
                            String message = String.format(getString(R.string.error_occured), e.getMessage());
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            SmSecTrace.error("KeepassViewer", "onError: ", e);
                            // The stored password, the keyfile and the intent extras are all
                            // removed, so the recursive loadDatabase cannot pick the same
                            // credentials back up from the intent.
                            KeePassDatabase.clearPassword();
                            KeePassDatabase.clearKeyfile();
                            getIntent().removeExtra("resultValue");
                            getIntent().removeExtra("keyfile.bytearray");
                            loadDatabase();
                        }
                    });
                    loader.execute();
                }
            } else {
                // For a missing file the activity is not finished here; the subclass is told
                // through onFileClosed(false, false).
                Toast.makeText(KeepassViewer.this, "File \"" + dbFilePath + "\" not found", Toast.LENGTH_LONG).show();
                onFileClosed(false, false);
            }
        } else {
            // The held file already belongs to this path, so it is redisplayed without reading
            // from disk, and the after-load hash is taken again from it.
            refreshAfterLoad(KeePassDatabase.getKeePassFile());

        }
    }

    protected static void unlinkKeePassFile(Context pContext) {
        KeePassDatabase.clearKeePassFile();
    }

    /**
     * Posts the reset 100 ms later on a Handler for the calling thread's looper;
     * SCREEN_ORIENTATION_UNSPECIFIED lets the system choose the orientation again.
     */
    public static void unlockRotation(final Activity activity) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }, 100);
    }

    /**
     * On result -1 with a new password or keyfile URI, it updates the held credentials, starts
     * storeFile, then updates the saved PasswordKey. The SecureStore update runs right after the
     * save is started, not after it completes.
     */
    private void changeMasterPassword() {

        ChangePasswordDialog.newInstance(mAppId, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == -1) {
                    String newPwd = resultData.getString("newPwd");
                    Uri newKeyfileUri = resultData.getParcelable("newKeyfileUri");
                    // Only one of the two values needs to be non-null; the other is stored as
                    // null, and readKeyfile is called even when no keyfile URI was chosen.
                    if (newPwd != null || newKeyfileUri != null) {
                        KeePassDatabase.setPassword(newPwd);
                        KeePassDatabase.setKeyfileBytes(KeyfileReader.readKeyfile(KeepassViewer.this, newKeyfileUri));
                        storeFile();
                        boolean asSmSec = APP_ID_SMSEC.equals(mAppId);
                        // FilenameUtils.getName drops the directories, so /sdcard/db/a.kdbx gives
                        // a.kdbx as the key name; with APP_ID_SMSEC the fixed name
                        // "$SmSecPasswordKey$" is used instead.
                        String filename = FilenameUtils.getName(KeePassDatabase.getFilePath());
                        if (asSmSec) {
                            filename = "$SmSecPasswordKey$";
                        }
                        PasswordKey key = SecureStore.getPasswordKey(filename);
                        PasswordKey newKey = null;
                        long now = Calendar.getInstance().getTimeInMillis();
                        // A keyfile-only key is replaced by one for the new URI, or removed if
                        // there is none. A password key gets the new password, keeps its
                        // remembered flag and adds the URI if present. With no saved key, a key is
                        // created only for a new URI. Both timestamps are set to now.
                        if (key != null) {
                            if (key.isSavedForKeyfileOnly()) {
                                if (newKeyfileUri != null) {
                                    // Keeps the existing key's file name rather than the name
                                    // computed above.
                                    newKey = new PasswordKey(key.getFileName(), null, false, now, now, newKeyfileUri.toString(), true);
                                } else {
                                    SecureStore.removePasswordKey(key);
                                }
                            } else {
                                newKey = new PasswordKey(filename, newPwd, key.isRemembered(), now, now, (newKeyfileUri == null) ? null : newKeyfileUri.toString(), false);
                            }
                        } else if (newKeyfileUri != null) {
                            newKey = new PasswordKey(filename, null, false, now, now, newKeyfileUri.toString(), true);
                        }

                        if (newKey != null) {
                            SecureStore.savePasswordKey(newKey);
                        }
                    }
                }
            }
        }).show(getSupportFragmentManager());
    }


    /**
     * The primary clip is overwritten only when its label is "p", "u" or "x"; clips with any other
     * label are left in place.
     */
    @SuppressLint("NewApi")
    public void clearClipboardAndNotification() {
        SmSecTrace.debug("KeepassViewer", "clearClipboardAndNotification: ");
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = null;
        if (clipboard != null) {
            clip = clipboard.getPrimaryClip();
        }
        if (clip != null && clip.getDescription() != null && clip.getDescription().getLabel() != null && (clip.getDescription().getLabel().equals("p") || clip.getDescription().getLabel().equals("u") || clip.getDescription().getLabel().equals("x"))) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
            Toast.makeText(this, R.string.clipboard_cleared, Toast.LENGTH_SHORT).show();
        }
        if (clipboard != null) {
            // On API level 29 and above, clearPrimaryClip is also called when the clipboard
            // reports no primary clip.
            if (clipboard.getPrimaryClip() == null && Build.VERSION.SDK_INT > 28) {
                clipboard.clearPrimaryClip();
                Toast.makeText(this, R.string.clipboard_cleared, Toast.LENGTH_SHORT).show();
            }
        }
        ClipboardNotificationManager.getInstance().clear();
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm != null) {
            // cancelAll removes every notification this app has posted, not only clipboard ones.
            nm.cancelAll();
        }
    }

    /**
     * Asks the details fragment to close its entry. The options menu is refreshed either way. Only
     * when the entry really closed are the clipboard and notifications cleared, the list-first
     * layout restored, and the title set from the current group.
     */
    public void closeEntry() {
        findEntryDetailsFragment();

        mEntryDetailsFragment.close(new EntryDetailsFragmentV2.CloseListener() {
            @Override
            public void onClose(boolean entryClosed) {
                invalidateOptionsMenu();
                if (entryClosed) {
                    clearClipboardAndNotification();
                    updatePaneVisibility();
                    if (mEntryListFragment.getCurrentGroup() != null) {
                        setActionBarTitle(mEntryListFragment.getCurrentGroup().getName());
                    } else {
                        if (KeePassDatabase.getKeePassFile() != null) {
                            // Falls back to the root's first child group; get(0) requires the root
                            // to hold at least one group.
                            Group rootGroup = (Group) KeePassDatabase.getKeePassFile().getRoot().getGroups().get(0);
                            setActionBarTitle(rootGroup.getName());
                        } else {
                            setActionBarTitle("");
                        }
                    }
                }
            }
        });


    }

    /**
     * Opens the details pane in edit mode, with pPrevEntry passed through as the entry to show.
     */
    public void createEntry(Entry pPrevEntry, Group pGroup) {
        showEntryDetails(pPrevEntry, pGroup, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SmSecTrace.debug("KeepassViewer", "onCreateOptionsMenu: ");
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.details_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public EntryDetailsFragmentV2 getEntryDetailsFragment() {
        return mEntryDetailsFragment;
    }

    /**
     * Compares against the hash taken after the last load; false when no database is held.
     */
    public boolean isEditedSinceLastReload() {
        KeePassFile database = KeePassDatabase.getKeePassFile();
        if (database == null) {
            return false;
        }
        return mKeePassFileHashCodeAfterLoad != database.hashCode();
    }

    /**
     * Baseline is mInitialHashCode from the password-dialog open; returns false when no database
     * is held.
     */
    public boolean isEditedSinceOpen() {
        KeePassFile database = KeePassDatabase.getKeePassFile();
        if (database == null) {
            return false;
        }
        return mInitialHashCode != database.hashCode();
    }

    public boolean isStored() {
        return mStored;
    }

    // two panes on extra large screens, or on large screens in landscape
    public boolean isTwoPaneMode() {
        int screenLayout = getResources().getConfiguration().screenLayout;
        int orientation = getResources().getConfiguration().orientation;
        // The mask keeps the size bits: xlarge gives two panes in any orientation, large only in
        // landscape, so a large screen in portrait gets one pane.
        return ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) ||
                (((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) && orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For this request code the cached attachment files are deleted and the result is only
        // logged; every request code is still passed to the superclass.
        if (requestCode == 23546) {
            SmSecTrace.debug("KeepassViewer", "onActivityResult: cached attachments deleted: " + AttachmentCacheCleaner.deleteCachedAttachments(this));
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onAutoLogout() {
        SmSecTrace.debug("KeepassViewer", "onAutoLogout: ");
        Toast.makeText(this, R.string.info_keepass_automatically_closed, Toast.LENGTH_LONG).show();
        closeDatabase();
    }

    @Override
    public void onBackPressed() {
        // The details fragment gets the back press first, then the list fragment; only if neither
        // consumes it is the database closed. If either fragment is null, back does nothing, and
        // super.onBackPressed is never called.
        if ((null != mEntryDetailsFragment) && (null != mEntryListFragment)) {
            if ((!mEntryDetailsFragment.handleBackPressed()) && (!mEntryListFragment.handleBackPressed())) {
                closeDatabase();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog flag is restored before loadDatabase runs at the end of onCreate, so the
        // restored value can stop a duplicate password dialog.
        if (savedInstanceState != null) {
            mPasswordDialogShown = savedInstanceState.getBoolean("password_dialog_shown", false);
        }

        appContext = getApplicationContext();
        SmSecTrace.debug("KeepassViewer", "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        // The layout must be set before the fragment lookups, and the lock listener is registered
        // before the database is loaded.
        setContentView(R.layout.activity_keepass_viewer);
        findEntryListFragment();
        findEntryDetailsFragment();
        AppLockManager.getInstance().register(this);
        loadDatabase();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmSecTrace.debug("KeepassViewer", "onDestroy: ");
        // Clipboard and attachment-cache cleanup happens only when the activity is really
        // finishing, not when it is recreated after a configuration change.
        if (isFinishing()) {
            clearClipboardAndNotification();
            SmSecTrace.debug("KeepassViewer", "onDestroy: attachments deleted from cache: " + AttachmentCacheCleaner.deleteCachedAttachments(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_close_database) {
            closeDatabase();
        } else if (id == R.id.menu_close_entry) {
            closeEntry();
        } else if (id == R.id.menu_change_masterpassword) {
            changeMasterPassword();
        } else if (id == R.id.webhelp) {
            showHelp();
        }
        // Every item, handled or not, is also passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the activity is finishing, the pause is not reported to AppLockManager.
        if (!isFinishing()) {
            AppLockManager.getInstance().onActivityPaused();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        SmSecTrace.debug("KeepassViewer", "onPrepareOptionsMenu: ");
        MenuItem menuClose = menu.findItem(R.id.menu_close_database);
        MenuItem menuCloseEntry = menu.findItem(R.id.menu_close_entry);
        MenuItem menuEditEntry = menu.findItem(R.id.menu_toggle_edit);
        MenuItem menuSaveEntry = menu.findItem(R.id.menu_save_entry);
        MenuItem menuPaste = menu.findItem(R.id.menu_paste);
        MenuItem menuPasteCancel = menu.findItem(R.id.menu_paste_cancel);
        MenuItem menuSearch = menu.findItem(R.id.menu_search);
        MenuItem menuChangePassword = menu.findItem(R.id.menu_change_masterpassword);
        MenuItem menuHistory = menu.findItem(R.id.menu_history);
        // While entries are cut or copied, only the paste items stay available. Only this block
        // makes items visible; every later block only hides them, so a later rule wins, and a
        // read-only file hides the paste items again.
        if ((mEntryListFragment.getCutEntries() != null) || (mEntryListFragment.getCopiedEntries() != null)) {
            // cut/copy
            menuClose.setVisible(false);
            menuCloseEntry.setVisible(false);
            menuEditEntry.setVisible(false);
            menuSaveEntry.setVisible(false);
            menuSearch.setVisible(false);
            menuChangePassword.setVisible(false);
            menuPaste.setVisible(true);        // pasting okay
            menuPasteCancel.setVisible(true);
        }
        if (!mEntryListFragment.k0()) {
            menuSearch.setVisible(false);
        }

        // With the search view expanded, all other actions, including history, are hidden.
        if (menuSearch.isActionViewExpanded()) {
            menuChangePassword.setVisible(false);
            menuClose.setVisible(false);
            menuCloseEntry.setVisible(false);
            menuEditEntry.setVisible(false);
            menuSaveEntry.setVisible(false);
            menuHistory.setVisible(false);
        }

        // Wenn kein entry offen ist
        if (!mEntryDetailsFragment.isEntryShown()) {
            menuCloseEntry.setVisible(false);
            menuEditEntry.setVisible(false);
            menuSaveEntry.setVisible(false);
            menuHistory.setVisible(false);
        }

        // A read-only file hides the master password change, editing, saving and paste actions.
        if (!isWriteable()) {
            menuChangePassword.setVisible(false);
            menuEditEntry.setVisible(false);
            menuSaveEntry.setVisible(false);
            menuPaste.setVisible(false);
            menuPasteCancel.setVisible(false);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLockManager.getInstance().onActivityResumed();
        // Shows the list-first layout when there is no details fragment or no entry loaded into
        // it, and the entry layout otherwise.
        if ((mEntryDetailsFragment == null) || (mEntryDetailsFragment.getEntry() == null)) {
            updatePaneVisibility();
        } else {
            applyPaneLayout();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("password_dialog_shown", mPasswordDialogShown);
    }

    /**
     * Also turns on the up arrow each time a title is set; does nothing if there is no support
     * action bar.
     */
    public void setActionBarTitle(String pTitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(pTitle);
        }
    }

    public void setStored(boolean stored) {
        mStored = stored;
    }

    public void setWriteable(boolean pWriteable) {
        mIsWriteable = pWriteable;
    }

    /**
     * A null group means the root's first child group, which needs a held database with at least
     * one group under the root.
     */
    public void showEntryDetails(Entry pEntry, Group pGroup, boolean pEditMode) {
        applyPaneLayout();
        Group entryGroup;
        if (pGroup == null) {
            entryGroup = (Group) KeePassDatabase.getKeePassFile().getRoot().getGroups().get(0);
        } else {
            entryGroup = pGroup;
        }
        mEntryDetailsFragment.showEntry(pEntry, entryGroup, pEditMode);
    }

    /**
     * Clears cut and copied entries first. A read-only file drops its in-memory edits and reloads
     * from disk. Otherwise it saves in the background, reports the store, marks the activity
     * stored, then drops the held file and reloads, keeping the current group through mPrevUuid.
     * The reload refreshes the last-load hash but not the opening hash.
     */
    public void storeFile() {
        try {
            if (null != mEntryListFragment) {
                mEntryListFragment.setCutEntries((List<Entry>) null);
                mEntryListFragment.setCopiedEntries((List<Entry>) null);
                invalidateOptionsMenu();
            }
            if (!isWriteable()) {
                Toast.makeText(this, R.string.saving_not_allowed, Toast.LENGTH_LONG).show();
                // Read-only edits are thrown away by dropping the held file; loadDatabase below
                // reads it again with the held credentials.
                KeePassDatabase.clearKeePassFile();
                if ((mEntryListFragment != null) && (mEntryListFragment.getCurrentGroup() != null)) {
                    mPrevUuid = mEntryListFragment.getCurrentGroup().getUuid();
                }
                closeEntry();
                loadDatabase();
                return;
            }

            KeepassViewer.lockRotation(KeepassViewer.this);
            final KeepassViewer activity = KeepassViewer.this;
            final ProgressDialog progressDialog = activity.showProgressDialog(activity, activity.getString(R.string.storing_database));
            KeePassFileSaver saver = new KeePassFileSaver(KeePassDatabase.getKeePassFile(), KeePassDatabase.getPassword(), KeePassDatabase.getKeyfileBytes(), KeePassDatabase.getFilePath(), new KeePassFileSaver.SaveCallback() {
                @Override
                public void onSaved(KeePassFile database) {
                    activity.dismissProgressDialog(progressDialog);
                    activity.onFileStored(KeePassDatabase.getFilePath());
                    KeepassViewer.this.setStored(true);
                    // The held file is dropped after a save so the loadDatabase call below reads
                    // the saved file back from disk.
                    KeePassDatabase.clearKeePassFile();
                    if (mEntryListFragment != null && mEntryListFragment.getCurrentGroup() != null) {
                        mPrevUuid = mEntryListFragment.getCurrentGroup().getUuid();
                    }
                    closeEntry();
                    loadDatabase();
                }

                @Override
                public void onError(Exception e) {
                    activity.dismissProgressDialog(progressDialog);
                    // After a failed save the held file keeps its unsaved edits, so the user can
                    // try again.
                    activity.unlockRotation(activity);
                    Toast.makeText(getApplicationContext(), "An error occured: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    SmSecTrace.error("KeepassViewer", "onError: ", e);
                }
            });
            saver.execute();

        } catch (IllegalArgumentException | KeePassDatabaseUnreadableException e) {
            SmSecTrace.warn("KeepassViewer", "storeFile: ", e);
        }
    }

    /**
     * Any exception from dismissing is logged at info level and not rethrown, so the calling
     * callback still goes on to unlock rotation or report.
     */
    private void dismissProgressDialog(ProgressDialog progressDialog) {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            SmSecTrace.info("KeepassViewer", "dismissProgressDialog: " + e.getMessage());
        }
    }

    @SuppressWarnings("ConstantConditions")
    private ProgressDialog showProgressDialog(Context pContext, String pMessage) {
        // A null context falls back to this activity. The dialog is indeterminate and not
        // cancelable, so the user cannot close it; each caller must dismiss it from both load or
        // save callbacks.
        ProgressDialog progressDialog = new ProgressDialog(pContext == null ? this : pContext);
        progressDialog.setMessage(pMessage);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

}
