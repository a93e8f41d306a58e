/*
 * Provides cloud sync settings through one shared instance per process. It supplies the sync and
 * temp directories under the app's files directory and a fixed set of topic types. Transition ids
 * and the managed flag are read and written through SmSecPreferences, and scheduling is handed to
 * SyncScheduler.
 */
package app.startup;

import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import cloud.ServerSettings;

import java.io.File;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

public final class CloudSyncState implements ServerSettings {

    /**
     * Created lazily on the first getInstance call. The context passed then is kept for later
     * calls, which ignore their own argument.
     */
    private static CloudSyncState instance;
    private final Context context;

    private CloudSyncState(final Context context) {
        this.context = context;
    }

    public static CloudSyncState getInstance(final Context context) {
        if (instance == null) {
            instance = new CloudSyncState(context);
        }
        return instance;
    }

    /**
     * Builds a new File on each call; nothing here creates the directory on disk.
     */
    public File getSyncDirectory() {
        return new File(context.getFilesDir(), "sync");
    }

    public File getTempDirectory() {
        return new File(context.getFilesDir(), "temp");
    }

    public Set<String> getTopicTypes() {
        // A TreeSet returns the topics in alphabetical order, and each call builds a new set that
        // callers may change.
        final Set<String> topicSet = new TreeSet<>();
        topicSet.add("Command");
        topicSet.add("Data");
        return topicSet;
    }

    @Override
    public void setCurrentTransitionId(final String transitionId) {
        SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_CURRENTTRANSITIONID,
                transitionId);
    }

    @Override
    public void setLastTransitionId(final String transitionId) {
        SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_LASTTRANSITIONID,
                transitionId);
    }

    @Override
    public String getCurrentTransitionId() {
        return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.CLOUD_CURRENTTRANSITIONID);
    }

    @Override
    public boolean isInitialized() {
        // Reports the CLOUD_MANAGED preference, which callers use to check that the device is
        // cloud managed before starting a synchronization.
        return SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.CLOUD_MANAGED);
    }

    @Override
    public void scheduleSync(final Context context, final int seconds) {
        // Uses the context passed in, not the stored one; the seconds are turned into a Duration.
        SyncScheduler.schedule(context, Duration.ofSeconds(seconds));
    }

}
