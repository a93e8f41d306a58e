package com.dalvavio.smsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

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
        View dialog = LayoutInflater.from(context).inflate(R.layout.whats_new_dialog, null);
        assertNotNull(dialog.findViewById(R.id.whats_new_content));
    }
}
