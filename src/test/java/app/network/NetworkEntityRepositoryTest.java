package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.nge.networksec.roomdb.databases.NetworkEntitiesDatabase;
import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkEntityRepositoryTest {

    private final ExecutorService io = Executors.newSingleThreadExecutor();

    /** The repository and its database outlive a test: an earlier test's network of the same BSSID would keep its flags. */
    @Before
    @After
    public void reset() {
        ReflectionHelpers.setStaticField(NetworkEntityRepository.class, "instance", null);
        ReflectionHelpers.setStaticField(NetworkEntitiesDatabase.class, "instance", null);
    }

    private <T> T off(Callable<T> call) throws Exception {
        return io.submit(call).get(10, TimeUnit.SECONDS);
    }

    private NetworkEntity awaitEntity(NetworkEntityRepository repo, String bssid) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            List<NetworkEntity> all = off(repo::getEntities);
            for (NetworkEntity e : all) {
                if (bssid.equals(e.getBssid())) {
                    return e;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void savedNetworkIsReadBackWithItsFlags() throws Exception {
        NetworkEntityRepository repo = NetworkEntityRepository.getInstance(ApplicationProvider.getApplicationContext());
        NetworkEntity cafe = new NetworkEntity("Cafe", "00:11:22:33:44:55", 1000L, 1.5, 2.5,
                false, true, false, false, false, false, false, true);
        cafe.setCurrentlyConnected(true);
        repo.saveEntity(cafe);

        NetworkEntity read = awaitEntity(repo, "00:11:22:33:44:55");
        assertNotNull(read);
        assertEquals("Cafe", read.getSsid());
        assertTrue(read.isSslInterceptionDetected());
        assertTrue(read.isArpSpoofingDetected());
        assertFalse(read.hasCaptivePortal());
        assertTrue(read.isProblemDetected());
        assertTrue(read.isCurrentlyConnected());
        assertFalse(read.isOnCompanyNetworkAllowList());
    }

    @Test
    public void databaseIsCreatedAtVersionThreeWithAllColumns() throws Exception {
        NetworkEntitiesDatabase db = NetworkEntitiesDatabase.getInstance(ApplicationProvider.getApplicationContext());
        int columns = off(() -> {
            android.database.Cursor c = db.getOpenHelper().getReadableDatabase().query("PRAGMA table_info(networks_table)");
            int n = c.getCount();
            c.close();
            return n;
        });
        assertEquals(19, columns);
        assertEquals(3, (int) off(() -> db.getOpenHelper().getReadableDatabase().getVersion()));
    }
}
