/*
 * Room's concrete PrefDatabase. It creates and drops the param table, checks on open that the
 * stored schema matches the Param entity, and hands out one ParamDaoImpl. When Room opens the
 * database it uses createOpenDelegate: createAllTables sets up a new file, onValidateSchema
 * compares column metadata, and onOpen starts the invalidation tracker for the param table.
 */
package com.dalvavio.general.tools

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
internal class PrefDatabase_Impl : PrefDatabase() {
    /**
     * Built on the first getParamDao call, then reused for the life of this database object.
     */
    private val _paramDao: EncryptedPrefs.ParamDao by lazy {
        ParamDaoImpl(this)
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // Version 1 must match the @Database version. The first hash is the same one written into
        // room_master_table below, so a changed schema shows up as a mismatch.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "4cb58f1ae81154057c88b4e705fbd766", "a1f8c7d2a977c9c430cffeec65abd8ed") {
            public override fun createAllTables(connection: SQLiteConnection) {
                // The composite primary key allows at most one row per keyName within a groupName.
                // iv and value are stored as raw bytes.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `param` (`groupName` TEXT NOT NULL, `keyName` TEXT NOT NULL, `iv` BLOB NOT NULL, `value` BLOB NOT NULL, PRIMARY KEY(`groupName`, `keyName`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on a fixed id keeps exactly one identity row.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4cb58f1ae81154057c88b4e705fbd766')")
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                // Only param is dropped; room_master_table stays in place.
                connection.execSQL("DROP TABLE IF EXISTS `param`")
            }

            public override fun onCreate(connection: SQLiteConnection) {
            }

            public override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsParam: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
                // The fourth argument is the column's position in the primary key. It is 1 and 2
                // for groupName and keyName and 0 for columns outside the key, matching PRIMARY
                // KEY(groupName, keyName).
                _columnsParam.put("groupName", Column("groupName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsParam.put("keyName", Column("keyName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsParam.put("iv", Column("iv", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsParam.put("value", Column("value", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysParam: MutableSet<ForeignKey> = mutableSetOf<ForeignKey>()
                val _indicesParam: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
                val _infoParam: TableInfo = TableInfo("param", _columnsParam, _foreignKeysParam, _indicesParam)
                val _existingParam: TableInfo = read(connection, "param")
                // Any difference in columns, types, nullability, key positions, foreign keys or
                // indices fails validation, and Room refuses to open the database with this
                // message.
                if (!_infoParam.equals(_existingParam)) {
                    return RoomOpenDelegate.ValidationResult(false, "param(com.dalvavio.general.tools.Param).\n Expected:\n" + _infoParam + "\n" + " Found:\n" + _existingParam)
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf<String, String>()
        val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf<String, MutableSet<String>>()
        // Only param is tracked, with no FTS shadow tables or views.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "param")
    }

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecs: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf<KClass<out AutoMigrationSpec>>()
        return _autoMigrationSpecs
    }

    public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf<KClass<*>, List<KClass<*>>>()
        _typeConvertersMap.put(EncryptedPrefs.ParamDao::class, ParamDaoImpl.getRequiredConverters())
        return _typeConvertersMap
    }

    override fun clearAllTables() {
        // Passes false because param has no foreign keys; only param is emptied.
        super.performClear(false, "param")
    }

    public override fun getParamDao(): EncryptedPrefs.ParamDao = _paramDao
}
