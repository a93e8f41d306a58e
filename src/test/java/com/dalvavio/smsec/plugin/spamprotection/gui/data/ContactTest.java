package com.dalvavio.smsec.plugin.spamprotection.gui.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.general.tools.QueryOnlyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    /** Contacts with one entry, whose queries run their selection as SQL like the platform's provider. */
    public static class OneContact extends QueryOnlyProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE phone_lookup (_id INTEGER PRIMARY KEY, number TEXT)");
            db.execSQL("INSERT INTO phone_lookup VALUES (7, '+4930555111')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return db.query("phone_lookup", projection, selection, selectionArgs, null, null, sortOrder);
        }
    }

    @Test
    public void theContactOfANumberIsFound() {
        Robolectric.setupContentProvider(OneContact.class, ContactsContract.AUTHORITY);
        assertEquals("7", Contact.getContact(context, "+4930555111").getId());
    }
}
