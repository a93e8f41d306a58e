package com.dalvavio.nge.networksec.roomdb.databases;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.r_2;

import app.networkdb.NetworkEntityDao;

public abstract class NetworkEntitiesDatabase extends RoomDatabase {

    abstract public NetworkEntityDao getNetworkDao();

    private static NetworkEntitiesDatabase instance;

    /**
     * Synchronized so that racing first calls build only one instance. Passing the application
     * context keeps the static field from holding an activity.
     */
    public static synchronized NetworkEntitiesDatabase getInstance(Context context) {
        if (instance == null) {
            instance = r_2.a(context.getApplicationContext(),
                    NetworkEntitiesDatabase.class, "networks_table").b(MIGRATION_1_2, MIGRATION_2_3)
                    .d();
        }
        return instance;
    }

    //Migration needs to be set if TABLE structure changes
    static final e1.b_2 MIGRATION_1_2 = new e1.b_2(1, 2) {
        @Override
        public void b(i1.c_2 database) {
            database.y("ALTER TABLE networks_table  ADD COLUMN wasReported INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final e1.b_2 MIGRATION_2_3 = new e1.b_2(2, 3) {
        @Override
        public void b(i1.c_2 database) {
            // SQLite only allows ADD COLUMN to add a NOT NULL column when it has a non-null
            // default. DEFAULT 0 also leaves every existing row with both new flags false.
            database.y("ALTER TABLE networks_table  ADD COLUMN isOnCompanyNetworkAllowList INTEGER NOT NULL DEFAULT 0");
            database.y("ALTER TABLE networks_table  ADD COLUMN isNotConformingToCompanySpecs INTEGER NOT NULL DEFAULT 0");
        }
    };
}
