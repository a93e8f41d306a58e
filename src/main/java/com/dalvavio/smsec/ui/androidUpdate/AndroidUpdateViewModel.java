/*
 * Holds the update-state LiveData that comes from an UpdateSource. The constructor is private, so
 * instances come from the nested factory, which passes the application and
 * UpdateSource.getInstance. The LiveData is fetched lazily by whichever of getUpdates or refresh
 * runs first. Later refresh calls ask the source to load again but discard what it returns and
 * keep the first object.
 */
package com.dalvavio.smsec.ui.androidUpdate;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * ViewModel for information about update of android version.
 */
public class AndroidUpdateViewModel extends AndroidViewModel{
    private LiveData<UpdateState> updateLiveData;
    private final UpdateSource repository;

    private AndroidUpdateViewModel(Application application, UpdateSource repository) {
        super(application);
        this.repository = repository;
    }

    /**
     * Queries the repository for the update state again.
     */
    public void refresh() {
        if (updateLiveData == null) {
            updateLiveData = repository.loadUpdates();
        } else if (repository != null) {
            repository.loadUpdates();
        }
    }

    /**
     * Get the update state, loading it on first use.
     */
    LiveData<UpdateState> getUpdates() {
        if (updateLiveData == null) {
            updateLiveData = repository.loadUpdates();
        }
        return updateLiveData;
    }

    public static class AndroidUpdateViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;

        public AndroidUpdateViewModelFactory(Application application) {
            this.application = application;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is never checked, so every request yields an AndroidUpdateViewModel
            // behind an unchecked cast.
            return (T) new AndroidUpdateViewModel(application, UpdateSource.getInstance(application));
        }
    }
}
