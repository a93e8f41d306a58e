/*
 * Room database holding the param table. getDatabase exposes it as one process-wide instance,
 * using double-checked locking on the volatile field.
 */
package com.dalvavio.general.tools

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Param::class], version = 1)
internal abstract class PrefDatabase : RoomDatabase() {
    abstract fun getParamDao(): EncryptedPrefs.ParamDao

    companion object {

        @Volatile
        private var instance: PrefDatabase? = null

        fun getDatabase(context: Context): PrefDatabase {
            // Use synchronized to prevent multiple access to db
            return instance ?: synchronized(this) {
                // Checks again inside the lock, so a thread that waited here does not build a
                // second database.
                instance?.let { return it }
                // Uses the application context so the singleton never holds on to an activity.
                val ctx = context.applicationContext
                val builder = Room.databaseBuilder(
                    ctx,
                    PrefDatabase::class.java,
                    "EncryptedPreferences"
                ).allowMainThreadQueries()
                val res = builder.build()
                instance = res
                res
            }
        }
    }
}
