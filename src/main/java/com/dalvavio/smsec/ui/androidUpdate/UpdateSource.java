package com.dalvavio.smsec.ui.androidUpdate;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Holds the result of the Android update check; each load runs the check again off the main
 * thread and delivers into the same LiveData.
 */
public class UpdateSource {

    private static UpdateSource instance;

    private final Context context;
    private final MutableLiveData<UpdateState> updates = new MutableLiveData<>();

    private UpdateSource(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UpdateSource getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateSource(context);
        }
        return instance;
    }

    public LiveData<UpdateState> loadUpdates() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> UpdateChecker.checkUpdate(context));
        return updates;
    }

    /**
     * The last result delivered, null before the first check or after a failed one.
     */
    public UpdateState getLastState() {
        return updates.getValue();
    }

    void post(UpdateState state) {
        updates.postValue(state);
    }
}
