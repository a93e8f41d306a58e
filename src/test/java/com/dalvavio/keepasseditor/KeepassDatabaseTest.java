package com.dalvavio.keepasseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.EntryBuilder;
import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.GroupBuilder;
import de.slackspace.openkeepass.domain.KeePassFile;
import de.slackspace.openkeepass.domain.KeePassFileBuilder;
import de.slackspace.openkeepass.domain.MetaBuilder;

import java.util.UUID;

import org.junit.After;
import org.junit.Test;

/** The tree operations of the entry list (copy, move, recycle bin) on openkeepass 0.8.2's objects. */
public class KeepassDatabaseTest {

    private final UUID binUuid = UUID.randomUUID();
    private Group top;
    private Group bin;
    private Group mails;
    private Entry mail;

    @After
    public void tearDown() {
        KeepassSession.clearAll();
    }

    private void openSafe() {
        mail = new EntryBuilder("Mail").username("me").build();
        mails = new GroupBuilder("Mails").addEntry(mail).build();
        bin = new GroupBuilder(binUuid).name("Recycle Bin").build();
        top = new GroupBuilder("Safe").addGroup(mails).addGroup(bin).build();
        KeePassFile file = new KeePassFileBuilder(new MetaBuilder("Safe").recycleBinUuid(binUuid).recycleBinEnabled(true).build())
                .addTopGroups(top).build();
        KeepassSession.setSession(file, "/safe.kdbx", "pw", null);
        KeepassDatabase.relinkFromRoot();
    }

    @Test
    public void deletedEntryGoesToTheRecycleBinThenForGood() {
        openSafe();
        assertNull(KeepassDatabase.getParent(top));
        assertSame(mails, KeepassDatabase.getParent(mail));
        assertSame(bin, KeepassDatabase.getRecycleBinGroup());

        KeepassDatabase.moveEntryToRecycleBin(KeepassDatabase.getRecycleBinGroup(), mail);
        assertTrue(mails.getEntries().isEmpty());
        assertSame(bin, KeepassDatabase.getParent(mail));

        KeepassDatabase.deleteEntry(mail);
        assertTrue(bin.getEntries().isEmpty());

        KeepassDatabase.moveGroupToRecycleBin(null, mails);
        assertEquals(1, top.getGroups().size());
    }

    @Test
    public void copiedEntriesAndGroupsGetTheirOwnUuids() {
        openSafe();
        KeepassDatabase.addEntry(mail, null);
        Entry copy = top.getEntries().get(0);
        assertEquals("Mail", copy.getTitle());
        assertNotEquals(mail.getUuid(), copy.getUuid());
        assertSame(top, KeepassDatabase.getParent(copy));

        KeepassDatabase.addGroup(mails, bin);
        Group groupCopy = bin.getGroups().get(0);
        assertEquals("Mails", groupCopy.getName());
        assertNotEquals(mails.getUuid(), groupCopy.getUuid());
        assertNotEquals(mail.getUuid(), groupCopy.getEntries().get(0).getUuid());
        assertSame(bin, KeepassDatabase.getParent(groupCopy));
        assertFalse(mails.getEntries().isEmpty());
    }
}
