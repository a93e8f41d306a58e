package com.dalvavio.smsec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.keepasseditor.AsyncKeePassFileLoader;
import com.dalvavio.keepasseditor.ViewIds;
import com.google.android.material.textfield.TextInputLayout;

import database.DatabaseLoader;
import de.slackspace.openkeepass.domain.EntryBuilder;
import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.GroupBuilder;
import de.slackspace.openkeepass.domain.KeePassFile;
import de.slackspace.openkeepass.domain.KeePassFileBuilder;
import de.slackspace.openkeepass.exception.KeePassDatabaseUnreadableException;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SMSecKeepassCreateActivityTest {

    private static final String PASSWORD = "correct horse battery";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void type(Activity activity, int layoutId, String text) {
        ((TextInputLayout) activity.findViewById(layoutId)).getEditText().setText(text);
    }

    private static KeePassFile open(String path, String password) {
        AsyncKeePassFileLoader loader = AsyncKeePassFileLoader.create(path, password, null, new AsyncKeePassFileLoader.Callback() {
            @Override
            public void onSuccess(KeePassFile database) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        loader.loadDatabase();
        return loader.getDatabase();
    }

    @Test
    public void createdSafeOpensWithItsPasswordAndShowsAnAddedEntry() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SMSecKeepassCreateActivity.class)
                .putExtra("path", folder.getRoot().getAbsolutePath());
        SMSecKeepassCreateActivity activity = Robolectric.buildActivity(SMSecKeepassCreateActivity.class, intent).setup().get();
        type(activity, ViewIds.nameLayout, "My/Safe");
        type(activity, ViewIds.passwordLayout, PASSWORD);
        type(activity, ViewIds.passwordConfirmLayout, PASSWORD);
        activity.findViewById(ViewIds.createButton).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("filePath");
        assertEquals(new File(folder.getRoot(), "My_Safe.kdbx").getAbsolutePath(), path);

        KeePassFile created = open(path, PASSWORD);
        Group top = created.getRoot().getGroups().get(0);
        assertEquals("My_Safe", top.getName());
        assertEquals(6, top.getGroups().size());

        // an entry added to the safe's top group is there after saving and opening again
        Group withEntry = new GroupBuilder(top).addEntry(new EntryBuilder("Mail").username("me").password("s3cret").build()).build();
        DatabaseLoader.save(new KeePassFileBuilder(created.getMeta()).addTopGroups(withEntry).build(), PASSWORD, null, path);
        assertEquals("s3cret", open(path, PASSWORD).getEntryByTitle("Mail").getPassword());

        assertThrows(KeePassDatabaseUnreadableException.class, () -> open(path, "wrong password"));
    }

    @Test
    public void shortPasswordAsksFirstAndMismatchCreatesNothing() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SMSecKeepassCreateActivity.class)
                .putExtra("path", folder.getRoot().getAbsolutePath());
        SMSecKeepassCreateActivity activity = Robolectric.buildActivity(SMSecKeepassCreateActivity.class, intent).setup().get();
        type(activity, ViewIds.nameLayout, "Safe");
        type(activity, ViewIds.passwordLayout, PASSWORD);
        type(activity, ViewIds.passwordConfirmLayout, PASSWORD + "x");
        activity.findViewById(ViewIds.createButton).performClick();
        assertFalse(activity.isFinishing());
        assertNotNull(((TextInputLayout) activity.findViewById(ViewIds.passwordConfirmLayout)).getError());

        type(activity, ViewIds.passwordLayout, "short");
        type(activity, ViewIds.passwordConfirmLayout, "short");
        activity.findViewById(ViewIds.createButton).performClick();
        assertFalse(activity.isFinishing());
        assertFalse(new File(folder.getRoot(), "Safe.kdbx").exists());
    }
}
