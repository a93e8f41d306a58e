package app.cloud2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.general.tools.TestKeyStoreProvider;
import com.dalvavio.smsec.core.datastore.StoreReset;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import periodicwork.PeriodicWorkStore;

/** The status payload a cloud sync sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudPayloadBuilderTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    @After
    public void reset() {
        StoreReset.reset();
    }

    @Before
    public void keyStore() {
        // the play integrity data is kept in encrypted preferences, whose key lives in the device's key store
        TestKeyStoreProvider.install();
    }

    @Test
    public void lastVdlUpdateIsTheTimeOfTheLastVirusDataUpdate() throws Exception {
        PeriodicWorkStore.onUpdateFinished(context);

        JSONObject appData = new CloudPayloadBuilder(context).buildPayload().getJSONObject("app_data");

        assertEquals(PeriodicWorkStore.getLastUpdateTime(context), appData.getLong("lastVdlUpdate"));
    }
}
