package database;

import android.content.Context;

import de.slackspace.openkeepass.KeePassDatabase;
import de.slackspace.openkeepass.api.KeyFileReader;
import de.slackspace.openkeepass.crypto.CryptoInformation;
import de.slackspace.openkeepass.crypto.Decrypter;
import de.slackspace.openkeepass.crypto.RandomGenerator;
import de.slackspace.openkeepass.crypto.Salsa20;
import de.slackspace.openkeepass.crypto.Sha256;
import de.slackspace.openkeepass.domain.KeePassFile;
import de.slackspace.openkeepass.domain.KeePassHeader;
import de.slackspace.openkeepass.domain.zipper.GroupZipper;
import de.slackspace.openkeepass.exception.KeePassDatabaseUnwriteableException;
import de.slackspace.openkeepass.parser.KeePassDatabaseXmlParser;
import de.slackspace.openkeepass.parser.SimpleXmlParser;
import de.slackspace.openkeepass.processor.EncryptionStrategy;
import de.slackspace.openkeepass.processor.ProtectedValueProcessor;
import de.slackspace.openkeepass.stream.HashedBlockOutputStream;
import de.slackspace.openkeepass.util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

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
     * A null key file opens with the password alone, an empty password with the key file alone.
     */
    public KeePassFile load(Context context, String password, InputStream keyFile) {
        if (keyFile == null) {
            return openWithPassword(password);
        }
        return password == null || password.isEmpty() ? openWithKeyFile(keyFile) : openWithPasswordAndKeyFile(password, keyFile);
    }

    /**
     * Writes the database with its password, or with its key file and a password that may be
     * null or empty. openkeepass writes password-only databases; with a key file its writer's steps
     * run here with the composite key its reader builds: the password's hash followed by the key
     * file's, or the key file's alone.
     */
    public static void save(KeePassFile keePassFile, String password, byte[] keyBytes, String path) {
        if (keyBytes == null) {
            KeePassDatabase.write(keePassFile, password, path);
            return;
        }
        byte[] key = new KeyFileReader().readKeyFile(new ByteArrayInputStream(keyBytes));
        if (password != null && !password.isEmpty()) {
            key = ByteUtils.concat(Sha256.hash(password.getBytes(StandardCharsets.UTF_8)), key);
        }
        try (OutputStream out = new FileOutputStream(path)) {
            KeePassHeader header = new KeePassHeader(new RandomGenerator());
            KeePassFile clone = new GroupZipper(keePassFile).cloneKeePassFile();
            new ProtectedValueProcessor().processProtectedValues(
                    new EncryptionStrategy(Salsa20.createInstance(header.getProtectedStreamKey())), clone);
            byte[] xml = new KeePassDatabaseXmlParser(new SimpleXmlParser()).toXml(clone).toByteArray();

            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(compressed)) {
                gzip.write(xml);
            }
            ByteArrayOutputStream blocks = new ByteArrayOutputStream();
            try (HashedBlockOutputStream hashed = new HashedBlockOutputStream(blocks)) {
                hashed.write(compressed.toByteArray());
            }
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(header.getBytes());
            content.write(header.getStreamStartBytes());
            content.write(blocks.toByteArray());

            // 12: the file signature and version that precede the header fields
            CryptoInformation info = new CryptoInformation(12, header.getMasterSeed(), header.getTransformSeed(),
                    header.getEncryptionIV(), header.getTransformRounds(), header.getHeaderSize());
            out.write(new Decrypter().encryptDatabase(key, info, content.toByteArray()));
        } catch (IOException e) {
            throw new KeePassDatabaseUnwriteableException("Could not write KeePass database", e);
        }
    }
}
