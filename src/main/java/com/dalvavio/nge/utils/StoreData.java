/*
 * Serializable holder for one app's store listing fields. Equality and hashing depend only on
 * appId, so two instances for the same app collapse into one key in sets and maps.
 */
package com.dalvavio.nge.utils;

import java.io.Serializable;

/**
 * Holds needed properties of an app from the store.
 */
public class StoreData implements Serializable {

    private static final long serialVersionUID = 2372864413591940363L;

    public String description = "";
    public String appTitle;
    public long minDownLoads;
    public String category;
    public String appId;
    public boolean isStoreApp = false;
    public boolean downLoadError = false;
    public long updateTimeStamp;
    public String version;


    /**
     * Creates a StoreData object for the given appId
     */
    public StoreData(final String appId) {

        this.appId = appId;
    }

    @Override
    public boolean equals(Object o) {

        // Null and objects of other types are unequal because instanceof fails for them.
        if (!(o instanceof StoreData)) {
            return false;
        }
        StoreData other = (StoreData) o;
        // Two null appIds count as equal, while a null appId against a non-null one is unequal, in
        // both directions.
        if (appId == null && other.appId != null) {
            return false;
        } else if (appId == null) {
            return true;
        }
        return appId.equals(other.appId);
    }

    @Override
    public int hashCode() {

        // A null appId hashes to 0, which matches equals treating two null ids as equal.
        return appId != null ? appId.hashCode() : 0;
    }
}
