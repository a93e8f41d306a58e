/*
 * Wraps one KeePass Entry, one Group, or nothing, as a single item with a modified flag that the
 * caller sets. The no-argument constructor marks the item empty and leaves both references null.
 */
package app.keepass.entry;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Group;

public class KeePassSource {
    private Entry entry = null;
    private Group group = null;
    private boolean empty = false;
    private boolean modified = false;

    public KeePassSource(Entry entry) {
        this.entry = entry;
    }

    public KeePassSource(Group group) {
        this.group = group;
    }

    public KeePassSource() {
        this.empty = true;
    }

    public Entry getEntry() {
        return entry;
    }

    public Group getGroup() {
        return group;
    }

    /**
     * Returns false for an empty source and for an entry source.
     */
    public boolean isGroup() {
        return group != null && entry == null;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setModified(boolean modify) {
        this.modified = modify;
    }
}
