package com.dalvavio.keepasseditor;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.EntryBuilder;
import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.GroupBuilder;
import de.slackspace.openkeepass.domain.KeePassFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.commons.lang3.SerializationUtils;

import database.DatabaseLoader;
import logging.TraceLog;

/**
 * Edits the database held in KeepassSession in place. A null group argument means the top working
 * group getRoot().getGroups().get(0). Each change ends with relinkFromRoot so that getParent() is
 * correct for the next operation.
 */
public class KeepassDatabase {

    public static void addEntry(Entry entry, Group toGroup) {
        // A serialization deep copy keeps the stored entry from sharing objects with the argument.
        // The new random UUID keeps it from colliding with the source.
        Entry clonedEntry = SerializationUtils.clone(entry);

        clonedEntry = new EntryBuilder(clonedEntry).E(UUID.randomUUID()).u(null).q();

        if (toGroup != null) {
            new GroupBuilder(toGroup).p(clonedEntry).r();
        } else {
            new GroupBuilder(KeepassSession.getFile().getRoot().getGroups().get(0)).p(clonedEntry).r();
        }

        relinkFromRoot();
    }

    public static void addGroup(Group toClone, Group parentGroup) {
        Group clonedGroup = SerializationUtils.clone(toClone);

        Group newGroup = new GroupBuilder(clonedGroup).z(UUID.randomUUID()).r();

        if (parentGroup == null) {
            parentGroup = KeepassSession.getFile().getRoot().getGroups().get(0);
        }

        new GroupBuilder(parentGroup).q(newGroup).r();

        relinkFromRoot();
        // Runs after relinking and gives every group and entry in the copy a fresh random UUID, so
        // none shares an id with its source.
        regenerateUuids(newGroup);
    }

    /**
     * Returns null when the metadata names no recycle bin. Otherwise the group reuses that UUID,
     * so getRecycleBinGroup can find it.
     */
    public static Group createRecycleBin() {
        UUID recycleBinUuid = KeepassSession.getFile().getMeta().getRecycleBinUuid();

        if (recycleBinUuid == null) {
            return null;
        }

        Group result = new GroupBuilder(recycleBinUuid)
                .v(KeepassViewerActivity.getStaticAppContext().getString(StringIds.recycleBinName))
                .u(43)
                .r();

        Group main = KeepassSession.getFile().getRoot().getGroups().get(0);
        new GroupBuilder(main).q(result).r();
        relinkFromRoot();

        return result;
    }

    public static void deleteEntry(Entry entry) {
        // A missing parent is only logged, and execution continues.
        if (entry.getParent() == null) {
            TraceLog.logErrorWithTag("Ops", "deleteEntry: parent == null");
        }
        new GroupBuilder(entry.getParent()).x(entry).r();
        relinkFromRoot();
    }

    public static void deleteGroup(Group group) {
        new GroupBuilder(group.getParent()).y(group).r();
        relinkFromRoot();
    }

    public static void relinkFromRoot() {
        relinkChildren(KeepassSession.getFile().getRoot().getGroups().get(0));
    }

    /**
     * Recursive, depth-first, with recursion depth equal to the nesting depth. Entries of the
     * starting group are relinked too.
     */
    public static void relinkChildren(Group parent) {
        for (Group g : parent.getGroups()) {
            g.parent = parent;
            relinkChildren(g);
        }

        for (Entry e : parent.getEntries()) {
            e.parent = parent;
        }
    }

    /**
     * Children get new UUIDs before the group itself. A null root covers the whole working tree.
     */
    private static void regenerateUuids(Group root) {
        if (root == null) {
            root = KeepassSession.getFile().getRoot().getGroups().get(0);
        }

        ArrayList<Entry> entries = root.getEntries();
        ArrayList<Group> groups = root.getGroups();

        for (Entry entry : entries) {
            entry.setUuid(UUID.randomUUID());
        }

        for (Group g : groups) {
            regenerateUuids(g);
        }

        root.setUuid(UUID.randomUUID());
    }

    public static Group getRecycleBinGroup() {
        KeePassFile file = KeepassSession.getFile();
        UUID uuid = file.getMeta().getRecycleBinUuid();

        if (uuid != null) {
            return file.getGroupByUUID(uuid);
        }

        return null;
    }

    public static void moveEntryBetweenGroups(Entry entry, Group pastParent, Group newParent) {
        if (newParent == null) {
            newParent = KeepassSession.getFile().getRoot().getGroups().get(0);
        }
        // pastParent must be non-null. Only a null newParent falls back to the top group.
        new GroupBuilder(pastParent)
                .x(entry)
                .r();
        new GroupBuilder(newParent)
                .p(entry)
                .r();

        relinkFromRoot();
    }

    public static void moveEntryToGroup(Group group, Entry entry) {
        new GroupBuilder(group).p(entry).r();
        // entry.getParent() is read before relinkFromRoot, so it still names the group the entry
        // came from.
        new GroupBuilder(entry.getParent()).x(entry).r();

        relinkFromRoot();
    }

    public static void moveGroup(Group group, Group parentGroup) {
        if (parentGroup != null) {
            new GroupBuilder(parentGroup).q(group).r();
        } else {
            new GroupBuilder(KeepassSession.getFile().getRoot().getGroups().get(0)).q(group).r();
        }

        // The old parent is read before relinking. If it is null, the top group is assumed.
        Group parent = group.getParent();

        if (parent == null) {
            parent = KeepassSession.getFile().getRoot().getGroups().get(0);
        }

        new GroupBuilder(parent).y(group).r();
        relinkFromRoot();
    }

    public static void nestGroup(Group pNewChild, Group pNewParent) {
        new GroupBuilder(pNewChild).q(pNewParent).r();
        // pNewParent.getParent() is read before relinking, so it still names the group pNewParent
        // came from.
        new GroupBuilder(pNewParent.getParent()).y(pNewParent).r();
        relinkFromRoot();
    }

    /**
     * Saves to dbPath + "~tmp~.kdbx" first, so an exception during saving leaves the existing file
     * untouched. For example, "/d/a.kdbx" is saved first as "/d/a.kdbx~tmp~.kdbx". A stale temp
     * file is deleted beforehand.
     */
    public static void saveDatabaseSafely(KeePassFile file, String password, byte[] keyBytes, String dbPath) {
        File original = null;
        File temp = null;

        original = new File(dbPath + "~tmp~.kdbx");
        if (original.exists()) {
            original.delete();
        }

        DatabaseLoader.save(file, password, keyBytes, dbPath + "~tmp~.kdbx");

        original = new File(dbPath);
        original.delete();
        temp = new File(dbPath + "~tmp~.kdbx");

        // Fall back to copying the temporary file when renaming fails
        if (!temp.renameTo(original) || temp.exists()) {
            TraceLog.logDebugWithTag("Ops", "Can't rename temporary file.");
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(temp);
                outputStream = new FileOutputStream(original);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    if (length > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                }
            } catch (IOException ex) {
                TraceLog.logWarnWithThrowable("Ops", ex);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        TraceLog.logWarnWithThrowable("Ops", ex);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ex) {
                        TraceLog.logWarnWithThrowable("Ops", ex);
                    }
                }
            }
        }
    }
}
