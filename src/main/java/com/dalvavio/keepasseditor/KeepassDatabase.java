/*
 * Edits the tree of the KeePass file held by KeepassSession and keeps a static child-to-parent map
 * in step with it. Each add, delete or move runs a GroupBuilder over the groups concerned and
 * ignores the group it builds. It then calls relinkFromRoot, which walks down from the first top
 * group and records every child's parent. Methods that look up a child's old parent through
 * getParent must do so before that relink. saveDatabaseSafely writes to a temporary file and then
 * moves it onto the target path, falling back to a byte copy.
 */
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import database.DatabaseLoader;
import logging.TraceLog;

public class KeepassDatabase {

    /** The parent group of each entry and group, as relinkChildren set it (openkeepass 0.8.2 keeps no parent link). */
    public static final Map<Object, Group> parents = new IdentityHashMap<>();

    /** The keys of an entry's standard fields (openkeepass 0.8.2 keeps its own list private). */
    public static final List<String> PROPERTY_KEYS = Arrays.asList("Title", "UserName", "Password", "URL", "Notes");

    /** True when the entry expires and its expiry time has passed. */
    public static boolean isExpired(Entry entry) {
        // Missing times or a missing expiry time count as not expired.
        return entry.getTimes() != null && entry.getTimes().expires() && entry.getTimes().getExpiryTime() != null
                && entry.getTimes().getExpiryTime().before(Calendar.getInstance());
    }

    /**
     * Returns null for the first top group, which relinking never records as a child, and for any
     * object it has not reached.
     */
    public static Group getParent(Object child) {
        return parents.get(child);
    }

    /**
     * Adds a copy of the entry with a new random UUID and no history, so the copy never shares an
     * id with the source; a null target means the first top group.
     */
    public static void addEntry(Entry entry, Group toGroup) {
        Entry clonedEntry = new EntryBuilder(entry).build();

        clonedEntry = new EntryBuilder(clonedEntry).uuid(UUID.randomUUID()).history(null).build();

        if (toGroup != null) {
            new GroupBuilder(toGroup).addEntry(clonedEntry).build();
        } else {
            new GroupBuilder(KeepassSession.getFile().getRoot().getGroups().get(0)).addEntry(clonedEntry).build();
        }

        relinkFromRoot();
    }

    /**
     * Copies the group under a new UUID and attaches it. It relinks so regenerateUuids can find
     * the copy's parent, gives every group and entry in the copy fresh UUIDs, then relinks again
     * because those replace objects in the lists.
     */
    public static void addGroup(Group toClone, Group parentGroup) {
        Group newGroup = copyGroup(toClone, UUID.randomUUID());

        if (parentGroup == null) {
            parentGroup = KeepassSession.getFile().getRoot().getGroups().get(0);
        }

        new GroupBuilder(parentGroup).addGroup(newGroup).build();

        relinkFromRoot();
        regenerateUuids(newGroup);
        relinkFromRoot();
    }

    /**
     * Builds a group under the recycle bin UUID the meta data names, with the localized name from
     * the viewer's static context, and attaches it to the first top group. Returns null when the
     * meta data names no recycle bin.
     */
    public static Group createRecycleBin() {
        UUID recycleBinUuid = KeepassSession.getFile().getMeta().getRecycleBinUuid();

        if (recycleBinUuid == null) {
            return null;
        }

        Group result = new GroupBuilder(recycleBinUuid)
                .name(KeepassViewerActivity.getStaticAppContext().getString(StringIds.recycleBinName))
                .iconId(43)
                .build();

        Group main = KeepassSession.getFile().getRoot().getGroups().get(0);
        new GroupBuilder(main).addGroup(result).build();
        relinkFromRoot();

        return result;
    }

    public static void deleteEntry(Entry entry) {
        if (getParent(entry) == null) {
            TraceLog.logErrorWithTag("Ops", "deleteEntry: parent == null");
        }
        new GroupBuilder(getParent(entry)).removeEntry(entry).build();
        relinkFromRoot();
    }

    public static void deleteGroup(Group group) {
        // Removes the group from the parent recorded in the map.
        new GroupBuilder(getParent(group)).removeGroup(group).build();
        relinkFromRoot();
    }

    /**
     * Relinking adds and overwrites keys but never removes any, so objects taken out of the tree
     * keep their old map entries.
     */
    public static void relinkFromRoot() {
        relinkChildren(KeepassSession.getFile().getRoot().getGroups().get(0));
    }

    /**
     * Depth first: each child group is recorded and then descended into, and after that the direct
     * entries are recorded.
     */
    public static void relinkChildren(Group parent) {
        for (Group g : parent.getGroups()) {
            parents.put(g, parent);
            relinkChildren(g);
        }

        for (Entry e : parent.getEntries()) {
            parents.put(e, parent);
        }
    }

    /**
     * Post-order: entries get new UUIDs in place, then each child group is handled, and finally
     * the group itself is swapped in its parent's list for a copy with a new UUID. Children go
     * first because copyGroup keeps child UUIDs, so the copy carries the renewed children. A null
     * root means the first top group.
     */
    private static void regenerateUuids(Group root) {
        if (root == null) {
            root = KeepassSession.getFile().getRoot().getGroups().get(0);
        }

        List<Entry> entries = root.getEntries();
        // Loops over a snapshot, because each recursive call replaces its own group in root's
        // list.
        ArrayList<Group> groups = new ArrayList<>(root.getGroups());

        for (int i = 0; i < entries.size(); i++) {
            entries.set(i, new EntryBuilder(entries.get(i)).uuid(UUID.randomUUID()).build());
        }

        for (Group g : groups) {
            regenerateUuids(g);
        }

        // openkeepass 0.8.2 has no UUID setter: the group is rebuilt and takes its own place.
        List<Group> siblings = getParent(root) != null ? getParent(root).getGroups() : KeepassSession.getFile().getRoot().getGroups();
        // A group without a mapped parent, such as the first top group, is replaced among the
        // file's top groups.
        siblings.set(siblings.indexOf(root), copyGroup(root, UUID.randomUUID()));
    }

    /** The group with the given UUID, its fields and what it holds; an entry is copied with a fresh UUID, a child group with its own UUID. */
    private static Group copyGroup(Group group, UUID uuid) {
        GroupBuilder builder = new GroupBuilder(uuid).name(group.getName()).iconId(group.getIconId()).iconData(group.getIconData())
                .customIconUuid(group.getCustomIconUuid()).times(group.getTimes()).isExpanded(group.isExpanded());
        for (Entry entry : group.getEntries()) {
            builder.addEntry(new EntryBuilder(entry).build());
        }
        for (Group child : group.getGroups()) {
            builder.addGroup(copyGroup(child, child.getUuid()));
        }
        return builder.build();
    }

    /**
     * Looks the group up by the UUID in the meta data; returns null when the meta data names no
     * recycle bin.
     */
    public static Group getRecycleBinGroup() {
        KeePassFile file = KeepassSession.getFile();
        UUID uuid = file.getMeta().getRecycleBinUuid();

        if (uuid != null) {
            return file.getGroupByUUID(uuid);
        }

        return null;
    }

    /**
     * Unlike moveEntryToGroup, the old parent is passed in rather than read from the map; a null
     * new parent means the first top group.
     */
    public static void moveEntryBetweenGroups(Entry entry, Group pastParent, Group newParent) {
        if (newParent == null) {
            newParent = KeepassSession.getFile().getRoot().getGroups().get(0);
        }
        new GroupBuilder(pastParent)
                .removeEntry(entry)
                .build();
        new GroupBuilder(newParent)
                .addEntry(entry)
                .build();

        relinkFromRoot();
    }

    public static void moveEntryToGroup(Group group, Entry entry) {
        new GroupBuilder(group).addEntry(entry).build();
        // getParent(entry) is read before relinkFromRoot, so it still names the group the entry
        // came from.
        new GroupBuilder(getParent(entry)).removeEntry(entry).build();

        relinkFromRoot();
    }

    /**
     * Adds the group to its new parent first, then removes it from the parent recorded in the map,
     * which still names the old one because the relink comes last. A null target, or a missing
     * recorded parent, means the first top group.
     */
    public static void moveGroup(Group group, Group parentGroup) {
        if (parentGroup != null) {
            new GroupBuilder(parentGroup).addGroup(group).build();
        } else {
            new GroupBuilder(KeepassSession.getFile().getRoot().getGroups().get(0)).addGroup(group).build();
        }

        Group parent = getParent(group);

        if (parent == null) {
            parent = KeepassSession.getFile().getRoot().getGroups().get(0);
        }

        new GroupBuilder(parent).removeGroup(group).build();
        relinkFromRoot();
    }

    /** Without a recycle bin the entry is deleted for good. */
    public static void moveEntryToRecycleBin(Group recycleBin, Entry entry) {
        if (recycleBin == null) {
            deleteEntry(entry);
        } else {
            moveEntryToGroup(recycleBin, entry);
        }
    }

    /** Without a recycle bin the group is deleted for good. */
    public static void moveGroupToRecycleBin(Group recycleBin, Group group) {
        if (recycleBin == null) {
            deleteGroup(group);
        } else {
            moveGroup(group, recycleBin);
        }
    }

    /**
     * pNewParent is the group that moves: it is added under pNewChild and then removed from its
     * old parent.
     */
    public static void nestGroup(Group pNewChild, Group pNewParent) {
        new GroupBuilder(pNewChild).addGroup(pNewParent).build();
        // getParent(pNewParent) is read before relinking, so it still names the group pNewParent
        // came from.
        new GroupBuilder(getParent(pNewParent)).removeGroup(pNewParent).build();
        relinkFromRoot();
    }

    /**
     * Saves to dbPath plus "~tmp~.kdbx", deletes the target, then renames the temporary file onto
     * it. If the rename fails or the temporary file still exists, the bytes are copied over in
     * 1024-byte chunks, and a failed copy throws a RuntimeException naming dbPath. For example,
     * "/x/a.kdbx" uses "/x/a.kdbx~tmp~.kdbx".
     */
    public static void saveDatabaseSafely(KeePassFile file, String password, byte[] keyBytes, String dbPath) {
        File original = null;
        File temp = null;

        // A temporary file left over from an earlier save is removed before writing.
        original = new File(dbPath + "~tmp~.kdbx");
        if (original.exists()) {
            original.delete();
        }

        DatabaseLoader.save(file, password, keyBytes, dbPath + "~tmp~.kdbx");

        original = new File(dbPath);
        // renameTo is not guaranteed to overwrite an existing file, so the target is deleted
        // first.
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
                throw new RuntimeException("Can't copy temporary file to " + dbPath, ex);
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
