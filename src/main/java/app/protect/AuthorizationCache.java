/*
 * Keeps one process-wide map from a package name or a group key to the time it was last
 * authorized, in milliseconds. A stored 0 marks a permanent grant, and clearAll leaves 1 in each
 * package entry. isAuthorized checks the package's own entry first, then one of two group entries
 * chosen by membership in the fixed package list, then a monitor entry. Each hit rewrites that
 * entry to the current time, so access keeps a session open. All map access is synchronized on the
 * single instance.
 */
package app.protect;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.TraceLog;

public class AuthorizationCache {

    private static final String[] trustedPackages = {"com.android.vending",
            "com.android.settings",
            "com.android.packageinstaller",
            "com.dalvavio.smsec"};

    private final static List<String> trustedPackageList = Arrays.asList(trustedPackages);

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AuthorizationCache instance = new AuthorizationCache();

    /**
     * Values are 0 for permanent, 1 after clearAll, and a System.currentTimeMillis() stamp
     * otherwise.
     */
    private final Map<String, Long> authorizations = new HashMap<>();

    protected AuthorizationCache() {
    }

    public static synchronized AuthorizationCache getInstance() {
        return instance;
    }

    /**
     * Uses the absolute difference, so a stamp more than grace in the future also counts as
     * expired; with grace 3000, a stamp 5000 ms old is expired and one exactly 3000 ms old is not.
     */
    private boolean isExpired(long time, long grace) {
        return Math.abs(System.currentTimeMillis() - time) > grace;
    }

    public synchronized void authorizePermanently(String packageName) {
        // 0 is the marker isPermanent looks for.
        authorizations.put(packageName, 0L);
    }

    public synchronized void authorize(String packageName) {
        long currentTime = System.currentTimeMillis();

        authorizations.put(packageName, currentTime);
    }

    /**
     * Writes a caller-supplied time rather than now; LastAuthorizedStore uses it to reload a
     * persisted stamp.
     */
    synchronized void restore(String packageName, long time) {
        authorizations.put(packageName, time);
    }

    public synchronized void authorizeMonitor() {
        long currentTime = System.currentTimeMillis();

        authorizations.put("$ com.dalvavio.appprotectionmonitor", currentTime);
    }

    /**
     * Stamps only the group key for the caller's side of the package list, so any other package on
     * that same side then passes isAuthorized within the grace period.
     */
    public synchronized void authorizeGroup(String packageName) {
        long currentTime = System.currentTimeMillis();

        if (trustedPackageList.contains(packageName)) {
            authorizations.put("$dalvavio.group.settings", currentTime);
        }
        else {
            authorizations.put("$dalvavio.group.globals", currentTime);
        }
    }

    public synchronized void clearAll() {
        // Unlike clear, every package key stays in the map, so contains still returns true for it
        // afterwards.
        TraceLog.logDebug("Clear all authorisations");
        // Clear all; a non-zero time at the epoch is expired and not the permanent marker
        authorizations.replaceAll((k, v) -> {
            v = 1L;
            return v;
        });

        // Drop the monitor and group entries entirely
        authorizations.remove("$ com.dalvavio.appprotectionmonitor");
        authorizations.remove("$dalvavio.group.settings");
        authorizations.remove("$dalvavio.group.globals");
    }

    /**
     * A package with no entry returns false, not null.
     */
    public synchronized Boolean isPermanent(String packageName) {
        Long lastAccessDate = authorizations.get(packageName);

        if (lastAccessDate != null) {
            return lastAccessDate == 0L;
        }
        return false;
    }

    public synchronized Boolean isAuthorized(String packageName, long grace) {

        TraceLog.logDebug("isAuthorized package: " + packageName + " grace: " + grace);
        Long lastAccessDate = authorizations.get(packageName);
        // A hit stamps the entry with the current time, so grace counts from the last successful
        // check and not from authorize.
        if ((lastAccessDate != null) && ( ! isExpired(lastAccessDate, grace))) {

            authorizations.put(packageName, System.currentTimeMillis());
            return true;
        }

        Long group;
        // A package falls back only to its own group's key; a fresh group entry on the other side
        // does not help it.
        if (trustedPackageList.contains(packageName)) {
            group = authorizations.get("$dalvavio.group.settings");
            if (group != null) {
                if ( ( !isExpired(group, grace)) ) {
                    // Update group time to extend session
                    authorizations.put("$dalvavio.group.settings", System.currentTimeMillis());
                    return true;
                }
            }
        }
        else {
            group = authorizations.get("$dalvavio.group.globals");
            if (group != null) {
                if ( ( !isExpired(group, grace)) ) {
                    // Update group time to extend session
                    authorizations.put("$dalvavio.group.globals", System.currentTimeMillis());
                    return true;
                }
            }
        }

        // The monitor entry is checked for every package, whatever its group, as the last
        // fallback.
        group = authorizations.get("$ com.dalvavio.appprotectionmonitor");
        if (group != null) {
            if ( ( !isExpired(group, grace)) ) {
                // Update group time to extend session
                authorizations.put("$ com.dalvavio.appprotectionmonitor", System.currentTimeMillis());
                return true;
            }
        }

        return false;
    }

    /**
     * Reports key presence only; the entry may be expired or may hold the value 1 left by
     * clearAll.
     */
    public synchronized Boolean contains(String packageName) {
        return authorizations.containsKey(packageName);
    }

    /**
     * Also removes permanent entries and group keys, leaving nothing for contains to find.
     */
    public synchronized void clear() {
        authorizations.clear();
    }
}
