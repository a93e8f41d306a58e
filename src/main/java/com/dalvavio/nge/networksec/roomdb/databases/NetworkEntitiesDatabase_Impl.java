package com.dalvavio.nge.networksec.roomdb.databases;

import androidx.room.InvalidationTracker;
import androidx.room.c0_2;
import androidx.room.util.q_2;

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
  private volatile NetworkEntityDao _networkDao;

  @Override
  protected c0_2 p() {
    final c0_2 _openCallback = new c0_2(3, "060f88bc5a2e8ee5089f8ee032734a61", "09f497b6e9dfe9426ee46a4475ccb4e7") {
      @Override
      public void a(final h1.b_2 db) {
        // A fresh install gets all 19 columns at once, including the three added by MIGRATION_1_2
        // and MIGRATION_2_3. New and migrated databases must therefore end with the same layout.
        h1.a_2.a(db, "CREATE TABLE IF NOT EXISTS `networks_table` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ssid` TEXT, `bssid` TEXT, `lastCheckedTimestamp` INTEGER NOT NULL, `location_latitude` REAL NOT NULL, `location_longitude` REAL NOT NULL, `hasCaptivePortal` INTEGER NOT NULL, `arpSpoofingDetected` INTEGER NOT NULL, `sslInterceptionDetected` INTEGER NOT NULL, `sslStrippingDetected` INTEGER NOT NULL, `contentManipulationDetected` INTEGER NOT NULL, `wrongDNSLookupDetected` INTEGER NOT NULL, `dnsRedirectionDetected` INTEGER NOT NULL, `problemDetected` INTEGER NOT NULL, `currentlyConnected` INTEGER NOT NULL, `isIgnored` INTEGER NOT NULL, `wasReported` INTEGER NOT NULL, `isOnCompanyNetworkAllowList` INTEGER NOT NULL, `isNotConformingToCompanySpecs` INTEGER NOT NULL)");
        h1.a_2.a(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must stay identical to the first hash string passed to the callback above.
        // INSERT OR REPLACE keeps one row per id, so running this again overwrites the row instead
        // of duplicating it.
        h1.a_2.a(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '060f88bc5a2e8ee5089f8ee032734a61')");
      }

      @Override
      public void b(final h1.b_2 db) {
        h1.a_2.a(db, "DROP TABLE IF EXISTS `networks_table`");
      }

      @Override
      public void f(final h1.b_2 db) {
      }

      @Override
      public void g(final h1.b_2 db) {
        NetworkEntitiesDatabase_Impl.this.M(db);
      }

      @Override
      public void h(final h1.b_2 db) {
      }

      @Override
      public void i(final h1.b_2 db) {
        androidx.room.util.b_2.a(db);
      }

      @Override
      public c0_2.a_2 j(final h1.b_2 db) {
        // Capacity 19 matches the column count. A new column has to be added to the CREATE
        // statement, the entity and this map together.
        final HashMap<String, q_2.a_2> _columnsNetworksTable = new HashMap<>(19);
        // Each entry mirrors the CREATE statement. Only uid has 1 as its fourth argument, matching
        // its PRIMARY KEY. ssid and bssid pass false, matching their nullable TEXT columns, and
        // all other columns pass true for NOT NULL.
        _columnsNetworksTable.put("uid", new q_2.a_2("uid", "INTEGER", true, 1, null, 1));
        _columnsNetworksTable.put("ssid", new q_2.a_2("ssid", "TEXT", false, 0, null, 1));
        _columnsNetworksTable.put("bssid", new q_2.a_2("bssid", "TEXT", false, 0, null, 1));
        _columnsNetworksTable.put("lastCheckedTimestamp", new q_2.a_2("lastCheckedTimestamp", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("location_latitude", new q_2.a_2("location_latitude", "REAL", true, 0, null, 1));
        _columnsNetworksTable.put("location_longitude", new q_2.a_2("location_longitude", "REAL", true, 0, null, 1));
        _columnsNetworksTable.put("hasCaptivePortal", new q_2.a_2("hasCaptivePortal", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("arpSpoofingDetected", new q_2.a_2("arpSpoofingDetected", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("sslInterceptionDetected", new q_2.a_2("sslInterceptionDetected", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("sslStrippingDetected", new q_2.a_2("sslStrippingDetected", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("contentManipulationDetected", new q_2.a_2("contentManipulationDetected", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("wrongDNSLookupDetected", new q_2.a_2("wrongDNSLookupDetected", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("dnsRedirectionDetected", new q_2.a_2("dnsRedirectionDetected", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("problemDetected", new q_2.a_2("problemDetected", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("currentlyConnected", new q_2.a_2("currentlyConnected", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("isIgnored", new q_2.a_2("isIgnored", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("wasReported", new q_2.a_2("wasReported", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("isOnCompanyNetworkAllowList", new q_2.a_2("isOnCompanyNetworkAllowList", "INTEGER", true, 0, null, 1));
        _columnsNetworksTable.put("isNotConformingToCompanySpecs", new q_2.a_2("isNotConformingToCompanySpecs", "INTEGER", true, 0, null, 1));
        final HashSet<q_2.c_2> _foreignKeysNetworksTable = new HashSet<>(0);
        final HashSet<q_2.d_2> _indicesNetworksTable = new HashSet<>(0);
        final q_2 _infoNetworksTable = new q_2("networks_table", _columnsNetworksTable, _foreignKeysNetworksTable, _indicesNetworksTable);
        final q_2 _existingNetworksTable = q_2.a(db, "networks_table");
        // Any difference between the layout declared here and the one read from the file returns
        // false with a message naming the entity class and listing both layouts. A migration that
        // skips or misspells a column ends up here.
        if (!_infoNetworksTable.equals(_existingNetworksTable)) {
          return new c0_2.a_2(false, "networks_table(com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity).\n"
                  + " Expected:\n" + _infoNetworksTable + "\n"
                  + " Found:\n" + _existingNetworksTable);
        }
        return new c0_2.a_2(true, null);
      }
    };
    return _openCallback;
  }

  @Override
  protected InvalidationTracker o() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    // Only networks_table is tracked, since there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "networks_table");
  }

  @Override
  public List<e1.b_2> s(final Map<Class<? extends e1.a_2>, e1.a_2> autoMigrationSpecsMap) {
    return new ArrayList<e1.b_2>();
  }

  @Override
  public Set<Class<? extends e1.a_2>> z() {
    return new HashSet<Class<? extends e1.a_2>>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> C() {
    final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<>();
    _result.put(NetworkEntityDao.class, NetworkDaoImpl.getRequiredConverters());
    return _result;
  }

  @Override
  public NetworkEntityDao getNetworkDao() {
    // Double-checked locking. Once the DAO is set, the volatile read lets callers skip the lock.
    // The second check inside the lock keeps concurrent first calls to a single NetworkDaoImpl.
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
