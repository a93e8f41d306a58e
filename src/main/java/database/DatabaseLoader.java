package database;

import android.content.Context;

import de.slackspace.openkeepass.KeePassDatabase;
import de.slackspace.openkeepass.domain.KeePassFile;
import de.slackspace.openkeepass.domain.KeePassHeader;
import de.slackspace.openkeepass.exception.KeePassDatabaseUnwriteableException;

import java.io.File;
import java.io.InputStream;

/**
 * Opens and saves .kdbx files through openkeepass. An instance stands for one database file; the
 * open methods throw openkeepass' exceptions on a wrong password or key file.
 */
public class DatabaseLoader {

    private final File file;

    private DatabaseLoader(File file) {
        this.file = file;
    }

    public static DatabaseLoader openDatabase(File file) {
        return new DatabaseLoader(file);
    }

    public static DatabaseLoader getInstance(String filePath) {
        return new DatabaseLoader(new File(filePath));
    }

    /**
     * Reads the header only, so it needs no password: a file that is no KeePass database throws.
     */
    public static KeePassHeader load(File file) {
        return KeePassDatabase.getInstance(file).getHeader();
    }

    public KeePassFile openWithPassword(String password) {
        return KeePassDatabase.getInstance(file).openDatabase(password);
    }

    public KeePassFile openWithKeyFile(InputStream keyFile) {
        return KeePassDatabase.getInstance(file).openDatabase(keyFile);
    }

    public KeePassFile openWithPasswordAndKeyFile(String password, InputStream keyFile) {
        return KeePassDatabase.getInstance(file).openDatabase(password, keyFile);
    }

    /**
     * A null key file opens with the password alone.
     */
    public KeePassFile load(Context context, String password, InputStream keyFile) {
        return keyFile == null ? openWithPassword(password) : openWithPasswordAndKeyFile(password, keyFile);
    }

    /**
     * Writes the database with its password. openkeepass writes password-only databases, so key
     * file bytes make the save fail.
     */
    public static void save(KeePassFile keePassFile, String password, byte[] keyBytes, String path) {
        if (keyBytes != null) {
            throw new KeePassDatabaseUnwriteableException("Saving with a key file is not supported");
        }
        KeePassDatabase.write(keePassFile, password, path);
    }
}
