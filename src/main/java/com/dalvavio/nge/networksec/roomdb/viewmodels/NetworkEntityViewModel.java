/*
 * Gives the UI one stored entity, chosen by its bssid, as LiveData. Each call fetches it again
 * through NetworkEntityDatabase.getInstance; nothing is cached.
 */
package com.dalvavio.nge.networksec.roomdb.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;
import com.dalvavio.nge.networksec.roomdb.db.NetworkEntityDatabase;

public class NetworkEntityViewModel extends AndroidViewModel {

    public NetworkEntityViewModel(Application app) {
        super(app);
    }

    public LiveData<NetworkEntity> getEntity(String bssid) {
        return NetworkEntityDatabase.getInstance(getApplication()).getEntity(bssid);
    }
}
