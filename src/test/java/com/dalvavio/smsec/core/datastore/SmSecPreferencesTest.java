package com.dalvavio.smsec.core.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.analytics.AnalyticsHub;
import com.dalvavio.analytics.AnalyticsTracker;
import com.dalvavio.analytics.FeatureName;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmSecPreferencesTest {

    private static final List<String> reported = new ArrayList<>();

    private Context context;
    private SmSecPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Field instance = SmSecPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = ApplicationProvider.getApplicationContext();
        prefs = SmSecPreferences.getInstance(context);
    }

    @Test
    public void readsResourceDefaultsAndStoresValues() {
        assertTrue(prefs.getBoolean(Preferences.PREF_SCANNER_SCAN_PUA));
        assertEquals("0", prefs.getString(Preferences.PREF_WEBFILTERING_ADULT));
        assertEquals(0L, prefs.getLong(Preferences.CLOUD_SYNC_LAST_SUCCESSFUL));
        assertFalse(prefs.contains(Preferences.PHONE_NUMBERS));

        assertTrue(prefs.putString(Preferences.PHONE_NUMBERS, "+491234"));
        assertEquals("+491234", prefs.getString(Preferences.PHONE_NUMBERS));
        assertTrue(prefs.removePreference(Preferences.PHONE_NUMBERS));
        assertEquals("", prefs.getString(Preferences.PHONE_NUMBERS));
        assertEquals(Preferences.PREF_SCANNER_SCAN_PUA, Preferences.enumOfKey("mwPuaDetection"));
    }

    @Test
    public void otpAccountCountIsZeroBeforeAnyAccount() {
        assertEquals(0, prefs.getInt(Preferences.PREF_OTP_ACCOUNT_COUNT));
    }

    @Test
    public void hashCoversSecuredPreferencesOnly() {
        prefs.updatePreferenceHash();
        String initial = prefs.getString(Preferences.PREFERENCE_HASH);
        assertEquals(64, initial.length());

        prefs.putBoolean(Preferences.PREF_TRACKING_ENABLED, false);
        assertEquals(initial, prefs.getString(Preferences.PREFERENCE_HASH));

        prefs.putBoolean(Preferences.PREF_SCANNER_SCAN_PUA, false);
        String changed = prefs.getString(Preferences.PREFERENCE_HASH);
        assertNotEquals(initial, changed);

        // the default value hashes like an explicit one
        prefs.putBoolean(Preferences.PREF_SCANNER_SCAN_PUA, true);
        assertEquals(initial, prefs.getString(Preferences.PREFERENCE_HASH));
        assertNotNull(prefs.getDeviceGuid());
        assertTrue(prefs.hasDeviceGuid());
    }

    @Test
    public void trackingSwitchStartsAndStopsAnalytics() {
        AnalyticsHub.INSTANCE.setFeatureTrackers(Collections.singletonList(new RecordingTracker()));
        reported.clear();

        prefs.putBoolean(Preferences.PREF_TRACKING_ENABLED, true);
        assertTrue(AnalyticsHub.INSTANCE.isEnabled());
        prefs.putBoolean(Preferences.PREF_SCANNER_SCAN_PUA, true);
        prefs.putBoolean(Preferences.PREF_APP_PROTECT_ONLY_TRUSTED, true);
        assertEquals("AppDetectionBehavior=pua+lowRep", reported.get(reported.size() - 1));

        prefs.putBoolean(Preferences.PREF_TRACKING_ENABLED, false);
        assertFalse(AnalyticsHub.INSTANCE.isEnabled());
        int count = reported.size();
        prefs.putBoolean(Preferences.PREF_SCANNER_SCAN_PUA, false);
        assertEquals(count, reported.size());
    }

    private static final class RecordingTracker implements AnalyticsTracker {
        @Override
        public void init() {
        }

        @Override
        public void trackEvent(String eventName, String value) {
        }

        @Override
        public void trackEventWithParams(String eventName, Map<String, String> eventAttributes) {
        }

        @Override
        public void setFeatureState(FeatureName featureName, String stateKey) {
            reported.add(featureName.getFeatureName() + "=" + stateKey);
        }

        @Override
        public void release() {
        }
    }
}
