/*
 * Lazily created singleton that collects TrackedEvent objects in a list in the order they are
 * added; no code here removes or reads them.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.List;

public class EventQueue {
    private static EventQueue instance;
    List<TrackedEvent> events = new ArrayList<>();

    private EventQueue() {

    }

    public static EventQueue getInstance() {
        if (instance == null) {
            instance = new EventQueue();
        }
        return instance;
    }

    public void add(TrackedEvent event) {
        events.add(event);
    }
}
