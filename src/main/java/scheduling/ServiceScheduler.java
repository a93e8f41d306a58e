package scheduling;

import android.content.Context;

import java.time.Duration;

import app.startup.SyncScheduler;

/**
 * Schedules the app's job service at start-up, so commands queued before the process started run
 * as soon as a network is there.
 */
public final class ServiceScheduler {

    private static final ServiceScheduler INSTANCE = new ServiceScheduler();

    private ServiceScheduler() {
    }

    public static ServiceScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(Context context) {
        SyncScheduler.schedule(context, Duration.ZERO);
    }
}
