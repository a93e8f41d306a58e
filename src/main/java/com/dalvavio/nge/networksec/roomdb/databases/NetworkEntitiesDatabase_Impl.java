/*
 * Supplies the concrete Room database for networks_table through an open delegate whose callbacks
 * Room invokes when the file is created, opened, migrated and validated. createAllTables and
 * onValidateSchema describe the same 19 columns and must change together with the migrations. A
 * fresh file and a migrated file must both match the expected TableInfo, or the open is rejected
 * with both shapes in the message. The DAO is created lazily, once per database instance, and the
 * invalidation tracker watches networks_table alone.
 */
package com.dalvavio.nge.networksec.roomdb.databases;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.networkdb.NetworkDaoImpl;
import app.networkdb.NetworkEntityDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NetworkEntitiesDatabase_Impl extends NetworkEntitiesDatabase {
  // The field is volatile so the double-checked creation in getNetworkDao hands other threads a
  // fully built DAO.
  private volatile NetworkEntityDao _networkDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 3 matches the end of the MIGRATION_1_2/MIGRATION_2_3 chain. The first hash string is
    // the identity that createAllTables writes into room_master_table.
    final RoomOpenDelegate _openCallback = new RoomOpenDelegate(3, "060f88bc5a2e8ee5089f8ee032734a61", "09a78e1dbbae83ab74d51503973907c4") {
      @Override
      public void createAllTables(final SQLiteConnection db) {
        // Boolean fields are stored as INTEGER NOT NULL. A file created here must end up identical
        // to a version-1 file after both migrations, or onValidateSchema fails for one of them.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `networks_table` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ssid` TEXT, `bssid` TEXT, `lastCheckedTimestamp` INTEGER NOT NULL, `location_latitude` REAL NOT NULL, `location_longitude` REAL NOT NULL, `hasCaptivePortal` INTEGER NOT NULL, `arpSpoofingDetected` INTEGER NOT NULL, `sslInterceptionDetected` INTEGER NOT NULL, `sslStrippingDetected` INTEGER NOT NULL, `contentManipulationDetected` INTEGER NOT NULL, `wrongDNSLookupDetected` INTEGER NOT NULL, `dnsRedirectionDetected` INTEGER NOT NULL, `problemDetected` INTEGER NOT NULL, `currentlyConnected` INTEGER NOT NULL, `isIgnored` INTEGER NOT NULL, `wasReported` INTEGER NOT NULL, `isOnCompanyNetworkAllowList` INTEGER NOT NULL, `isNotConformingToCompanySpecs` INTEGER NOT NULL)");
        // This table holds the schema identity. INSERT OR REPLACE keeps a single row even if
        // creation runs again.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '060f88bc5a2e8ee5089f8ee032734a61')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection db) {
        // Only the app table is dropped. room_master_table stays.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `networks_table`");
      }

      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      @Override
      public void onOpen(final SQLiteConnection db) {
        // Attaches the invalidation tracker to the open connection so observers hear about later
        // writes to networks_table.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(final SQLiteConnection db) {
      }

      @Override
      public void onPostMigrate(final SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection db) {
        // The capacity 19 equals the column count. In each Column, the boolean marks NOT NULL and
        // the next number is the primary-key position. Only uid has position 1, and ssid and bssid
        // are the only nullable columns.
        final HashMap<String, TableInfo.Column> _columnsNetworksTable = new HashMap<>(19);
        _columnsNetworksTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsNetworksTable.put("ssid", new TableInfo.Column("ssid", "TEXT", false, 0, null, 1));
        _columnsNetworksTable.put("bssid", new TableInfo.Column("bssid", "TEXT", false, 0, null, 1));
        _columnsNetworksTable.put("lastCheckedTimestamp", new TableInfo.Column("lastCheckedTimestamp", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("location_latitude", new TableInfo.Column("location_latitude", "REAL", true, 0, null, 1));
        _columnsNetworksTable.put("location_longitude", new TableInfo.Column("location_longitude", "REAL", true, 0, null, 1));
        _columnsNetworksTable.put("hasCaptivePortal", new TableInfo.Column("hasCaptivePortal", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("arpSpoofingDetected", new TableInfo.Column("arpSpoofingDetected", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("sslInterceptionDetected", new TableInfo.Column("sslInterceptionDetected", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("sslStrippingDetected", new TableInfo.Column("sslStrippingDetected", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("contentManipulationDetected", new TableInfo.Column("contentManipulationDetected", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("wrongDNSLookupDetected", new TableInfo.Column("wrongDNSLookupDetected", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("dnsRedirectionDetected", new TableInfo.Column("dnsRedirectionDetected", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("problemDetected", new TableInfo.Column("problemDetected", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("currentlyConnected", new TableInfo.Column("currentlyConnected", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("isIgnored", new TableInfo.Column("isIgnored", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("wasReported", new TableInfo.Column("wasReported", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("isOnCompanyNetworkAllowList", new TableInfo.Column("isOnCompanyNetworkAllowList", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("isNotConformingToCompanySpecs", new TableInfo.Column("isNotConformingToCompanySpecs", "INTEGER", true, 0, null, 1));
        // The table has no foreign keys and no indices, so an index present in the file but absent
        // from these sets makes the two TableInfo values unequal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNetworksTable = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesNetworksTable = new HashSet<>(0);
        final TableInfo _infoNetworksTable = new TableInfo("networks_table", _columnsNetworksTable, _foreignKeysNetworksTable, _indicesNetworksTable);
        // TableInfo.read takes the live table shape from the open file. It is compared with the
        // expected shape built above, covering columns, keys and indices.
        final TableInfo _existingNetworksTable = TableInfo.read(db, "networks_table");
        if (!_infoNetworksTable.equals(_existingNetworksTable)) {
          // A false result makes Room refuse the open. The message lists the expected and found
          // shapes, so a column added in the entity but missing from a migration shows up here.
          return new RoomOpenDelegate.ValidationResult(false, "networks_table(com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity).\n"
                  + " Expected:\n" + _infoNetworksTable + "\n"
                  + " Found:\n" + _existingNetworksTable);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openCallback;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    // No shadow or view tables exist, so networks_table is the only table observed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "networks_table");
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations exist; upgrades rely on the two manual migrations registered in
    // getInstance.
    return new ArrayList<Migration>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<>();
    // Maps the DAO interface to the converter classes its implementation declares, letting Room
    // check that they were supplied.
    _result.put(NetworkEntityDao.class, NetworkDaoImpl.getRequiredConverters());
    return _result;
  }

  @Override
  public void clearAllTables() {
    // The false argument tells Room the table has no foreign keys, so no key-check handling is
    // needed while clearing.
    super.performClear(false, "networks_table");
  }

  @Override
  public NetworkEntityDao getNetworkDao() {
    // The fast path reads the volatile field without locking. The second check inside the lock
    // keeps two racing threads from each creating a DAO.
    if (_networkDao != null) {
      return _networkDao;
    } else {
      synchronized(this) {
        if(_networkDao == null) {
          _networkDao = new NetworkDaoImpl(this);
        }
        return _networkDao;
      }
    }
  }
}
