package com.dalvavio.smsec.core.datastore;

import com.dalvavio.smsec.R;

/**
 * Resource ids of the database configuration.
 */
final class DatabaseConfig {

    /** The integer resource holding the schema version of the "smsec" database. */
    static final int VERSION = R.integer.db_version;

    private DatabaseConfig() {
    }
}
