package com.dalvavio.keepasseditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static com.dalvavio.keepasseditor.PassSafeViewerTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.keepass.support.KeyFileGenerator;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.PasswordKey;
import com.dalvavio.keepasseditor.ui.dialogs.ChangeMasterPasswordDialog;
import com.dalvavio.keepasseditor.ui.dialogs.EntryHistoryDialog;
import com.dalvavio.keepasseditor.ui.views.AttachmentView;
import com.dalvavio.keepasseditor.ui.views.KeePassEntryListFragment;
import com.dalvavio.keepasseditor.ui.views.PropertyView;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.ui.PassSafeViewerActivity;
import com.dalvavio.smsec.ui.SMSecKeepassCreateActivity;
import com.google.android.material.textfield.TextInputLayout;

import database.DatabaseLoader;
import logging.TraceLog;
import de.slackspace.openkeepass.domain.BinariesBuilder;
import de.slackspace.openkeepass.domain.BinaryBuilder;
import de.slackspace.openkeepass.domain.EntryBuilder;
import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.GroupBuilder;
import de.slackspace.openkeepass.domain.KeePassFile;
import de.slackspace.openkeepass.domain.KeePassFileBuilder;
import de.slackspace.openkeepass.domain.MetaBuilder;
import de.slackspace.openkeepass.domain.TimesBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The password safe's jobs past open and edit (PassSafeViewerTest), each through the viewer's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PassSafeJobsTest {

    private static final String PASSWORD = "correct horse battery";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        KeepassSession.clearAll();
    }

    /** A safe "Safe" with the group Banking and the entry Mail (me / secret) in its top group. */
    private File safe(EntryBuilder mail, MetaBuilder meta) {
        File file = new File(folder.getRoot(), "Safe.kdbx");
        KeePassFile safe = new KeePassFileBuilder(meta.build())
                .addTopGroups(new GroupBuilder("Safe")
                        .addGroup(new GroupBuilder("Banking").build())
                        .addEntry(mail.times(new TimesBuilder().build()).build()).build())
                .build();
        DatabaseLoader.save(safe, PASSWORD, null, file.getAbsolutePath());
        return file;
    }

    private File safe() {
        return safe(new EntryBuilder("Mail").username("me").password("secret"), new MetaBuilder("Safe"));
    }

    private static ActivityController<PassSafeViewerActivity> viewer(File file, String password, byte[] keyFile) throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PassSafeViewerActivity.class)
                .setData(Uri.fromFile(file)).putExtra("resultValue", password).putExtra("keyfile.bytearray", keyFile);
        ActivityController<PassSafeViewerActivity> controller = Robolectric.buildActivity(PassSafeViewerActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(ViewIds.entryList);
        waitFor(() -> KeepassSession.getFile() != null && list.getChildCount() > 0);
        return controller;
    }

    private static List<String> rowTitles(Activity activity) {
        RecyclerView list = activity.findViewById(ViewIds.entryList);
        // tall enough for every row of a new safe
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(ViewIds.entryTitle)).getText().toString());
        }
        return titles;
    }

    private static View row(Activity activity, String title) {
        RecyclerView list = activity.findViewById(ViewIds.entryList);
        return list.getChildAt(rowTitles(activity).indexOf(title));
    }

    private static <T extends View> T child(ViewGroup container, Class<T> type, String key) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (type.isInstance(view) && (key == null || key.equals(((PropertyView) view).getKey()))) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** The viewer's toolbar menu and the titles of the items it shows. */
    private static Menu menu(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(com.dalvavio.smsec.R.id.toolbar)).getMenu();
    }

    private static List<String> shownItems(Activity activity) {
        Menu menu = menu(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                titles.add(menu.getItem(i).getTitle().toString());
            }
        }
        return titles;
    }

    private static void waitForStore(PassSafeViewerActivity activity) throws InterruptedException {
        waitFor(() -> activity.isStored() && KeepassSession.getFile() != null
                && ((RecyclerView) activity.findViewById(ViewIds.entryList)).getChildCount() > 0);
    }

    private static KeePassFile reopen(File file, String password) {
        return DatabaseLoader.openDatabase(file).openWithPassword(password);
    }

    /** The create screen with the name "Safe" and the password typed twice. */
    private SMSecKeepassCreateActivity createScreen() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SMSecKeepassCreateActivity.class)
                .putExtra("path", folder.getRoot().getAbsolutePath());
        SMSecKeepassCreateActivity create = Robolectric.buildActivity(SMSecKeepassCreateActivity.class, intent).setup().get();
        ((TextInputLayout) create.findViewById(ViewIds.nameLayout)).getEditText().setText("Safe");
        ((TextInputLayout) create.findViewById(ViewIds.passwordLayout)).getEditText().setText(PASSWORD);
        ((TextInputLayout) create.findViewById(ViewIds.passwordConfirmLayout)).getEditText().setText(PASSWORD);
        return create;
    }

    /** Deletes the row through the viewer's menu and answers yes; returns the question the delete asked. */
    private static String deleteRow(PassSafeViewerActivity activity, String title) throws InterruptedException {
        activity.setStored(false);
        row(activity, title).performLongClick();
        shadowOf(activity).clickMenuItem(ViewIds.actionDelete);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog deleteDialog = (android.app.AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("DeleteWarningDialogFrag")).getDialog();
        String question = ((TextView) deleteDialog.findViewById(android.R.id.message)).getText().toString();
        deleteDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitForStore(activity);
        return question;
    }

    @Test
    public void safeMadeWithAKeyFileOnTheCreateScreenOpensWithPasswordAndKeyFileOnly() throws Exception {
        File keyFile = new File(folder.getRoot(), "Safe.key");
        SMSecKeepassCreateActivity create = createScreen();
        create.findViewById(ViewIds.keyFileCreate).performClick();
        Intent picker = shadowOf(create).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(keyFile)));
        assertTrue(keyFile.length() > 0);
        create.findViewById(ViewIds.createButton).performClick();
        assertTrue(create.isFinishing());
        String path = shadowOf(create).getResultIntent().getStringExtra("filePath");
        byte[] key = shadowOf(create).getResultIntent().getByteArrayExtra("keyfile");
        assertNotNull(key);

        // the key file itself opens the safe with the password, the password alone does not
        try (InputStream in = new FileInputStream(keyFile)) {
            assertEquals("Safe", DatabaseLoader.openDatabase(new File(path)).openWithPasswordAndKeyFile(PASSWORD, in)
                    .getRoot().getGroups().get(0).getName());
        }
        assertThrows(RuntimeException.class, () -> reopen(new File(path), PASSWORD));

        PassSafeViewerActivity activity = viewer(new File(path), PASSWORD, key).get();
        assertTrue(rowTitles(activity).size() > 0);
        assertArrayEquals(key, KeepassSession.getKeyFileBytes());
    }

    @Test
    public void rememberedPasswordUnlocksTheSafeWithoutTyping() throws Exception {
        JBKeyStore.initialize(ApplicationProvider.getApplicationContext(), null);
        JBKeyStore.putPasswordKey(new PasswordKey("$SmSecPasswordKey$", PASSWORD, true, 1L, 2L, null, false));
        try {
            PassSafeViewerActivity activity = viewer(safe(), null, null).get();
            assertEquals(List.of("Banking", "Mail"), rowTitles(activity));
            assertEquals(PASSWORD, KeepassSession.getPassword());
        } finally {
            JBKeyStore.deletePasswordKeyByFile("$SmSecPasswordKey$");
        }
    }

    @Test
    public void changedMasterPasswordAndKeyFileAreWhatTheSafeOpensWith() throws Exception {
        File file = safe();
        File keyFile = new File(folder.getRoot(), "New.key");
        try (FileOutputStream out = new FileOutputStream(keyFile)) {
            new KeyFileGenerator().writeTo(out);
        }
        PassSafeViewerActivity activity = viewer(file, PASSWORD, null).get();
        shadowOf(activity).clickMenuItem(ViewIds.MENU_CHANGE_PASSWORD);
        shadowOf(Looper.getMainLooper()).idle();
        ChangeMasterPasswordDialog dialog = (ChangeMasterPasswordDialog) activity.getSupportFragmentManager().findFragmentByTag("ChangeMasterPasswordDia");
        AlertDialog window = (AlertDialog) dialog.getDialog();
        String newPassword = "another long password";
        ((TextInputLayout) window.findViewById(ViewIds.password_layout)).getEditText().setText(newPassword);
        ((TextInputLayout) window.findViewById(ViewIds.password_confirm_layout)).getEditText().setText(newPassword);
        ((SwitchCompat) window.findViewById(ViewIds.keyfile_switch)).setChecked(true);
        dialog.onActivityResult(6689, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(keyFile)));
        window.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForStore(activity);

        try (InputStream in = new FileInputStream(keyFile)) {
            Entry mail = DatabaseLoader.openDatabase(file).openWithPasswordAndKeyFile(newPassword, in).getEntryByTitle("Mail");
            assertEquals("me", mail.getUsername());
            assertEquals("secret", mail.getPassword());
        }
        assertThrows(RuntimeException.class, () -> reopen(file, PASSWORD));
    }

    @Test
    public void attachmentOpensThroughTheAttachmentProvider() throws Exception {
        byte[] data = "account numbers".getBytes(StandardCharsets.UTF_8);
        File file = safe(new EntryBuilder("Mail").username("me").addAttachment("note.txt", 0),
                new MetaBuilder("Safe").binaries(new BinariesBuilder().addBinary(new BinaryBuilder().id(0).isCompressed(false).data(data).build()).build()));
        PassSafeViewerActivity activity = viewer(file, PASSWORD, null).get();
        row(activity, "Mail").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AttachmentView attachment = child(activity.findViewById(ViewIds.propertiesContainer), AttachmentView.class, null);
        assertEquals("note.txt", ((TextView) attachment.findViewById(ViewIds.attachment_name)).getText().toString());
        attachment.performClick();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(data, in.readAllBytes());
        }
    }

    @Test
    public void searchListsTheMatchingEntriesOfTheWholeSafe() throws Exception {
        PassSafeViewerActivity activity = viewer(safe(), PASSWORD, null).get();
        KeePassEntryListFragment list = (KeePassEntryListFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.ENTRY_LIST_FRAGMENT);
        // the menu's own item: each pane's menu provider inflates the menu anew
        list.getCurrentMenu().performIdentifierAction(ViewIds.actionSearch, 0);
        SearchView search = (SearchView) list.getCurrentMenu().findItem(ViewIds.actionSearch).getActionView();
        search.setIconified(false);
        search.setQuery("mai", false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(ViewIds.entryList);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(List.of("Mail"), rowTitles(activity));
    }

    @Test
    public void menuShowsTheListsActionsWithNoEntryOpenAndTheEntrysWithOne() throws Exception {
        PassSafeViewerActivity activity = viewer(safe(), PASSWORD, null).get();
        assertEquals(List.of("Search", "Select all", "Change master password", "Unlink file", "Close", "Help"), shownItems(activity));

        row(activity, "Mail").performClick();
        assertEquals(List.of("Edit", "History", "Close entry", "Change master password", "Unlink file", "Close", "Help"), shownItems(activity));

        menu(activity).performIdentifierAction(ViewIds.closeMenuItem, 0);
        menu(activity).performIdentifierAction(ViewIds.actionSelectAll, 0);
        assertEquals(List.of("Select all", "Copy", "Move", "Delete", "Change master password", "Unlink file", "Close", "Help"), shownItems(activity));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void twoPaneMenuShowsTheListsActionsBesideTheOpenEntrys() throws Exception {
        PassSafeViewerActivity activity = viewer(safe(), PASSWORD, null).get();
        row(activity, "Mail").performClick();
        assertEquals(List.of("Search", "Select all", "Edit", "History", "Close entry", "Change master password", "Unlink file", "Close", "Help"), shownItems(activity));

        row(activity, "Mail").performLongClick();
        assertEquals(List.of("Select all", "Copy", "Move", "Delete", "Edit", "History", "Close entry", "Change master password", "Unlink file", "Close", "Help"), shownItems(activity));
    }

    @Test
    public void exportCopiesTheSafeIntoTheChosenDocumentAndUnlinkForgetsIt() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File file = safe();
        try {
            SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE, file.getAbsolutePath());
            PassSafeViewerActivity activity = viewer(file, PASSWORD, null).get();

            shadowOf(activity).clickMenuItem(com.dalvavio.smsec.R.id.menu_export);
            Intent create = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
            File export = new File(folder.getRoot(), "Export.kdbx");
            shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(export)));
            assertArrayEquals(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.file.Files.readAllBytes(export.toPath()));

            shadowOf(activity).clickMenuItem(com.dalvavio.smsec.R.id.menu_unlink);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            assertNull(KeepassSession.getFile());
            assertNotEquals(file.getAbsolutePath(), SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE));
        } finally {
            StoreReset.reset();
        }
    }

    private File pasteMailIntoBanking(int action) throws Exception {
        File file = safe();
        PassSafeViewerActivity activity = viewer(file, PASSWORD, null).get();
        row(activity, "Mail").performLongClick();
        shadowOf(activity).clickMenuItem(action);
        row(activity, "Banking").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(ViewIds.actionPaste);
        waitForStore(activity);
        return file;
    }

    @Test
    public void copiedEntryStandsInBothGroupsAndAMovedOneInTheNewGroupOnly() throws Exception {
        KeePassFile copied = reopen(pasteMailIntoBanking(ViewIds.actionCopy), PASSWORD);
        assertEquals("Mail", copied.getGroupByName("Banking").getEntries().get(0).getTitle());
        assertEquals(1, copied.getTopEntries().size());
        KeepassSession.clearAll();

        KeePassFile moved = reopen(pasteMailIntoBanking(ViewIds.actionMove), PASSWORD);
        assertEquals("Mail", moved.getGroupByName("Banking").getEntries().get(0).getTitle());
        assertEquals(0, moved.getTopEntries().size());
    }

    @Test
    public void groupAddedRenamedAndEntryDeletedAreStored() throws Exception {
        // the app's start gives the trace log its context, which the standard icons are read through
        TraceLog.init(ApplicationProvider.getApplicationContext());
        File file = safe();
        PassSafeViewerActivity activity = viewer(file, PASSWORD, null).get();
        activity.findViewById(ViewIds.addButton).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog groupDialog = (android.app.AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("EditGroupDialogFragment")).getDialog();
        ((TextView) groupDialog.findViewById(ViewIds.group_name)).setText("Cards");
        groupDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitForStore(activity);
        assertNotNull(reopen(file, PASSWORD).getGroupByName("Cards"));

        activity.setStored(false);
        row(activity, "Cards").performLongClick();
        shadowOf(activity).clickMenuItem(ViewIds.actionEditGroup);
        shadowOf(Looper.getMainLooper()).idle();
        groupDialog = (android.app.AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("EditGroupDialogFragment")).getDialog();
        ((TextView) groupDialog.findViewById(ViewIds.group_name)).setText("Bank cards");
        groupDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitForStore(activity);
        assertNull(reopen(file, PASSWORD).getGroupByName("Cards"));
        assertNotNull(reopen(file, PASSWORD).getGroupByName("Bank cards"));

        // a safe without a recycle bin deletes for good
        assertEquals("Delete the selected items for good?", deleteRow(activity, "Mail"));
        assertNull(reopen(file, PASSWORD).getEntryByTitle("Mail"));
    }

    @Test
    public void iconPickerOutlivesTheBackgroundAndIsClosedWhenItsScreenIsMadeAnew() throws Exception {
        TraceLog.init(ApplicationProvider.getApplicationContext());
        ActivityController<PassSafeViewerActivity> controller = viewer(safe(), PASSWORD, null);
        PassSafeViewerActivity activity = controller.get();
        activity.findViewById(ViewIds.addButton).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        View iconButton = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EditGroupDialogFragment"))
                .getDialog().findViewById(ViewIds.group_icon);
        iconButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the saved state goes into a parcel, as when the system takes it from an app in the background
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.recycle();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        GridView icons = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("IconSelectionDialogFra"))
                .getDialog().findViewById(ViewIds.icon_grid);
        icons.performItemClick(null, 5, 5);
        assertEquals(5, iconButton.getTag());

        // on a rotation the group dialog is made anew; the picker, which can't reach it, is closed
        iconButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("IconSelectionDialogFra"));
        assertTrue(((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("EditGroupDialogFragment"))
                .getDialog().isShowing());
    }

    @Test
    public void emptySafeListIsMadeAnewOnARotationWithItsAddButton() throws Exception {
        File file = new File(folder.getRoot(), "Empty.kdbx");
        DatabaseLoader.save(new KeePassFileBuilder(new MetaBuilder("Empty").build()).addTopGroups(new GroupBuilder("Empty").build()).build(),
                PASSWORD, null, file.getAbsolutePath());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PassSafeViewerActivity.class)
                .setData(Uri.fromFile(file)).putExtra("resultValue", PASSWORD);
        ActivityController<PassSafeViewerActivity> controller = Robolectric.buildActivity(PassSafeViewerActivity.class, intent).setup();
        waitFor(() -> KeepassSession.getFile() != null);

        // the list is made anew while the safe is open, so its first load finds the empty top group
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) controller.get().findViewById(ViewIds.entryList)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, controller.get().findViewById(ViewIds.addButton).getVisibility());
    }

    /** A safe made on the create screen, with an entry "Mail" added to its top group. */
    private File createdSafeWithMail() throws Exception {
        TraceLog.init(ApplicationProvider.getApplicationContext());
        SMSecKeepassCreateActivity create = createScreen();
        create.findViewById(ViewIds.createButton).performClick();
        File file = new File(shadowOf(create).getResultIntent().getStringExtra("filePath"));
        KeePassFile created = reopen(file, PASSWORD);
        Group top = new GroupBuilder(created.getRoot().getGroups().get(0))
                .addEntry(new EntryBuilder("Mail").times(new TimesBuilder().build()).build()).build();
        DatabaseLoader.save(new KeePassFileBuilder(created.getMeta()).addTopGroups(top).build(), PASSWORD, null, file.getAbsolutePath());
        return file;
    }

    @Test
    public void entryDeletedInASafeMadeOnTheCreateScreenGoesToItsRecycleBinThenForGood() throws Exception {
        File file = createdSafeWithMail();
        PassSafeViewerActivity activity = viewer(file, PASSWORD, null).get();

        assertEquals("Move the selected items to the recycle bin?", deleteRow(activity, "Mail"));
        assertEquals("Mail", reopen(file, PASSWORD).getGroupByName("Recycle bin").getEntries().get(0).getTitle());

        row(activity, "Recycle bin").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Delete the selected items for good?", deleteRow(activity, "Mail"));
        assertNull(reopen(file, PASSWORD).getEntryByTitle("Mail"));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void theOpenEntryAndTheRecycleBinAreKeptWithANotice() throws Exception {
        File file = createdSafeWithMail();
        PassSafeViewerActivity activity = viewer(file, PASSWORD, null).get();
        row(activity, "Mail").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> notices = new ArrayList<>();
        for (String title : List.of("Mail", "Recycle bin")) {
            ShadowToast.reset();
            row(activity, title).performLongClick();
            shadowOf(activity).clickMenuItem(ViewIds.actionDelete);
            shadowOf(Looper.getMainLooper()).idle();
            ((android.app.AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DeleteWarningDialogFrag"))
                    .getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            notices.add(ShadowToast.getTextOfLatestToast());
            row(activity, title).performLongClick();
        }
        assertEquals(List.of("An open entry can't be deleted", "The recycle bin can't be deleted"), notices);
        assertNotNull(reopen(file, PASSWORD).getEntryByTitle("Mail"));
        assertNotNull(reopen(file, PASSWORD).getGroupByName("Recycle bin"));
    }

    private static void editUsername(PassSafeViewerActivity activity, String username) throws InterruptedException {
        row(activity, "Mail").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(ViewIds.editMenuItem);
        child(activity.findViewById(ViewIds.propertiesContainer), PropertyView.class, "UserName").getEditText().setText(username);
        activity.setStored(false);
        shadowOf(activity).clickMenuItem(ViewIds.saveMenuItem);
        waitForStore(activity);
    }

    @Test
    public void historyKeepsEveryFormerVersionAndShowsTheOnePicked() throws Exception {
        PassSafeViewerActivity activity = viewer(safe(), PASSWORD, null).get();
        editUsername(activity, "you");
        editUsername(activity, "them");

        row(activity, "Mail").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(ViewIds.historyMenuItem);
        shadowOf(Looper.getMainLooper()).idle();
        EntryHistoryDialog history = (EntryHistoryDialog) activity.getSupportFragmentManager().findFragmentByTag("EntryHistoryDialogFragm");
        ListView versions = history.getDialog().findViewById(android.R.id.list);
        assertEquals(2, versions.getAdapter().getCount());
        shadowOf(versions).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("me", child(activity.findViewById(ViewIds.propertiesContainer), PropertyView.class, "UserName").getValue());
    }

    @Test
    public void generatedPasswordFillsBothFieldsAndIsStored() throws Exception {
        File file = safe();
        PassSafeViewerActivity activity = viewer(file, PASSWORD, null).get();
        row(activity, "Mail").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(ViewIds.editMenuItem);
        ViewGroup properties = activity.findViewById(ViewIds.propertiesContainer);
        child(properties, PropertyView.class, "Password").getGeneratePasswordButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment generator = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PasswordGeneratorDialog");
        AlertDialog window = (AlertDialog) generator.getDialog();
        String generated = ((TextInputLayout) window.findViewById(ViewIds.password_value_wrapper)).getEditText().getText().toString();
        assertFalse(generated.isEmpty());
        window.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(generated, child(properties, PropertyView.class, "Password").getValue());

        shadowOf(activity).clickMenuItem(ViewIds.saveMenuItem);
        waitForStore(activity);
        assertEquals(generated, reopen(file, PASSWORD).getEntryByTitle("Mail").getPassword());
    }

    @Test
    public void entryNotificationCopiesThePassword() throws Exception {
        PassSafeViewerActivity activity = viewer(safe(), PASSWORD, null).get();
        row(activity, "Mail").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(2, notification.actions.length);
        notification.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("secret", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void safeLeftInTheBackgroundLogsOutAfterThirtySeconds() throws Exception {
        ActivityController<PassSafeViewerActivity> controller = viewer(safe(), PASSWORD, null);
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(controller.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(controller.get().isFinishing());
        assertNull(KeepassSession.getFile());
        assertNull(KeepassSession.getPassword());
        assertEquals(controller.get().getString(StringIds.AUTO_LOGOUT), ShadowToast.getTextOfLatestToast());
    }
}
