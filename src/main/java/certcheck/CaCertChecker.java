package certcheck;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Synchronises stored user CA certs with user CA certs
 * that are added during app run.
 */
public final class CaCertChecker {

    /**
     * Lazily created shared instance.
     */
    private static CaCertChecker instance;

    /**
     * Private so instances come only from getInstance.
     */
    private CaCertChecker() {

    }

    /**
     * Retrieve instance.
     *
     * @return CaCertChecker
     */
    public static CaCertChecker getInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new CaCertChecker();
        }

        return instance;
    }

    /**
     * Load aliases of stored certificates.
     *
     * @param context The context to access shared preferences.
     * @return The list of aliases loaded, or null if none are stored.
     */
    private List<String> loadStoredCerts(final Context context) {
        // The same name serves as preferences file and key. The null default lets "never saved" be
        // told apart from a saved set.
        Set<String> list = context.getSharedPreferences("prefs_cacert_check", Context.MODE_PRIVATE).getStringSet("prefs_cacert_check", null);
        if (list == null) {
            return null;
        }

        // Copied into a new list so callers can append without changing the set the preferences
        // returned.
        return new ArrayList<>(list);
    }

    /**
     * Save aliases of certificates.
     */
    @SuppressLint("ApplySharedPref")
    private void saveStoredCerts(final Context context, final List<String> certs) {
        // commit() writes synchronously, so the aliases are stored before the sync returns. The
        // lint hint to use apply() is suppressed for this reason.
        context.getSharedPreferences("prefs_cacert_check", Context.MODE_PRIVATE)
            .edit()
            .putStringSet("prefs_cacert_check", new HashSet<>(certs))
            .commit();
    }

    /**
     * Synchronise shared preference of user certificates with
     * what the KeyStore delivers.
     *
     * @return true if sync changed certificates
     */
    public boolean syncUserCertificates(final Context context) {

        List<String> userCerts = new ArrayList<String>();
        boolean synced = false;

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");

            if (keyStore != null) {
                keyStore.load(null);
                Enumeration<String> aliases = keyStore.aliases();
                while (aliases.hasMoreElements()) {
                    String alias = aliases.nextElement();
                    // Only aliases starting with "user" are tracked; every other alias in this
                    // store is skipped.
                    if (alias.startsWith("user")) {
                        userCerts.add(alias);
                    }
                }

                // With no user aliases, the stored set is left untouched and false is returned,
                // even if aliases were stored earlier.
                if (userCerts.size() > 0) {
                    List<String> storedCerts = loadStoredCerts(context);
                    // On the first sync, every current user alias is saved and counted as a
                    // change.
                    if (storedCerts == null) {
                        saveStoredCerts(context, userCerts);
                        synced = true;
                    } else {
                        // Stops at the first unknown alias and saves only that one. Two new
                        // aliases therefore need two calls, and each call returns true.
                        for (String alias : userCerts) {
                            if (!storedCerts.contains(alias)) {
                                synced = true;
                                storedCerts.add(alias);
                                saveStoredCerts(context, storedCerts);
                                break;
                            }
                        }
                    }
                }
            }
        }
        catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            // ignored
        }

        // Also false when the store cannot be read, since those exceptions are swallowed.
        return synced;
    }
}
