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

import java.util.function.IntSupplier;

/** A quarantined threat raises the threat alert and books the reminder; its removal counts the alert down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreatReminderTaskTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    @After
    public void resetStore() {
        StoreReset.reset();
        TaskPriorityThreadPoolExecutor.appContext = context;
    }

    private static int await(IntSupplier value, int expected) throws InterruptedException {
        // the reminder task runs on the executor's threads
        for (int i = 0; i < 100 && value.getAsInt() != expected; i++) {
            Thread.sleep(100);
        }
        return value.getAsInt();
    }

    @Test
    public void quarantinedThreatRaisesAlertAndRemovalCountsItDown() throws Exception {
        QuarantineManager manager = QuarantineManager.getInstance();
        IntSupplier alerts = () -> DataStore.getInstance(context).getAlertCount(EAlertItemDb.MALICIOUS_APP_FOUND.getAlertIdDb());

        manager.addOrUpdateItem(context, new QuarantineItem("com.example.bad", null, "EICAR-AV-Test", ThreatType.THREAT), false);
        assertEquals(1, await(alerts, 1));
        // the task books the reminder just after it raises the alert
        assertEquals(1, await(() -> SmSecPreferences.getInstance(context)
                .getLong(SmSecPreferences.Preferences.PREF_THREAT_REMINDER_LAST_NOTIFICATION) > 0 ? 1 : 0, 1));

        manager.removeItem(context, manager.getItemByIdentifier(context, "com.example.bad"));
        // no threat left: the alert is dropped
        assertEquals(-1, await(alerts, -1));
    }
}
