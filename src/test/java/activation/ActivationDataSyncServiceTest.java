package activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.cloud.ServicePump;
import com.dalvavio.smsec.cloud.activation.ActivationDataSyncService;
import com.dalvavio.smsec.core.datastore.StoreReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cloud2.CloudSettings;

/** Activation data handed over by the companion management app through the bound activation service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivationDataSyncServiceTest {

    @Before
    public void setUp() {
        StoreReset.reset();
        ServicePump.reset();
    }

    @After
    public void tearDown() {
        StoreReset.reset();
        ServicePump.reset();
    }

    @Test
    public void activationDataFromTheCompanionAppIsStoredAndOpensTheApp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        IBinder binder = Robolectric.buildService(ActivationDataSyncService.class).create().get()
                .onBind(new Intent("com.dalvavio.cloud.action.ACTIVATION"));
        Bundle bundle = new Bundle();
        bundle.putString(ActivationDataSyncer.DATA_NAME, "{\"activation\":{\"email\":\"user@localhost\","
                + "\"token\":\"ABCD1234\",\"url\":\"mdm.localhost\",\"organization\":\"Org\",\"subject\":\"dev-1\","
                + "\"deviceId\":\"dev-1\"}}");
        Message message = Message.obtain(null, ActivationDataSyncer.MSG_TRIGGER_ACTIVATION);
        message.setData(bundle);
        new Messenger(binder).send(message);
        shadowOf(Looper.getMainLooper()).idle();

        CloudSettings settings = CloudSettings.getInstance(app);
        assertEquals("user@localhost", settings.getActivationEmail());
        assertEquals("ABCD1234", settings.getActivationCode());
        assertEquals("mdm.localhost", settings.getActivationServer());
        assertTrue(settings.isCloudManaged());
        assertFalse(settings.isEnrollmentDone());
        assertEquals("com.dalvavio.smsec.ui.DroidGuardMainActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
