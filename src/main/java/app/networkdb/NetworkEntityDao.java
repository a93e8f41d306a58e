/*
 * Declares the storage operations for NetworkEntity records: inserting, updating, counting,
 * clearing and reading them. Lookups by a String key are either returned directly or wrapped in
 * LiveData for observers.
 */
package app.networkdb;

import androidx.lifecycle.LiveData;

import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;

import java.util.List;

/**
 * Interface for data access objects (dao) of network database.
 */
public interface NetworkEntityDao {

    int countPending();

    void insertEntity(NetworkEntity entity);

    int countEntries();

    void deleteAll();

    List<NetworkEntity> getAllEntities();

    NetworkEntity getEntityByKey(String key);

    LiveData<NetworkEntity> observeEntityByKey(String key);

    LiveData<List<NetworkEntity>> observeAllEntities();

    int updateEntity(NetworkEntity updatedEntity);

    int countAll();
}
