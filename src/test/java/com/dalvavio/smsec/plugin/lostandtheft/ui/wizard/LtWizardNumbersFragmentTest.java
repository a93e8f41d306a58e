package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources;
import com.dalvavio.smsec.plugin.lostandtheft.smshandler.CommandValidator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LtWizardNumbersFragmentTest {

    private FragmentActivity activity;

    @After
    public void tearDown() {
        SmSecPreferences.getInstance(activity).putString(Preferences.PHONE_NUMBERS, "");
    }

    @Test
    public void aNumberEnteredOnThePageIsTrustedForSmsCommands() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DataStore.getInstance(activity);
        SmSecPreferences.getInstance(activity).putString(Preferences.PHONE_NUMBERS, "");
        final Fragment page = new LtWizardNumbersFragment.NumbersFragmentFactory().createFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        ((EditText) page.getView().findViewById(AppResources.IdRes.lt_number1)).setText("+4915112345678");
        assertTrue(CommandValidator.isAllowedNumber(DataStore.getInstance(activity), "+4915112345678"));
    }
}
