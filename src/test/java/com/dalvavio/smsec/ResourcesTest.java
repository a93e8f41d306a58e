package com.dalvavio.smsec;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    @Test
    public void readsTheAppsLinkedResources() {
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals("Security", context.getString(R.string.app_name));
    }
}
