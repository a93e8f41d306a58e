/*
 * Builds one log line from a header and a list of strings joined by ';' and sends it through
 * TraceLog.logVirusTest. Static helpers send single fixed markers or raw messages the same way.
 */
package logging;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Collection of strings with a title, joined by ';'.<br />
 * This class will build the following string:
 * 
 *   &lt;Title&gt;;&lt;string1&gt;;&lt;string2&gt;;...
 *
 */
public class TraceEntry {

    private final String header;
    /**
     * Entries keep the order in which they were added.
     */
    private final LinkedList<String> entries;

    public TraceEntry(String header) {
        this.header = header;
        entries = new LinkedList<String>();
    }

    public static void logMessage(String message) {
        TraceLog.logVirusTest(message);
    }

    public static void logScanFinished() {
        TraceLog.logVirusTest("SCAN_FINISHED");
    }

    public static void logScanStarted() {
        TraceLog.logVirusTest("SCAN_STARTED");
    }

    public void add(String message) {
        entries.addLast(message);
    }

    /**
     * The separator is just a "-" entry, so it also gets ';' on both sides.
     */
    public void addSeparator() {
        entries.addLast("-");
    }

    public void log() {
        TraceLog.logVirusTest(this.toString());
    }

    /**
     * Builds the string.
     */
    @Override
    public String toString() {

        // A ';' follows the header and every entry, and the last character is cut off. Example:
        // header "A" with entries "x" and "y" gives "A;x;y", and with no entries it gives "A".
        StringBuilder result = new StringBuilder();
        result.append(header);
        result.append(";");

        Iterator<String> iterator = entries.iterator();
        while (iterator.hasNext()) {
            result.append(iterator.next());
            result.append(";");
        }

        return result.substring(0, result.length() - 1);
    }
}
