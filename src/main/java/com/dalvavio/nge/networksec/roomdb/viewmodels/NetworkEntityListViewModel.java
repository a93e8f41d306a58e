/*
 * Gives the UI the stored entity list as LiveData and can delete all entities. getEntities queries
 * only on its first call and returns the same LiveData afterwards, so later observers of this
 * ViewModel share one query. clearEntities passes the request to deleteAll.
 */
package com.dalvavio.nge.networksec.roomdb.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;
import com.dalvavio.nge.networksec.roomdb.db.NetworkEntityDatabase;

import java.util.List;

public class NetworkEntityListViewModel extends AndroidViewModel {

    private LiveData<List<NetworkEntity>> entities;

    public NetworkEntityListViewModel(Application app) {
        super(app);
    }

    public LiveData<List<NetworkEntity>> getEntities() {
        if (entities == null) {
            entities = NetworkEntityDatabase.getInstance(getApplication()).getAll();
        }
        return entities;
    }

    public void clearEntities() {
        NetworkEntityDatabase.getInstance(getApplication()).deleteAll();
    }
}
