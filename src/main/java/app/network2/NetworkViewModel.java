/*
 * Holds the observable list of network entities for a screen and lets the screen ask the
 * repository to reset its tables.
 */
package app.network2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;

import app.network.NetworkEntityRepository;

import java.util.List;

public class NetworkViewModel extends AndroidViewModel {

    private LiveData<List<NetworkEntity>> networks;

    public NetworkViewModel(Application application) {
        super(application);
    }

    public LiveData<List<NetworkEntity>> getNetworks() {
        // The LiveData is fetched on the first call only, and later calls return the same
        // instance.
        if (networks == null) {

            networks = NetworkEntityRepository.getInstance(getApplication())
                    .observeEntities();

        }

        return networks;
    }

    public void refreshNetworks() {

        // Returns right after starting the asynchronous reset; nothing here waits for it or
        // replaces networks.
        NetworkEntityRepository.getInstance(getApplication())
                .resetTablesAsync();

    }
}
