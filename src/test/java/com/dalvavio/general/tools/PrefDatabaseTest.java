package com.dalvavio.general.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrefDatabaseTest {

    @Test
    public void keepsOneEncryptedValuePerKeyAndGroup() {
        Context context = ApplicationProvider.getApplicationContext();
        EncryptedPrefs.ParamDao dao = PrefDatabase.Companion.getDatabase(context).getParamDao();

        dao.insert(new Param("otp", "secret", new byte[]{1}, new byte[]{10}));
        dao.insert(new Param("otp", "secret", new byte[]{2}, new byte[]{20}));
        dao.insert(new Param("other", "secret", new byte[]{3}, new byte[]{30}));

        List<Param> group = dao.queryByGroup("otp");
        assertEquals(1, group.size());
        assertArrayEquals(new byte[]{20}, group.get(0).getValue());
        assertArrayEquals(new byte[]{2}, dao.queryOne("otp", "secret").getIv());

        dao.delete(group.get(0));
        assertTrue(dao.queryByGroup("otp").isEmpty());
        assertEquals(1, dao.queryByGroup("other").size());
    }
}
