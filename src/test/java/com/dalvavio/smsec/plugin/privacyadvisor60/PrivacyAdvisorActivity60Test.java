package com.dalvavio.smsec.plugin.privacyadvisor60;

import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrivacyAdvisorActivity60Test {

    @Test
    public void opensWithItsAppList() {
        PrivacyAdvisorActivity60 activity = Robolectric.buildActivity(PrivacyAdvisorActivity60.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(PaViewIds.recyclerListView);
        assertNotNull(list);
    }
}
