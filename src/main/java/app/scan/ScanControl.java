/*
 * Starts and stops a scan and registers the callbacks that receive its results.
 */
package app.scan;

public interface ScanControl {
    void start();

    void addCallback(ScanCallback callback);

    void removeCallback(ScanCallback callback);

    void stop();
}
