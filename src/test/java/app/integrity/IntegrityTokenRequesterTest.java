package app.integrity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.general.tools.TestKeyStoreProvider;
import com.dalvavio.playintegrity.PlayIntegrityServiceException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/** The token is asked for at most once in 22 hours; a request the device cannot answer is reported as not retryable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntegrityTokenRequesterTest {

    @Before
    public void setUp() {
        // the token is kept in encrypted preferences, whose key lives in the device's key store
        TestKeyStoreProvider.install();
    }

    @Test
    public void freshTokenIsKeptAndAnOldOneIsAskedForAgain() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        IntegrityPrefs prefs = new IntegrityPrefs(app);
        long now = System.currentTimeMillis();

        prefs.saveToken("token", "nonce", now - TimeUnit.HOURS.toMillis(21));
        new IntegrityTokenRequester(app).requestToken();
        assertEquals("token", prefs.getIntegrityToken());

        // 23 hours on, the request goes to the Play Store, which this host does not have
        prefs.saveToken("token", "nonce", now - TimeUnit.HOURS.toMillis(23));
        // (the worker asks from a background thread; the answer comes through the main looper)
        PlayIntegrityServiceException[] error = new PlayIntegrityServiceException[1];
        Thread worker = new Thread(() -> {
            try {
                new IntegrityTokenRequester(app).requestToken();
            } catch (PlayIntegrityServiceException e) {
                error[0] = e;
            }
        });
        worker.start();
        for (int i = 0; i < 400 && worker.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNotNull(error[0]);
        assertFalse(error[0].isRetryable());
        assertEquals("token", prefs.getIntegrityToken());
    }
}
