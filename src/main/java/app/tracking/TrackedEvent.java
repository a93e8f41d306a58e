/*
 * Records a labelled event with its creation time and an optional payload. finish stamps the end
 * time and appends the event to the shared EventQueue.
 */
package app.tracking;

public class TrackedEvent {
    private final long startTime;
    private long endTime;
    private final String label;
    private String payload;

    public TrackedEvent(String label) {
        startTime = System.currentTimeMillis();
        this.label = label;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void enqueue() {
        EventQueue.getInstance().add(this);
    }

    public void finish() {
        endTime = System.currentTimeMillis();
        enqueue();
    }
}
