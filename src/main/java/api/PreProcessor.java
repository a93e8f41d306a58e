package api;

/**
 * Runs before an activation or sync run starts.
 */
public interface PreProcessor {

    void process();
}
