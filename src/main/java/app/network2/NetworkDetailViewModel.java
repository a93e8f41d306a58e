/*
 * Exposes one network entity, looked up by id, as LiveData from the shared
 * NetworkEntityRepository, so a detail screen can observe it.
 */
package app.network2;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;

import app.network.NetworkEntityRepository;

public class NetworkDetailViewModel extends AndroidViewModel {

    public NetworkDetailViewModel(Application application) {
        super(application);
    }

    /**
     * Each call asks the repository again; nothing is cached here.
     */
    public LiveData<NetworkEntity> getNetwork(@NonNull String id) {
        return NetworkEntityRepository.getInstance(getApplication())
                .observeEntity(id);

    }

}
