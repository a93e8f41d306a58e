package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.plugin.lostandtheft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LtWizardDeviceAdminFragmentTest {

    @Test
    public void thePageAsksForTheAdminRightsAndShowsWhenTheyAreGrantedAndGivenUp() {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DataStore.getInstance(activity);
        final LtWizardDeviceAdminFragment page = (LtWizardDeviceAdminFragment)
                new LtWizardDeviceAdminFragment.DeviceAdminFragmentFactory().createFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final TextView status = page.getView().findViewById(R.id.deviceAdminEnabled_Text);
        final WizardPageFactory factory = new LtWizardDeviceAdminFragment.DeviceAdminFragmentFactory();
        assertEquals(activity.getString(R.string.lt_info_no_deviceAdmin), status.getText().toString());
        assertEquals(R.string.lt_info_no_deviceAdmin, factory.checkState(activity));

        page.getView().findViewById(R.id.enableAdminRightsBtn).performClick();
        final Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        final ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals("com.dalvavio.smsec.core.enabledeviceadmin.SmsecDeviceAdminReceiver", admin.getClassName());

        final DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(admin);
        page.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(0, factory.checkState(activity));
        assertEquals(activity.getString(R.string.lt_info_deviceAdmin), status.getText().toString());

        page.getView().findViewById(R.id.enableAdminRightsBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((LtWizardDeviceAdminFragment.DeviceAdminWarningBox) activity.getSupportFragmentManager()
                .findFragmentByTag(LtWizardDeviceAdminFragment.DeviceAdminWarningBox.class.getName())).onYes();
        assertFalse(dpm.isAdminActive(admin));
        assertEquals(activity.getString(R.string.lt_info_no_deviceAdmin), status.getText().toString());
    }
}
