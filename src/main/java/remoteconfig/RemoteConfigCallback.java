package remoteconfig;

/**
 * Told when a refresh of the remote configuration has ended.
 */
public interface RemoteConfigCallback {

    void onSuccess();

    void onFailure();
}
