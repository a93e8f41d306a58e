package com.dalvavio.keepasseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.keepasseditor.ui.views.PropertyView;
import com.dalvavio.smsec.ui.PassSafeViewerActivity;

import database.DatabaseLoader;
import de.slackspace.openkeepass.KeePassDatabase;
import de.slackspace.openkeepass.domain.EntryBuilder;
import de.slackspace.openkeepass.domain.GroupBuilder;
import de.slackspace.openkeepass.domain.KeePassFile;
import de.slackspace.openkeepass.domain.KeePassFileBuilder;
import de.slackspace.openkeepass.domain.TimesBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PassSafeViewerTest {

    private static final String PASSWORD = "correct horse battery";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        KeepassSession.clearAll();
    }

    /** Runs the main looper until the condition holds (the loader and the storage work on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(ViewIds.entryTitle)).getText().toString());
        }
        return titles;
    }

    private static PropertyView propertyView(ViewGroup container, String key) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof PropertyView && key.equals(((PropertyView) child).getKey())) {
                return (PropertyView) child;
            }
        }
        return null;
    }

    private static List<String> titles(KeePassFile file) {
        List<String> titles = new ArrayList<>();
        file.getTopEntries().forEach(entry -> titles.add(entry.getTitle()));
        return titles;
    }

    @Test
    public void safeOpensWithItsPasswordListsItsEntriesAndKeepsAnAddedEntry() throws Exception {
        File file = new File(folder.getRoot(), "Safe.kdbx");
        KeePassFile safe = new KeePassFileBuilder("Safe")
                .addTopGroups(new GroupBuilder("Safe").addEntry(new EntryBuilder("Mail").username("me").password("secret").times(new TimesBuilder().build()).build()).build())
                .build();
        DatabaseLoader.save(safe, PASSWORD, null, file.getAbsolutePath());

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PassSafeViewerActivity.class)
                .setData(Uri.fromFile(file)).putExtra("resultValue", PASSWORD);
        PassSafeViewerActivity activity = Robolectric.buildActivity(PassSafeViewerActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.entryList);
        waitFor(() -> KeepassSession.getFile() != null && list.getAdapter() != null && list.getChildCount() > 0);
        assertTrue(rowTitles(list).contains("Mail"));
        // one pane on a phone: the list, then the new entry, over the whole width
        int width = activity.getWindow().getDecorView().getWidth();
        assertEquals(width, activity.findViewById(ViewIds.ENTRY_LIST_FRAGMENT).getWidth());

        activity.findViewById(ViewIds.addButton).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choice.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(width, activity.findViewById(ViewIds.ENTRY_DETAILS_FRAGMENT).getWidth());
        ViewGroup properties = activity.findViewById(ViewIds.propertiesContainer);
        PropertyView title = propertyView(properties, "Title");
        assertNotNull(title);
        title.getEditText().setText("Bank");
        shadowOf(activity).clickMenuItem(ViewIds.saveMenuItem);

        // Stored, then read again from the file by the viewer (openkeepass' date format is not for two threads at once).
        waitFor(() -> activity.isStored() && KeepassSession.getFile() != null && titles(KeepassSession.getFile()).contains("Bank"));
        KeePassFile reopened = KeePassDatabase.getInstance(file).openDatabase(PASSWORD);
        assertEquals(2, reopened.getTopEntries().size());
        assertTrue(titles(reopened).contains("Mail"));
    }

    @Test
    public void passwordDialogUnlocksTheSafe() throws Exception {
        File file = new File(folder.getRoot(), "Safe.kdbx");
        DatabaseLoader.save(new KeePassFileBuilder("Safe").addTopGroups(new GroupBuilder("Safe")
                .addEntry(new EntryBuilder("Mail").times(new TimesBuilder().build()).build()).build()).build(),
                PASSWORD, null, file.getAbsolutePath());

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PassSafeViewerActivity.class).setData(Uri.fromFile(file));
        PassSafeViewerActivity activity = Robolectric.buildActivity(PassSafeViewerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((TextView) dialog.findViewById(ViewIds.passwordInput)).setText(PASSWORD);
        dialog.findViewById(ViewIds.okButton).performClick();

        RecyclerView list = activity.findViewById(ViewIds.entryList);
        waitFor(() -> KeepassSession.getFile() != null && list.getChildCount() > 0);
        assertTrue(rowTitles(list).contains("Mail"));
        assertEquals(PASSWORD, KeepassSession.getPassword());
    }

    @Test
    public void editedEntryIsStoredWithItsFormerVersionInTheHistory() throws Exception {
        File file = new File(folder.getRoot(), "Safe.kdbx");
        DatabaseLoader.save(new KeePassFileBuilder("Safe").addTopGroups(new GroupBuilder("Safe")
                .addEntry(new EntryBuilder("Mail").username("me").times(new TimesBuilder().build()).build()).build()).build(),
                PASSWORD, null, file.getAbsolutePath());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PassSafeViewerActivity.class)
                .setData(Uri.fromFile(file)).putExtra("resultValue", PASSWORD);
        PassSafeViewerActivity activity = Robolectric.buildActivity(PassSafeViewerActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.entryList);
        waitFor(() -> KeepassSession.getFile() != null && list.getChildCount() > 0);

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(ViewIds.editMenuItem);
        ViewGroup properties = activity.findViewById(ViewIds.propertiesContainer);
        propertyView(properties, "UserName").getEditText().setText("you");
        shadowOf(activity).clickMenuItem(ViewIds.saveMenuItem);

        waitFor(() -> activity.isStored() && KeepassSession.getFile() != null
                && "you".equals(KeepassSession.getFile().getEntryByTitle("Mail").getUsername()));
        de.slackspace.openkeepass.domain.Entry mail = KeePassDatabase.getInstance(file).openDatabase(PASSWORD).getEntryByTitle("Mail");
        assertEquals("you", mail.getUsername());
        assertEquals("me", mail.getHistory().getHistoricEntries().get(0).getUsername());
    }

    @Test
    public void newerTemporaryCopyIsOpenedAndKeptAsTheSafe() throws Exception {
        File file = new File(folder.getRoot(), "Safe.kdbx");
        DatabaseLoader.save(new KeePassFileBuilder("Safe").addTopGroups(new GroupBuilder("Safe")
                .addEntry(new EntryBuilder("Mail").times(new TimesBuilder().build()).build()).build()).build(),
                PASSWORD, null, file.getAbsolutePath());
        // a save that stopped after writing its temporary copy
        File copy = new File(file.getAbsolutePath() + "~tmp~.kdbx");
        DatabaseLoader.save(new KeePassFileBuilder("Safe").addTopGroups(new GroupBuilder("Safe")
                .addEntry(new EntryBuilder("Mail").times(new TimesBuilder().build()).build())
                .addEntry(new EntryBuilder("Bank").times(new TimesBuilder().build()).build()).build()).build(),
                PASSWORD, null, copy.getAbsolutePath());
        assertTrue(copy.setLastModified(file.lastModified() + 2000));

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PassSafeViewerActivity.class)
                .setData(Uri.fromFile(file)).putExtra("resultValue", PASSWORD);
        PassSafeViewerActivity activity = Robolectric.buildActivity(PassSafeViewerActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.entryList);
        waitFor(() -> KeepassSession.getFile() != null && list.getChildCount() > 0);
        assertTrue(rowTitles(list).contains("Bank"));

        // closed without saving, the safe still holds what was shown
        assertTrue(titles(KeePassDatabase.getInstance(file).openDatabase(PASSWORD)).contains("Bank"));
    }

    @Test
    public void wrongPasswordFromTheCallerLeadsToThePasswordDialog() throws Exception {
        File file = new File(folder.getRoot(), "Safe.kdbx");
        DatabaseLoader.save(new KeePassFileBuilder("Safe").addTopGroups(new GroupBuilder("Safe")
                .addEntry(new EntryBuilder("Mail").times(new TimesBuilder().build()).build()).build()).build(),
                PASSWORD, null, file.getAbsolutePath());

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PassSafeViewerActivity.class)
                .setData(Uri.fromFile(file)).putExtra("resultValue", "wrong password");
        PassSafeViewerActivity activity = Robolectric.buildActivity(PassSafeViewerActivity.class, intent).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("PasswordEnterDialogFrag") != null);
    }
}
