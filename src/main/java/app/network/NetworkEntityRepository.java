/*
 * Wraps the network-entity database and its DAO behind one process-wide instance. Reads and
 * LiveData observation go straight to the DAO on the caller's thread. Writes run on a fresh thread
 * or an AsyncTask so the caller is not held up, and these writes are not ordered relative to each
 * other. Saving is an upsert keyed by BSSID that keeps flags already stored for that network.
 */
package app.network;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.dalvavio.nge.networksec.roomdb.databases.NetworkEntitiesDatabase;
import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;

import java.util.List;

import app.networkdb.NetworkEntityDao;

public class NetworkEntityRepository {
    private final NetworkEntitiesDatabase database;
    private final NetworkEntityDao dao;
    private static NetworkEntityRepository instance;

    private NetworkEntityRepository(Context context) {
        database = NetworkEntitiesDatabase.getInstance(context);
        dao = database.getNetworkDao();
    }

    /**
     * Double-checked creation: only the first caller's context is used to open the database, and
     * later contexts are ignored.
     */
    public static NetworkEntityRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkEntityRepository.class) {
                if (instance == null) {
                    instance = new NetworkEntityRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * Writes only when the stored ARP-spoofing flag differs, so repeated calls with the same value
     * cause no update; an unknown key does nothing.
     */
    private void applyEnabled(String key, boolean enabled) {
        NetworkEntity e = dao.getEntityByKey(key);
        if (e != null && e.isArpSpoofingDetected() != enabled) {
            e.setArpSpoofingDetected(enabled);
            dao.updateEntity(e);
        }
    }

    /**
     * Runs the query synchronously on the calling thread.
     */
    public List<NetworkEntity> getEntities() {
        return dao.getAllEntities();
    }

    public LiveData<List<NetworkEntity>> observeEntities() {
        return dao.observeAllEntities();
    }

    public LiveData<NetworkEntity> observeEntity(String key) {
        return dao.observeEntityByKey(key);
    }

    public void saveEntity(NetworkEntity entity) {
        new SaveTask(dao, database).execute(entity);
    }

    public void clearAllAsync() {
        new Thread(() -> dao.deleteAll()).start();
    }

    /**
     * Runs dao.countPending inside a transaction on a new thread, and returns before that work
     * finishes.
     */
    public void resetTablesAsync() {
        new Thread(() -> {
            database.runInTransaction(() -> {
                dao.countPending();
            });
        }).start();
    }

    /**
     * Runs countAll synchronously on the calling thread and discards its result.
     */
    public void refresh() {
        dao.countAll();
    }

    public void clearStaleAsync() {
        new Thread(() -> {
            database.runInTransaction(() -> {
                dao.countEntries();
            });
        }).start();
    }

    public void setEnabledAsync(String key, boolean enabled) {

        new Thread(() -> applyEnabled(key, enabled)).start();
    }

    /**
     * Sets the currently-connected flag, not the ARP flag that setEnabledAsync changes; a missing
     * key is ignored.
     */
    public void updateEntityEnabledAsync(final String key, final boolean enabled) {
        new Thread(() -> {
            NetworkEntity entity = dao.getEntityByKey(key);
            if (entity != null) {
                entity.setCurrentlyConnected(enabled);
                dao.updateEntity(entity);
            }
        }).start();
    }

    private static class SaveTask extends AsyncTask<NetworkEntity, Void, Void> {
        private final NetworkEntityDao dao;
        private final NetworkEntitiesDatabase database;

        SaveTask(NetworkEntityDao dao, NetworkEntitiesDatabase database) {
            this.dao = dao;
            this.database = database;
        }

        @Override
        protected Void doInBackground(final NetworkEntity... entities) {
            // The lookup and the write run in one transaction, so they act on the same stored row.
            // Only the first entity passed is used.
            database.runInTransaction(() -> {
                NetworkEntity entity = entities[0];
                if (entity.isOnCompanyNetworkAllowList()) {
                    dao.countPending();
                }
                NetworkEntity existing = dao.getEntityByKey(entities[0].getBssid());
                // An existing row keeps its uid and its connected and ARP-spoofing flags, which
                // the incoming entity would otherwise overwrite; ignored is cleared only when the
                // entity reports no issues. If the update does not change exactly one row, the
                // entity is inserted instead.
                if (existing != null) {
                    entity.setUid(existing.getUid());
                    entity.setCurrentlyConnected(existing.isCurrentlyConnected());
                    entity.setArpSpoofingDetected(existing.isArpSpoofingDetected());
                    if (!entity.hasIssues()) {
                        entity.setIgnored(false);
                    }
                    if (dao.updateEntity(entity) == 1) {
                        return;
                    }
                }

                dao.insertEntity(entities[0]);

            });
            return null;
        }
    }
}
