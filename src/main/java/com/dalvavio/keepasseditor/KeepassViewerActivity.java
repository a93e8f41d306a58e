/*
 * Opens a KeePass database, shows it in an entry list pane and an entry details pane, writes
 * changes back and closes the session. Each onResume calls reloadFile, which reuses the database
 * held in KeepassSession or loads it with credentials from the intent, the session or a password
 * dialog. The dialog's ResultReceiver routes the answer back into loadKeePassFile, which loads on
 * a background task and records a hash code used later to detect edits. storeFile writes
 * asynchronously, then drops the held file, remembers the current group and reloads, so the list
 * reopens at the same group. Menu close, back navigation, auto-logout and a finishing onDestroy
 * all go through closeFileAndFinish, which reports the changed and stored flags to the subclass.
 */
package com.dalvavio.keepasseditor;

import static com.dalvavio.smsec.core.resources.ui.ActivityUiKt.setupToolbarForPackage;
import static logging.TraceLog.logDebugWithTag;
import static logging.TraceLog.logErrorWithThrowable;
import static logging.TraceLog.logErrorWithTag;
import static logging.TraceLog.logErrorWithTagAndThrowable;
import static logging.TraceLog.logInfoWithTag;
import static logging.TraceLog.logWarnWithTag;
import static logging.TraceLog.logWarnWithTagAndThrowable;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import android.SdkVersionChecker;

import app.keepass.support.AutoLogoutTimer;
import app.keepass.support.EntryNotificationManager;
import app.keepass.support.FileUtils;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.jbase.PasswordKey;
import com.dalvavio.keepasseditor.ui.EntryDetailsFragmentV2;
import com.dalvavio.keepasseditor.ui.dialogs.ChangeMasterPasswordDialog;
import com.dalvavio.keepasseditor.ui.dialogs.PasswordEnterDialogFragment;
import com.dalvavio.keepasseditor.ui.views.KeePassEntryListFragment;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.KeePassFile;
import de.slackspace.openkeepass.exception.KeePassDatabaseUnreadableException;

import operations.AttachmentHandler;
import operations.AttachmentOperations;
import operations.AttachmentOperationsImpl;
import operations.UrlOperations;
import operations.UrlOperationsImpl;

import helper.ActivityHelper;

import java.io.File;
import java.util.Calendar;
import java.util.UUID;

public abstract class KeepassViewerActivity extends AppCompatActivity implements AutoLogoutTimer.AutoLogoutListener {

  /**
   * Compared with the "resultValue" string of a password-dialog result with code 1, to choose
   * between the subclass's unlink and export prompts.
   */
  public static final String FILE_UNLINK = "unlink";
  public static final String FILE_EXPORT = "export";
  /**
   * Bundle key that keeps mPasswordDialogShown across recreation, so reloadFile reattaches the
   * surviving dialog instead of opening a second one.
   */
  public static final String BUNDLE_ARG_PASSWORD_DIALOG_SHOWN = "BUNDLE_ARG_PASSWORD_DIALOG_SHOWN";

  /**
   * Assigned the application context in onCreate and returned by getStaticAppContext; it is null
   * until the first onCreate has run.
   */
  @SuppressLint("StaticFieldLeak") private static Context appContext;
  /**
   * Static and shared by every instance; the static setters replace these objects for the whole
   * process.
   */
  private static AttachmentOperations attachmentOperations = new AttachmentOperationsImpl();
  private static UrlOperations urlOperations = new UrlOperationsImpl();

  private EntryDetailsFragmentV2 mEntryDetailsFragment;
  private KeePassEntryListFragment mEntryListFragment;

  /**
   * Hash code of the KeePassFile right after loading; isEditedSinceOpen compares the current hash
   * against it.
   */
  private int mInitialHashCode;
  /**
   * Set by setStored, which a successful write calls with true; passed to onFileClosed as
   * fileStored.
   */
  private boolean mStored = false;
  /**
   * Receiver handed to the password dialog. reloadFile builds a new one each time a password is
   * needed, so a dialog restored after recreation reports to the live activity.
   */
  private PasswordDialogResultReceiver mPasswordDialogInterface;
  /**
   * Uuid of the group shown before a store or a read-only reload; refreshEntryList reopens that
   * group once and then resets this to null.
   */
  private UUID mPrevUuid = null;
  /**
   * True from showPasswordDialog until a dialog result arrives; saved in onSaveInstanceState.
   */
  protected boolean mPasswordDialogShown = false;
  protected Menu mCurrentMenu;

  /**
   * When false, storeFile does not write and instead reloads the database, so in-memory edits are
   * dropped.
   */
  private boolean mIsWriteable = true;

  /**
   * True from showLoading or showStoringProgress until onLoadFinished or onStoreFinished resets
   * it.
   */
  protected boolean mProcessing = false;

  /**
   * Callers set this after copying to the clipboard; clearClipboardAndNotification clears the
   * clipboard only while it is true and then resets it.
   */
  private boolean mClipboardNeedsToBeCleared = false;

  /**
   * Guard that lets the body of closeFileAndFinish run only once per activity instance.
   */
  private boolean mFileClosed = false;

  /**
   * In two-pane mode (see isTwoPaneMode) both panes stay visible; in single-pane mode the details
   * view is shown and the list is hidden. The fragments are looked up first because the cached
   * fields may still be null.
   */
  private void showDetailsPane() {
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
  }

  /**
   * Mirror of showDetailsPane: in single-pane mode the details view is hidden and the list shown;
   * in two-pane mode both stay visible.
   */
  private void showListPane() {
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

  /**
   * The entry is closed, then the subclass is told whether the file changed and was stored before
   * the session is cleared.
   */
  private void closeFileAndFinish(){
    if (mFileClosed) {
      return;
    }
    // The flag is set before anything else because finish() leads to onDestroy, which calls this
    // method again while isFinishing() is true; the early return stops a second close and a second
    // onFileClosed.
    mFileClosed = true;
    closeEntry();

    // Must run before clearAll, because isEditedSinceOpen reads the file from KeepassSession; once
    // the session is cleared it would return false.
    onFileClosed(isEditedSinceOpen(), isStored());
    KeepassSession.clearAll();


    finish();
  }

  /**
   * Ends the loading state started by showLoading; the menu is only invalidated when the list
   * fragment exists.
   */
  private void onLoadFinished() {
    mProcessing = false;
    if (mEntryListFragment != null) {
      mEntryListFragment.showRecyclerViewOnUiThread();

      invalidateOptionsMenu();
    }
  }

  /**
   * Counterpart of showStoringProgress for both the success and the error callbacks of a store.
   */
  private void onStoreFinished() {
    mProcessing = false;
    if (mEntryListFragment != null) {
      mEntryListFragment.hideSavingViewOnUiThread();

      invalidateOptionsMenu();
    }
  }

  private void findEntryDetailsFragment() {
    if (mEntryDetailsFragment == null) {
      mEntryDetailsFragment = (EntryDetailsFragmentV2) getSupportFragmentManager().findFragmentById(ViewIds.ENTRY_DETAILS_FRAGMENT);
    }
  }

  private void findEntryListFragment() {
    if (mEntryListFragment == null) {
      mEntryListFragment = (KeePassEntryListFragment) getSupportFragmentManager().findFragmentById(ViewIds.ENTRY_LIST_FRAGMENT);
    }
  }

  /**
   * Receives the flag passed by exitEditMode. Only when it is true are the clipboard and
   * notifications wiped and the list shown; otherwise only the menu is refreshed.
   */
  private void onEntryClosed(boolean discardedOrNoChanges){
    invalidateOptionsMenu();

    if (discardedOrNoChanges) {
      clearClipboardAndNotification();
      showListPane();
    }
  }

  private void refreshEntryList(){

    findEntryListFragment();
    if (mEntryListFragment == null) {
      logWarnWithTag(KeepassViewerActivity.class.getSimpleName(), "Entry list does not exist.");
      return;
    }

    // Restores the group remembered before a store by looking up its uuid in the freshly loaded
    // file. If the file or the group is missing, the current group is kept. The uuid is cleared
    // either way, so later refreshes do not jump back.
    if (mPrevUuid != null) {
      final KeePassFile keepassFile = KeepassSession.getFile();
      final Group group;
      if (keepassFile != null) {
        group = keepassFile.getGroupByUUID(mPrevUuid);
      } else {
        group = null;
      }
      if (group != null) {
        mEntryListFragment.setCurrentGroup(group);
      }
      mPrevUuid = null;
    }

    // Reloads whichever group is now current. For example, after a save inside a subgroup the list
    // shows that subgroup again.
    mEntryListFragment.loadGroupContents(mEntryListFragment.getCurrentGroup());

  }

  /**
   * Layout passed to setContentView in onCreate; subclasses can override it.
   */
  protected int getContentView() {
    return LayoutIds.KEEPASS_VIEWER;
  }

  /**
   * Sends the dialog result to handleEnterPasswordOnReceiveResult together with the path captured
   * when the dialog was requested.
   */
  private class PasswordDialogResultReceiver extends ResultReceiver {

    private final String filePath;

    public PasswordDialogResultReceiver(Handler handler, final String filePath) {
      super(handler);

      this.filePath = filePath;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
      super.onReceiveResult(resultCode, resultData);

      handleEnterPasswordOnReceiveResult(resultCode, resultData, filePath);
    }
  }

  /**
   * The path comes from the intent's data URI first, then from the session. If neither exists, a
   * toast is shown and the activity finishes.
   */
  private void reloadFile() {
    if (isFinishing()) {
      return;
    }
    String path;
    if (getIntent() != null && getIntent().getData() != null) {
      path = getIntent().getData().getPath();
    } else if (KeepassSession.getFilePath() != null) {
      path = KeepassSession.getFilePath();
    } else {
      Toast.makeText(this, getString(StringIds.NO_FILE_PATH), Toast.LENGTH_LONG).show();
      finish();
      return;
    }

    // A held database that belongs to another path, or to no recorded path, is dropped. For
    // example, if the session holds a file opened from one path and the intent names another,
    // clearAll runs and the new path is loaded.
    if (KeepassSession.getFile() != null && (KeepassSession.getFilePath() == null || !KeepassSession.getFilePath().equals(path))) {
      logDebugWithTag(KeepassViewerActivity.class.getSimpleName(), "reload: keepassfileholder cleared, path changed");
      KeepassSession.clearAll();
    }

    // A database already held in the session is shown again without decrypting it, for example
    // when the activity resumes.
    if (KeepassSession.getFile() != null) {
      showLoading();

      refreshEntryList();

      onLoadFinished();
    } else {

      // Resets the list's group so a group from an earlier database is not kept before the new
      // file loads.
      if (mEntryListFragment != null) {
        mEntryListFragment.setCurrentGroup(null);
      }

      final File file = new File(path);
      // For a missing file the subclass is told that nothing changed and nothing was stored; this
      // method does not finish the activity.
      if (!file.exists()) {
        Toast.makeText(this, "File \"" + path + "\" not found", Toast.LENGTH_LONG).show();

        onFileClosed(false, false);
        return;
      }

      String pwd = null;
      byte[] keyfileBytes = null;

      // Intent extras are read only when the session has no password. An empty password is not
      // copied, so the dialog below is shown instead. The session is set with a null file, holding
      // only the path and credentials.
      if (KeepassSession.getPassword() == null) {
        pwd = getIntent().getStringExtra("resultValue");
        keyfileBytes = getIntent().getByteArrayExtra("keyfile.bytearray");
        if (pwd != null && !pwd.isEmpty()) {
          KeepassSession.setSession(null, path, pwd, keyfileBytes);
        }
      }

      // Still no password, so the method waits for the dialog. If a dialog survived recreation, it
      // is found by tag and given the new receiver rather than opening a duplicate.
      if (KeepassSession.getPassword() == null) {
        mPasswordDialogInterface = new PasswordDialogResultReceiver(new Handler(), path);

        if (!mPasswordDialogShown) {
          showPasswordDialog(path);
        } else {
          final FragmentManager fm = getSupportFragmentManager();
          Fragment fragmentById = fm.findFragmentByTag("PasswordEnterDialogFrag");
          if (fragmentById instanceof PasswordEnterDialogFragment) {
            ((PasswordEnterDialogFragment) (fragmentById)).setResultReceiver(mPasswordDialogInterface);
          }
        }

        return;
      }

      // Uses the session credentials, which come either from an earlier session or from the intent
      // extras copied just above.
      loadKeePassFile(KeepassSession.getPassword(), KeepassSession.getKeyFileBytes(), path, false);
    }
  }

  /**
   * fromDialog selects the failure handling. Credentials typed into the dialog end the session
   * through onFileClosed. Cached or intent credentials are dropped and reloadFile runs again,
   * which then asks through the dialog.
   */
  private void loadKeePassFile(final String password, final byte[] keyfileBytes, final String path, final boolean fromDialog) {
    showLoading();

    final AsyncKeePassFileLoader.Callback callback = new AsyncKeePassFileLoader.Callback() {
      @Override
      public void onSuccess(final KeePassFile keePassFile) {
        // The background load can finish after the activity has finished or been destroyed; such
        // results are ignored.
        if (isFinishing() || isDestroyed()) {
          return;
        }

        if (keePassFile == null) {
          logErrorWithTag(KeepassViewerActivity.class.getSimpleName(), "KeePass file could not be loaded.");
          return;
        }

        Log.d("+++", "onOpened");

        // Baseline hash taken before any edit, read later by isEditedSinceOpen.
        mInitialHashCode = keePassFile.hashCode();

        KeepassSession.setSession(keePassFile, path, password, keyfileBytes);
        // Runs after the session holds the new file and before the list reads groups from it.
        KeepassDatabase.relinkFromRoot();

        refreshEntryList();

        onLoadFinished();
      }

      @Override
      public void onError(Throwable t) {
        if (isFinishing() || isDestroyed()) {
          return;
        }

        // Leaves the loading state first so the list is shown again behind the error toast.
        onLoadFinished();

        String message = String.format(getString(StringIds.LOAD_FAILED_FORMAT), t.getMessage());
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        logErrorWithTagAndThrowable(KeepassViewerActivity.class.getSimpleName(), "onError: ", t);


        if (fromDialog) {
          onFileClosed(false, false);
        } else {
          logErrorWithThrowable("Password can not be wrong", (Exception)t);
          // Drop the cached credentials and ask for them again
          KeepassSession.clearPassword();
          KeepassSession.clearKeyFileBytes();
          // The extras are removed too; otherwise reloadFile would copy the same failing
          // credentials back into the session and retry them without end.
          getIntent().removeExtra("resultValue");
          getIntent().removeExtra("keyfile.bytearray");
          reloadFile();
        }
      }
    };
    AsyncKeePassFileLoader.create(path, password, keyfileBytes, callback).execute();
  }

  protected void showPasswordDialog(String filePath) {
    // Set before the dialog is shown so onSaveInstanceState can record it if the activity is
    // recreated while the dialog is open.
    mPasswordDialogShown = true;
    final PasswordEnterDialogFragment dialogFragment = getPasswordEnterDialogFragment(filePath, getPasswordFileName());
    dialogFragment.show(getSupportFragmentManager(), "PasswordEnterDialogFrag");
  }

  @NonNull
  protected PasswordEnterDialogFragment getPasswordEnterDialogFragment(final String filePath, final String fileName) {
    // Passes the current mPasswordDialogInterface, which reloadFile assigns before calling
    // showPasswordDialog.
    return PasswordEnterDialogFragment.createDialog(filePath, fileName, useKeystore(), mPasswordDialogInterface);
  }

  /**
   * Supplied by the subclass; used as the keystore lookup key and passed to the password dialog.
   */
  protected abstract String getPasswordFileName();

  public static AttachmentOperations getAttachmentOperations() {
    return attachmentOperations;
  }

  public static Context getStaticAppContext() {
    return appContext;
  }

  public EntryDetailsFragmentV2 getEntryDetailsFragment() {
    findEntryDetailsFragment();
    return mEntryDetailsFragment;
  }

  public static UrlOperations getUrlOperationsInterface() {
    return urlOperations;
  }

  private void setupMenuProvider() {
    addMenuProvider(new MenuProvider() {

      @Override
      public void onCreateMenu(@NonNull final Menu menu, @NonNull final MenuInflater menuInflater) {
        logInfoWithTag("KeepassViewerActivity", "onCreateMenu");

        menu.clear();
        menuInflater.inflate(KeepassStringIds.keepassStringRes, menu);

        mCurrentMenu = menu;
      }

      @Override
      public boolean onMenuItemSelected(@NonNull final MenuItem menuItem) {

        final int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
          onBackPressed();
        } else if (itemId == ViewIds.MENU_CHANGE_PASSWORD) {
          showChangeMasterPassword();
        } else if (itemId == ViewIds.MENU_CLOSE_FILE) {
          closeFileAndFinish();
        } else if (itemId == ViewIds.MENU_HELP) {
          showHelp();
        }

        return false;
      }
    });
  }

  private void showChangeMasterPassword() {
    getChangeMasterPasswordDialog().showDialog(getSupportFragmentManager());
  }

  /**
   * Subclasses can override this to supply their own dialog; by default the result goes to
   * handleChangePasswordOnReceiveResult.
   */
  protected ChangeMasterPasswordDialog getChangeMasterPasswordDialog() {
    return ChangeMasterPasswordDialog.newInstance(new ResultReceiver(new Handler()) {
      @Override
      protected void onReceiveResult(int resultCode, Bundle resultData) {
        handleChangePasswordOnReceiveResult(resultCode, resultData);
      }
    });
  }

  protected final void handleChangePasswordOnReceiveResult(final int resultCode, final Bundle resultData) {

    if (resultCode == RESULT_OK) {
      final String newPwd = resultData.getString("newPwd");
      final Uri newKeyfileUri = resultData.getParcelable("newKeyfileUri");

      // Works only on RESULT_OK with a new password, a new keyfile URI or both; other results are
      // ignored.
      if (newPwd != null || newKeyfileUri != null) {

        // Both session setters are called even when one of the two values is null. The file is
        // then stored with the new credentials before the keystore is updated.
        KeepassSession.setPassword(newPwd);

        KeepassSession.setKeyFileBytes(FileUtils.readUri(this, newKeyfileUri));

        storeFile();

        final String fileName = getPasswordFileName();
        // Keystore update rules. An existing password entry is rebuilt with the new password, its
        // remembered flag and the new keyfile URI string or null. A keyfile-only entry gets the
        // new URI, or is deleted when there is none. With no entry, a new keyfile URI creates a
        // keyfile-only entry. Both timestamps are the current time.
        final PasswordKey passwordKeyByFile = JBKeyStore.getPasswordKeyByFile(fileName);
        final long currentTime = Calendar.getInstance().getTimeInMillis();
        PasswordKey newPasswordKey = null;
        if (passwordKeyByFile != null) {
          if (!passwordKeyByFile.isSavedForKeyfileOnly()) {
            newPasswordKey = new PasswordKey(fileName, newPwd, passwordKeyByFile.isRemembered(), currentTime, currentTime, (newKeyfileUri == null ? null : newKeyfileUri.toString()), false);
          } else {
            if (newKeyfileUri != null) {
              newPasswordKey = new PasswordKey(passwordKeyByFile.getFileName(), null, false, currentTime, currentTime, newKeyfileUri.toString(), true);
            } else {
              JBKeyStore.deletePasswordKey(passwordKeyByFile);
            }
          }
        } else if (newKeyfileUri != null) {
          newPasswordKey = new PasswordKey(fileName, null, false, currentTime, currentTime, newKeyfileUri.toString(), true);
        }
        if (newPasswordKey != null) {
          JBKeyStore.putPasswordKey(newPasswordKey);
        }

      }
    }
  }

  protected final void handleEnterPasswordOnReceiveResult(final int resultCode, final Bundle resultData, final String filePath) {
    // Cleared first because the dialog has closed, whatever its result.
    mPasswordDialogShown = false;
    if (resultCode == RESULT_CANCELED) {
      onFileClosed(false, false);
      return;
    }

    // Code 1 carries an option string in "resultValue" instead of a password. FILE_UNLINK and
    // FILE_EXPORT go to the subclass prompts; any other value does nothing.
    if (resultCode == 1) {
      if (resultData != null) {
        final String optionsChoice = resultData.getString("resultValue");
        if ((optionsChoice != null) && optionsChoice.equals(FILE_UNLINK)) {
          askForUnlink(this, true);
          return;
        }
        if ((optionsChoice != null) && optionsChoice.equals(FILE_EXPORT)) {
          askForExport(this);
          return;
        }
      }
    } else if (resultCode == RESULT_OK) {
      // A present, non-null password loads the file with fromDialog true. A null password closes
      // the session. If the key is missing, nothing happens.
      if (resultData.containsKey("resultValue")) {
        String pwd = resultData.getString("resultValue");
        final byte[] keyfileBytes = resultData.getByteArray("keyfile.bytearray");
        if (pwd != null) {
          loadKeePassFile(pwd, keyfileBytes, filePath, true);
          return;
        }
        onFileClosed(false, false);
      }
    }
  }

  protected abstract void askForUnlink(final Context context, boolean closeAfterUnlink);

  protected static void unlinkKeePassFile(final Context context) {
    KeepassSession.clearFile();
  }

  protected abstract void askForExport(final Context context);

  /**
   * Read from preferences on every call and passed to the password dialog.
   */
  protected boolean useKeystore() {
    return JBPreferences.getInstance(this).getBoolean(JBPreferences.Preferences.ENABLE_KEYRING);
  }

  /**
   * Returns false when no file is held, for example after KeepassSession has been cleared.
   */
  public boolean isEditedSinceOpen() {
    final KeePassFile keepassFile = KeepassSession.getFile();
    return keepassFile != null && mInitialHashCode != keepassFile.hashCode();
  }

  public boolean isStored() {
    return mStored;
  }

  /**
   * Two panes on xlarge screens in any orientation, or on large screens in landscape only. For
   * example, a large screen in portrait gives false, and normal or small screens always give
   * false.
   */
  public boolean isTwoPaneMode() {
    int screenLayout = getResources().getConfiguration().screenLayout;
    int orientation = getResources().getConfiguration().orientation;

    int layoutSize = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    boolean xlarge = layoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    boolean large = (layoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE);
    boolean twoPane = xlarge || (large && (orientation == Configuration.ORIENTATION_LANDSCAPE));

    return twoPane;
  }

  public boolean isWriteable() {
    return mIsWriteable;
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // Request code 23546 deletes the cached attachments on return; every request is then passed on
    // to super.
    if (requestCode == 23546) {
      final boolean deleted = AttachmentHandler.deleteCachedAttachments(this);
      logDebugWithTag("KeepassViewerActivity", "onActivityResult: cached attachments deleted: " + deleted);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onAutoLogout() {
    // Takes the same close path as the close-file menu item, after a toast.
    logDebugWithTag("KeepassViewerActivity", "onAutoLogout: ");

    Toast.makeText(this, StringIds.AUTO_LOGOUT, Toast.LENGTH_LONG).show();

    closeFileAndFinish();
  }

  @Override
  public void onBackPressed() {
    // Back is offered first to the details fragment, then to the list, which can move up a group.
    // The file is closed only when both decline.
    if (mEntryDetailsFragment != null && mEntryListFragment != null) {
      if (!mEntryDetailsFragment.handleBackPressed()) {
        if (!mEntryListFragment.navigateUp()) {
          closeFileAndFinish();
        }
      }
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    // Called before super.onCreate.
    ActivityHelper.prepare(this);

    super.onCreate(savedInstanceState);

    // Restores the dialog flag so the reloadFile in onResume reattaches to a restored dialog
    // instead of showing a new one.
    if (savedInstanceState != null) {
      mPasswordDialogShown = savedInstanceState.getBoolean(BUNDLE_ARG_PASSWORD_DIALOG_SHOWN, false);
    }

    appContext = getApplicationContext();

    logDebugWithTag("KeepassViewerActivity", "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");

    setContentView(getContentView());

    setupToolbarForPackage(this, true);
    ActivityUiKt.setWindowInsetsListener(this, findViewById(ViewIds.ROOT_VIEW));
    setupMenuProvider();
    FileUtils.preventScreenshots(getWindow());

    findEntryListFragment();
    findEntryDetailsFragment();

    // Registers this activity as the timer listener; onDestroy sets the listener back to null.
    final AutoLogoutTimer autoLogoutTimer = AutoLogoutTimer.getInstance();
    autoLogoutTimer.setListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Only a finishing destroy closes the session and deletes cached attachments; a recreation
    // keeps the session for the new instance.
    if (isFinishing()) {
      closeFileAndFinish();
      final boolean deleted = AttachmentHandler.deleteCachedAttachments(this);
      logDebugWithTag("KeepassViewerActivity", "onDestroy: attachments deleted from cache: " + deleted);
    }

    // Runs on every destroy, recreation included.
    EntryNotificationManager.getInstance().unregister();
    final AutoLogoutTimer autoLogoutTimer = AutoLogoutTimer.getInstance();
    autoLogoutTimer.setListener(null);

  }

  /**
   * Called from closeFileAndFinish with the edit and store flags, and with false and false when
   * the file is missing, loading from the dialog fails, the dialog is cancelled or a dialog result
   * has a null password.
   */
  public abstract void onFileClosed(final boolean changed, final boolean fileStored);

  @Override
  protected void onPause() {
    super.onPause();

    // The logout countdown runs only while the activity is paused and not finishing; onResume
    // cancels it.
    if (!isFinishing()) {
      AutoLogoutTimer.getInstance().restart();
    }

  }

  @Override
  protected void onResume() {
    super.onResume();

    // reloadFile runs before the pane choice, and the timer is cancelled after it. The details
    // pane is shown only when the details fragment already holds an entry.
    reloadFile();

    AutoLogoutTimer.getInstance().cancel();

    if (mEntryDetailsFragment != null && mEntryDetailsFragment.getEntry() != null) {
      showDetailsPane();
    } else {
      showListPane();
    }
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putBoolean(BUNDLE_ARG_PASSWORD_DIALOG_SHOWN, mPasswordDialogShown);
  }

  public void setActionBarTitle(final String title) {
    // Does nothing when the layout has no title view.
    final TextView titleView = findViewById(ViewIds.ACTION_BAR_TITLE);
    if (titleView != null) {
      titleView.setText(title);
      titleView.setVisibility(View.VISIBLE);
    }
  }

  public static void setAttachmentOperations(AttachmentOperations attachmentOperations) {
    KeepassViewerActivity.attachmentOperations = attachmentOperations;
  }

  public void setClipboardNeedsToBeCleared(boolean clipboardNeedsToBeCleared) {
    mClipboardNeedsToBeCleared = clipboardNeedsToBeCleared;
  }

  public void setStored(boolean stored) {
    this.mStored = stored;
  }

  public void setWriteable(boolean writeable) {
    mIsWriteable = writeable;
  }

  public static void setUrlOperationsInterface(UrlOperations urlOperations) {
    KeepassViewerActivity.urlOperations = urlOperations;
  }

  public void showEntryDetails(Entry entry, Group parentGroup, boolean isEdit) {
    showDetailsPane();

    final KeePassFile keepassFile = KeepassSession.getFile();
    final Group group;
    // With no parent group and a loaded file, the first group under the root becomes the parent;
    // without a loaded file the parent stays null.
    if (parentGroup == null && keepassFile != null) {
      group = keepassFile.getRoot().getGroups().get(0);
    } else {
      group = parentGroup;
    }

    mEntryDetailsFragment.setEntry(entry, group, isEdit);
  }

  protected abstract void showHelp();

  public void showListViewActions() {
    // Delegates menu state to the list fragment, which must already have been found.
    mEntryListFragment.updateMenuState();
  }

  public void clearClipboardAndNotification() {
    logDebugWithTag("KeepassViewerActivity", "clearClipboardAndNotification: ");

    // The clipboard is cleared only when marked. From Android P it uses clearPrimaryClip; below
    // that it is overwritten with an empty plain-text clip. The toast is shown only below
    // Tiramisu.
    final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    if (clipboardManager != null) {
      if (mClipboardNeedsToBeCleared) {
        if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.P)) {
          clipboardManager.clearPrimaryClip();
        } else {
          clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
        mClipboardNeedsToBeCleared = false;
        if (SdkVersionChecker.isSdkBelow(Build.VERSION_CODES.TIRAMISU)) {
          Toast.makeText(this, StringIds.CLIPBOARD_CLEARED, Toast.LENGTH_SHORT).show();
        }
      }
    }

    final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      // Cancels every notification of this app, whether or not the clipboard was marked.
      notificationManager.cancelAll();
    }
  }

  public void closeEntry() {
    findEntryDetailsFragment();

    // exitEditMode reports back through onEntryClosed; the toolbar is then set up again for the
    // list.
    mEntryDetailsFragment.exitEditMode(success -> onEntryClosed(success));

    setupToolbarForPackage(this, true);
  }

  public void createEntry(final Entry entry, final Group parent) {
    // Edit mode is set before the details are shown, so the new entry opens ready for editing.
    mEntryDetailsFragment.setEditMode(true);
    showEntryDetails(entry, parent, true);
  }

  private void showLoading() {
    mProcessing = true;

    if (mEntryListFragment != null) {
      // Exceptions from the fragment UI calls are logged and not rethrown, so a load can still
      // start when the fragment view is not ready.
      try {
        invalidateOptionsMenu();
        mEntryListFragment.showLoadingStateOnUiThread();
      } catch (final Exception e) {
        logErrorWithTag(KeepassViewerActivity.class.getSimpleName(), "showLoading() fragment UI not yet created. Shouldn't happen.");
      }
    }
  }

  private void showStoringProgress() {
    mProcessing = true;

    if (mEntryListFragment != null) {
      mEntryListFragment.showSavingStateOnUiThread();

      invalidateOptionsMenu();
    }
  }

  public void storeFile() {
    try {
      // Pending move and copy selections are cleared before either branch, so they never survive a
      // store.
      if (mEntryListFragment != null) {
        mEntryListFragment.getMoveItems().clear();
        mEntryListFragment.getCopyItems().clear();

        invalidateOptionsMenu();
      }

      // Read-only branch: the held file is dropped, the current group is remembered, the entry is
      // closed and reloadFile opens the database again from storage, discarding in-memory edits.
      if (!isWriteable()) {
        Toast.makeText(this, StringIds.READ_ONLY_FILE, Toast.LENGTH_LONG)
          .show();

        KeepassSession.clearFile();

        if (mEntryListFragment != null && mEntryListFragment.getCurrentGroup() != null){
          mPrevUuid = mEntryListFragment.getCurrentGroup().getUuid();
        }

        closeEntry();

        reloadFile();
      } else {
        showStoringProgress();

        // Writes on a background task using the session's password, keyfile bytes and path.
        final KeePassFile keepassFile = KeepassSession.getFile();
        if (keepassFile == null) {
          logErrorWithTag(KeepassViewerActivity.class.getSimpleName(), "KeePass file cannot be found. Storing failed.");
          return;
        }
        final AsyncKeePassFileStorage.Callback callback = new AsyncKeePassFileStorage.Callback() {

          // After a good write, the held file is dropped and reloaded from storage, so
          // mInitialHashCode is taken again from the stored file and the list returns to the same
          // group through mPrevUuid.
          @Override
          public void onSuccess(final KeePassFile keePassFile) {
            onStoreFinished();

            setStored(true);

            KeepassSession.clearFile();

            if (mEntryListFragment != null && mEntryListFragment.getCurrentGroup() != null){
              mPrevUuid = mEntryListFragment.getCurrentGroup().getUuid();
            }

            closeEntry();

            reloadFile();
          }

          @Override
          public void onError(final Throwable t) {
            // On failure the held file stays in the session, so the edits remain in memory; only a
            // toast and a log entry follow.
            onStoreFinished();

            Toast.makeText(getApplicationContext(), "An error occurred: " + t.getMessage(), Toast.LENGTH_LONG).show();
            logErrorWithTagAndThrowable(KeepassViewerActivity.class.getSimpleName(), "Storing KeePass file failed: ", t);
          }
        };
        AsyncKeePassFileStorage.create(keepassFile, KeepassSession.getPassword(), KeepassSession.getKeyFileBytes(), KeepassSession.getFilePath(), callback).execute();
      }
    } catch (final IllegalArgumentException | KeePassDatabaseUnreadableException e) {
      logWarnWithTagAndThrowable(KeepassViewerActivity.class.getSimpleName(), "storeFile: ", e);
    }
  }
}
