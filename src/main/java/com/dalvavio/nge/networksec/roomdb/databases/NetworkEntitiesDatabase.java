/*
 * Keeps one process-wide Room database backed by a file named "networks_table" and built lazily by
 * getInstance from the application context. It registers two hand-written migrations so an older
 * file is carried forward step by step, first from 1 to 2 and then from 2 to 3. Each step adds
 * integer flag columns that default to 0. The concrete subclass provides the DAO through
 * getNetworkDao.
 */
package com.dalvavio.nge.networksec.roomdb.databases;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.networkdb.NetworkEntityDao;

public abstract class NetworkEntitiesDatabase extends RoomDatabase {

    abstract public NetworkEntityDao getNetworkDao();

    private static NetworkEntitiesDatabase instance;

    /**
     * The method is synchronized, so the null check and the build happen as one step and
     * concurrent first callers share one instance. Later calls ignore their context and return the
     * cached database.
     */
    public static synchronized NetworkEntitiesDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    NetworkEntitiesDatabase.class, "networks_table").addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .build();
        }
        return instance;
    }

    //Migration needs to be set if TABLE structure changes
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite only accepts a NOT NULL column on an existing table if a default is given, so
            // every row already stored reads as 0 (false).
            database.execSQL("ALTER TABLE networks_table  ADD COLUMN wasReported INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // A version-1 file runs MIGRATION_1_2 and then this step, so it ends with the same
            // three extra columns that a fresh create gives.
            database.execSQL("ALTER TABLE networks_table  ADD COLUMN isOnCompanyNetworkAllowList INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE networks_table  ADD COLUMN isNotConformingToCompanySpecs INTEGER NOT NULL DEFAULT 0");
        }
    };
}
