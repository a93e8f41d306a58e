package app.scan2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.sav.SavThreatResult.ThreatType;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuarantineAlertTaskTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    @After
    public void resetStore() {
        StoreReset.reset();
        TaskPriorityThreadPoolExecutor.appContext = context;
    }

    private void quarantine(String name, ThreatType type) throws Exception {
        File file = new File(context.getFilesDir(), name);
        Files.write(file.toPath(), new byte[]{1});
        QuarantineManager.getInstance().addOrUpdateItem(context,
                new QuarantineItem(file.getAbsolutePath(), null, "X", type), false);
    }

    private int alertCount(EAlertItemDb item) {
        return DataStore.getInstance(context).getAlertCount(item.getAlertIdDb());
    }

    @Test
    public void alertsCountTheQuarantineAndPuasOnlyWhilePuaDetectionIsOn() throws Exception {
        quarantine("a.bin", ThreatType.THREAT);
        quarantine("b.bin", ThreatType.THREAT);
        quarantine("c.bin", ThreatType.PUA);
        SmSecPreferences prefs = SmSecPreferences.getInstance(context);

        prefs.putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA, false);
        new QuarantineAlertTask.CountThreatsSubTask().call();
        assertEquals(2, alertCount(EAlertItemDb.MALICIOUS_APP_FOUND));
        // a count of 0 drops the alert: no entry
        assertEquals(-1, alertCount(EAlertItemDb.PUA_FOUND));

        prefs.putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA, true);
        new QuarantineAlertTask.CountThreatsSubTask().call();
        assertEquals(1, alertCount(EAlertItemDb.PUA_FOUND));
    }
}
