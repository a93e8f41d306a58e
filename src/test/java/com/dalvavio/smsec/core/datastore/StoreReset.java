package com.dalvavio.smsec.core.datastore;

import android.content.Context;

import com.dalvavio.smsec.core.datastore.log.SMSecLog;

import org.robolectric.util.ReflectionHelpers;

import app.cloud2.CloudSettings;

/** The data store singletons outlive a test in Robolectric's class loader: tests reset them before and after. */
public final class StoreReset {

    private StoreReset() {
    }

    public static void reset() {
        ReflectionHelpers.setStaticField(DataStore.class, "instance", null);
        ReflectionHelpers.setStaticField(DataStore.class, "initDone", false);
        ReflectionHelpers.setStaticField(DataStore.class, "dbReady", false);
        ReflectionHelpers.setStaticField(SmSecPreferences.class, "instance", null);
        // it keeps the context it was made with, and would make the preferences again from that context
        ReflectionHelpers.setStaticField(CloudSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(SMSecLog.class, "dataStore", null);
    }

    /** Opens the store as SMSecApplication.initializeStorage does: made, logged to and marked ready. */
    public static SqliteDataStore open(Context context) {
        SqliteDataStore store = DataStore.getInstance(context);
        SmSecPreferences.getInstance(context);
        SMSecLog.init(context);
        if (store.getDbVersion() != 0) {
            DataStore.setDbReady();
        }
        return store;
    }
}
