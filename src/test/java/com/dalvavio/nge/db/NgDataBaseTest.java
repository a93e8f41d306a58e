package com.dalvavio.nge.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NgDataBaseTest {

    @Test
    public void resultIsStoredFoundAndDeleted() {
        NgDataBase db = NgDataBase.getInstance(ApplicationProvider.getApplicationContext());
        long row = db.insertResult("com.example.app", "0101", 7);
        assertTrue(row > 0);
        assertEquals(1, db.getVersion());

        Cursor c = db.queryResults("identifier = ?", new String[]{"com.example.app"});
        assertTrue(c.moveToFirst());
        assertEquals("0101", c.getString(c.getColumnIndex("result_vector")));
        assertEquals(7, c.getInt(c.getColumnIndex("result_score")));
        int id = c.getInt(c.getColumnIndex("_id"));
        c.close();

        assertTrue(db.deleteResult(id));
        Cursor after = db.queryResults("identifier = ?", new String[]{"com.example.app"});
        assertEquals(0, after.getCount());
        after.close();
    }
}
