package app.requirements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The threat blocker alert: its fix marks the scanner's usage-stats preference and opens the
 * requirement wizard only while usage access is missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreatBlockerRequirementTest {

    @Test
    public void fixNeedsNoWizardOnceUsageAccessIsGranted() {
        Context context = ApplicationProvider.getApplicationContext();
        ThreatBlockerRequirement requirement = new ThreatBlockerRequirement();

        assertEquals(context.getString(R.string.alert_threat_blocker), requirement.getMessage(context, 1));
        // With usage access granted the alert is resolved and its fix needs no wizard.
        assertTrue(requirement.isActive(context));
        Intent intent = requirement.createIntent(context);

        assertNull(intent);
        assertTrue(SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_USAGE_STATS));
    }
}
