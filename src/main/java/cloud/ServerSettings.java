package cloud;

import android.content.Context;

/**
 * The state the command queue keeps with the server: the transition being worked on, the last one
 * finished, and whether the device is set up for it.
 */
public interface ServerSettings {

    void setCurrentTransitionId(String transitionId);

    void setLastTransitionId(String transitionId);

    String getCurrentTransitionId();

    boolean isInitialized();

    void scheduleSync(Context context, int seconds);
}
