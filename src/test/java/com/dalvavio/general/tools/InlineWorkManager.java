package com.dalvavio.general.tools;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.util.ReflectionHelpers;

/** Starts WorkManager anew for a test, running its work on the calling thread. */
public final class InlineWorkManager {

    private InlineWorkManager() {
    }

    public static void start(Context context) {
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManager.initialize(context, new Configuration.Builder().setExecutor(Runnable::run).build());
    }
}
