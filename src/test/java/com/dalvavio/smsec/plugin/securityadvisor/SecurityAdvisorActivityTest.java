package com.dalvavio.smsec.plugin.securityadvisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecurityAdvisorActivityTest {

    @Test
    public void listsTheChecksAndReportsAnUnsecureDevice() {
        ActivityController<SecurityAdvisorActivity> controller = Robolectric.buildActivity(SecurityAdvisorActivity.class);
        SecurityAdvisorActivity activity = controller.get();
        KeyguardManager keyguardManager = (KeyguardManager) activity.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguardManager).setIsDeviceSecure(false);
        controller.setup();

        TextView summary = activity.findViewById(SecurityAdvisorResources.summary);
        assertEquals(activity.getString(StringIds.notAllSecureSummary), summary.getText().toString());
        RecyclerView list = activity.findViewById(R.id.sa_list);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
