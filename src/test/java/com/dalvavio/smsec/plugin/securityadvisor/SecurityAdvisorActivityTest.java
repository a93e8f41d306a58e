package com.dalvavio.smsec.plugin.securityadvisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.plugin.securityadvisor.check.AccessibilityServiceCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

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

    @Test
    public void aCheckOpensItsDetailWhoseButtonOpensTheFixingSetting() {
        Settings.Global.putInt(androidx.test.core.app.ApplicationProvider.getApplicationContext().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        SecurityAdvisorActivity activity = Robolectric.buildActivity(SecurityAdvisorActivity.class).setup().get();
        View row = row(activity, SecurityAdvisorResources.title, activity.getString(ESecurityAdvisorCheck.DEBUG_ENABLED.getTitleResourceId()));
        CharSequence summary = ((TextView) row.findViewById(SecurityAdvisorResources.summary)).getText();
        row.performClick();
        assertEquals(activity.getString(StringIds.unsecureCheckSummary,
                activity.getString(ESecurityAdvisorCheck.DEBUG_ENABLED.getCheck().getUnsecureTitleId())), summary.toString());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ESecurityAdvisorCheck.DEBUG_ENABLED, detail.getSerializableExtra("content_key"));

        SaItemDetailFragment detailScreen = Robolectric.buildActivity(SaItemDetailFragment.class, detail).setup().get();
        detailScreen.findViewById(R.id.settings_button).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(detailScreen).getNextStartedActivity().getAction());
    }

    @Test
    public void aSafeCheckIsTitledByItsSettingNotByTheUnsafeState() {
        SecurityAdvisorActivity activity = Robolectric.buildActivity(SecurityAdvisorActivity.class).setup().get();
        View row = row(activity, SecurityAdvisorResources.summary, activity.getString(ESecurityAdvisorCheck.DEBUG_ENABLED.getCheck().getSecureMessageId()));
        CharSequence title = ((TextView) row.findViewById(SecurityAdvisorResources.title)).getText();
        assertEquals(activity.getString(StringIds.developerOptionsTitle), title.toString());
    }

    @Test
    public void aRowReboundForAnotherServiceLeavesTheAllowListAlone() {
        Context context = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        AccessibilityServiceInfo unlisted = new AccessibilityServiceInfo();
        unlisted.setComponentName(new ComponentName("com.example.reader", "com.example.reader.ReaderService"));
        AccessibilityServiceInfo allowed = new AccessibilityServiceInfo();
        allowed.setComponentName(new ComponentName("com.example.keys", "com.example.keys.KeysService"));
        AccessibilityServiceCheck.addToAllowList(context, allowed.getId());
        Intent detail = new Intent(context, SaItemDetailFragment.class).putExtra("content_key", ESecurityAdvisorCheck.ACCESSIBILITY_SERVICE_ENABLED);
        SaItemDetailFragment detailScreen = Robolectric.buildActivity(SaItemDetailFragment.class, detail).setup().get();
        AccessibilityServiceAdapter adapter = new AccessibilityServiceAdapter(context, new ArrayList<>(Arrays.asList(unlisted, allowed)), detailScreen);

        AccessibilityServiceAdapter.ServiceViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(detailScreen), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertFalse(AccessibilityServiceCheck.isAllowed(context, unlisted.getId()));
    }

    /** Lays the advisor's list out whole and returns the row whose view textId shows text, null if none. */
    public static View row(SecurityAdvisorActivity activity, int textId, String text) {
        RecyclerView list = activity.findViewById(R.id.sa_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.contentEquals(view.getText())) {
                row = list.getChildAt(i);
            }
        }
        return row;
    }
}
