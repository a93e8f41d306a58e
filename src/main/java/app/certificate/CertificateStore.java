package app.certificate;

import android.content.Context;

import com.dalvavio.jsceplib.ScepException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;

import org.apache.commons.io.FileUtils;

/**
 * The key store file holding the device key and certificate that SCEP enrolment made. Requests
 * to the management server are signed with its key.
 */
public final class CertificateStore {

    public static final String KEYSTORE_FILE = "smsec.p12";

    private CertificateStore() {
    }

    private static File getFile(Context context) {
        return new File(context.getFilesDir(), KEYSTORE_FILE);
    }

    /**
     * @return the private key under the alias, or null when the key store holds none
     */
    public static PrivateKey getPrivateKey(Context context, String path, String password, String alias)
            throws ScepException {
        File file = new File(path);
        if (!file.exists()) {
            throw new ScepException("no key store at " + path);
        }
        try (InputStream in = new FileInputStream(file)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password.toCharArray());
            return (PrivateKey) keyStore.getKey(alias, password.toCharArray());
        } catch (Exception e) {
            throw new ScepException("cannot read key store", e);
        }
    }

    /**
     * @return the key store file's bytes, or null when there is none
     */
    public static byte[] load(Context context) {
        try {
            File file = getFile(context);
            return file.exists() ? FileUtils.readFileToByteArray(file) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void store(Context context, byte[] keyStore) {
        if (keyStore == null) {
            return;
        }
        try {
            FileUtils.writeByteArrayToFile(getFile(context), keyStore);
        } catch (IOException e) {
            // nothing stored, the next enrolment makes a new one
        }
    }

    public static void clear(Context context) {
        deleteKeyStore(context);
    }

    /**
     * @return true when no key store is left
     */
    public static boolean deleteKeyStore(Context context) {
        File file = getFile(context);
        return !file.exists() || file.delete();
    }
}
