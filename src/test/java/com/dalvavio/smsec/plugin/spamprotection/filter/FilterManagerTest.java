package com.dalvavio.smsec.plugin.spamprotection.filter;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.general.tools.QueryOnlyProvider;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.plugin.spamprotection.callblocker.CallFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterManagerTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    /** The contacts as seen without the read-contacts permission. */
    public static class UnreadableContacts extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            throw new SecurityException("Permission Denial: requires android.permission.READ_CONTACTS");
        }
    }

    @After
    public void tearDown() {
        SmSecPreferences.getInstance(context).putBoolean(Preferences.PREF_BLOCK_NOT_IN_CONTACTS_CALL, false);
        FilterManager.getInstance(context).refresh();
    }

    @Test
    public void unreadableContactsBlockNoCallerAsNotInTheContacts() {
        DataStore.getInstance(context);
        SmSecPreferences.getInstance(context).putBoolean(Preferences.PREF_BLOCK_NOT_IN_CONTACTS_CALL, true);
        Robolectric.setupContentProvider(UnreadableContacts.class, ContactsContract.AUTHORITY);
        FilterManager.getInstance(context).refresh();
        assertFalse(CallFilter.getInstance().filterNumber("+4930999999").isFiltered());
    }
}
