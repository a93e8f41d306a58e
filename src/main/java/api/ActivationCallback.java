package api;

/**
 * Told the result code of an activation or sync run, once it has finished.
 */
public interface ActivationCallback {

    void onResult(int result);
}
