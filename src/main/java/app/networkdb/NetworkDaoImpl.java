/*
 * Stores and reads network records in the SQLite table networks_table through Room, mapping each
 * NetworkEntity to a row of nineteen columns and back. Writes go through DBUtil.performBlocking as
 * blocking, writable transactions, either via the insert and update adapters or via fixed UPDATE
 * and DELETE statements that return SQLite's changed-row count. One-shot reads run read-only
 * without a transaction, while the two observe methods hand the same row mapping to the
 * invalidation tracker, so their LiveData re-runs after any write to networks_table.
 * getAllEntities selects rows where any of five detection flags is set, and countEntries marks
 * exactly those rows as reported. countPending clears the connected flag that deleteAll spares, so
 * calling it first lets deleteAll also remove the rows that were connected.
 */
package app.networkdb;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements NetworkEntityDao on top of one RoomDatabase. It keeps no state besides the database
 * and three statement adapters, each built once in the constructor and reused on every call.
 */
public final class NetworkDaoImpl implements NetworkEntityDao {
  /**
   * The database whose connections every method borrows, either through DBUtil.performBlocking or
   * through its invalidation tracker.
   */
  private final RoomDatabase database;

  /**
   * Inserts a whole entity and replaces any row it conflicts with. insertEntity uses it.
   */
  private final EntityInsertAdapter<NetworkEntity> insertionAdapter;

  /**
   * Deletes the row whose uid equals the entity's uid. No other field of the entity is read, so an
   * entity whose uid no row has deletes nothing.
   */
  private final EntityDeleteOrUpdateAdapter<NetworkEntity> deletionAdapter;

  /**
   * Rewrites all nineteen columns of the row whose uid equals the entity's uid. updateEntity uses
   * it.
   */
  private final EntityDeleteOrUpdateAdapter<NetworkEntity> updateAdapter;

  /**
   * Only stores the database and builds the three anonymous adapters; no statement is executed
   * here.
   */
  public NetworkDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertAdapter<NetworkEntity>() {
      @Override
      protected String createQuery() {
        // With INSERT OR REPLACE, a conflict on uid or on any other unique constraint deletes the
        // old row and writes this one instead of failing. nullif(?, 0) turns a uid of 0 into NULL,
        // so an entity whose uid is still 0 is stored without an explicit key. If uid is an
        // INTEGER PRIMARY KEY, SQLite then assigns the next rowid. A uid of 5 is stored as 5 and
        // replaces an existing row 5.
        return "INSERT OR REPLACE INTO `networks_table` (`uid`,`ssid`,`bssid`,`lastCheckedTimestamp`,`location_latitude`,`location_longitude`,`hasCaptivePortal`,`arpSpoofingDetected`,`sslInterceptionDetected`,`sslStrippingDetected`,`contentManipulationDetected`,`wrongDNSLookupDetected`,`dnsRedirectionDetected`,`problemDetected`,`currentlyConnected`,`isIgnored`,`wasReported`,`isOnCompanyNetworkAllowList`,`isNotConformingToCompanySpecs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter positions here must match the column list in createQuery one for one: 1 is uid,
      // 2 and 3 the strings, 4 to 6 the timestamp and coordinates, and 7 to 19 the flags.
      @Override
      protected void bind(final SQLiteStatement statement, final NetworkEntity entity) {
        // Index 1 feeds nullif in the query, so a value of 0 here is never stored as 0.
        statement.bindLong(1, entity.getUid());
        // ssid and bssid are the only nullable values. A null string is bound as SQL NULL rather
        // than as text.
        if (entity.getSsid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSsid());
        }
        if (entity.getBssid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getBssid());
        }
        // The timestamp and coordinates are primitives and are bound unchanged, so rows written
        // here never hold NULL in these columns.
        statement.bindLong(4, entity.getLastCheckedTimestamp());
        statement.bindDouble(5, entity.getLocationLatitude());
        statement.bindDouble(6, entity.getLocationLongitude());
        // SQLite has no boolean type, so each flag is bound as 1 for true and 0 for false. For
        // example, hasCaptivePortal true writes 1 into parameter 7. The read methods turn 1 back
        // into true and 0 into false.
        final int _tmp;
        _tmp = entity.hasCaptivePortal() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isArpSpoofingDetected() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isSslInterceptionDetected() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.isSslStrippingDetected() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        final int _tmp_4;
        _tmp_4 = entity.isContentManipulationDetected() ? 1 : 0;
        statement.bindLong(11, _tmp_4);
        final int _tmp_5;
        _tmp_5 = entity.isWrongDNSLookupDetected() ? 1 : 0;
        statement.bindLong(12, _tmp_5);
        final int _tmp_6;
        _tmp_6 = entity.isDnsRedirectionDetected() ? 1 : 0;
        statement.bindLong(13, _tmp_6);
        // 14 is problemDetected, 15 currentlyConnected, 16 isIgnored, 17 wasReported, 18 the
        // allow-list flag and 19 the company-spec flag. A swap between two of them still compiles
        // and stores flags in the wrong columns.
        final int _tmp_7;
        _tmp_7 = entity.isProblemDetected() ? 1 : 0;
        statement.bindLong(14, _tmp_7);
        final int _tmp_8;
        _tmp_8 = entity.isCurrentlyConnected() ? 1 : 0;
        statement.bindLong(15, _tmp_8);
        final int _tmp_9;
        _tmp_9 = entity.isIgnored() ? 1 : 0;
        statement.bindLong(16, _tmp_9);
        final int _tmp_10;
        _tmp_10 = entity.isWasReported() ? 1 : 0;
        statement.bindLong(17, _tmp_10);
        final int _tmp_11;
        _tmp_11 = entity.isOnCompanyNetworkAllowList() ? 1 : 0;
        statement.bindLong(18, _tmp_11);
        final int _tmp_12;
        _tmp_12 = entity.isNotConformingToCompanySpecs() ? 1 : 0;
        statement.bindLong(19, _tmp_12);
      }
    };
    this.deletionAdapter = new EntityDeleteOrUpdateAdapter<NetworkEntity>() {
      @Override
      protected String createQuery() {
        return "DELETE FROM `networks_table` WHERE `uid` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final NetworkEntity entity) {
        statement.bindLong(1, entity.getUid());
      }
    };
    // The update writes every column, including uid itself, from the entity's current getters. A
    // field left at its default in the entity overwrites whatever value the row held.
    this.updateAdapter = new EntityDeleteOrUpdateAdapter<NetworkEntity>() {
      @Override
      protected String createQuery() {
        // With UPDATE OR ABORT, a constraint violation aborts this statement and undoes its
        // changes instead of replacing or ignoring; the resulting exception leaves
        // performBlocking. The twentieth parameter is the WHERE key.
        return "UPDATE OR ABORT `networks_table` SET `uid` = ?,`ssid` = ?,`bssid` = ?,`lastCheckedTimestamp` = ?,`location_latitude` = ?,`location_longitude` = ?,`hasCaptivePortal` = ?,`arpSpoofingDetected` = ?,`sslInterceptionDetected` = ?,`sslStrippingDetected` = ?,`contentManipulationDetected` = ?,`wrongDNSLookupDetected` = ?,`dnsRedirectionDetected` = ?,`problemDetected` = ?,`currentlyConnected` = ?,`isIgnored` = ?,`wasReported` = ?,`isOnCompanyNetworkAllowList` = ?,`isNotConformingToCompanySpecs` = ? WHERE `uid` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final NetworkEntity entity) {
        // Parameter 1 sets uid to the entity's own uid. Parameter 20 uses the same uid to find the
        // row, so the key is rewritten to the value it already has.
        statement.bindLong(1, entity.getUid());
        // Null handling matches the insert adapter: a null ssid or bssid clears the stored value
        // to NULL.
        if (entity.getSsid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSsid());
        }
        if (entity.getBssid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getBssid());
        }
        statement.bindLong(4, entity.getLastCheckedTimestamp());
        statement.bindDouble(5, entity.getLocationLatitude());
        statement.bindDouble(6, entity.getLocationLongitude());
        // Flags are bound as 1 or 0 in the same positions, 7 to 19, as in the insert, so the two
        // bind methods must be changed together.
        final int _tmp;
        _tmp = entity.hasCaptivePortal() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isArpSpoofingDetected() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isSslInterceptionDetected() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.isSslStrippingDetected() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        final int _tmp_4;
        _tmp_4 = entity.isContentManipulationDetected() ? 1 : 0;
        statement.bindLong(11, _tmp_4);
        final int _tmp_5;
        _tmp_5 = entity.isWrongDNSLookupDetected() ? 1 : 0;
        statement.bindLong(12, _tmp_5);
        final int _tmp_6;
        _tmp_6 = entity.isDnsRedirectionDetected() ? 1 : 0;
        statement.bindLong(13, _tmp_6);
        final int _tmp_7;
        _tmp_7 = entity.isProblemDetected() ? 1 : 0;
        statement.bindLong(14, _tmp_7);
        final int _tmp_8;
        _tmp_8 = entity.isCurrentlyConnected() ? 1 : 0;
        statement.bindLong(15, _tmp_8);
        final int _tmp_9;
        _tmp_9 = entity.isIgnored() ? 1 : 0;
        statement.bindLong(16, _tmp_9);
        final int _tmp_10;
        _tmp_10 = entity.isWasReported() ? 1 : 0;
        statement.bindLong(17, _tmp_10);
        final int _tmp_11;
        _tmp_11 = entity.isOnCompanyNetworkAllowList() ? 1 : 0;
        statement.bindLong(18, _tmp_11);
        final int _tmp_12;
        _tmp_12 = entity.isNotConformingToCompanySpecs() ? 1 : 0;
        statement.bindLong(19, _tmp_12);
        // Binds the uid a second time, for the WHERE clause. An entity whose uid matches no row
        // updates nothing, and updateEntity then returns 0.
        statement.bindLong(20, entity.getUid());
      }
    };
  }

  /**
   * Returns an empty list because every column maps directly to a long, a double or a string, so
   * no type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertEntity(NetworkEntity entity) {
    // The arguments false and true ask for a writable connection inside a transaction, so a
    // failing insert rolls back. The block returns null only because it must yield a value; the
    // new row's key is not passed back.
    DBUtil.performBlocking(database, false, true, (connection) -> {
      insertionAdapter.insert(connection, entity);
      return null;
    });
  }

  /**
   * Clears the currentlyConnected flag on every row where it is 1 and returns how many rows
   * changed. With two connected rows, the first call returns 2 and an immediate second call
   * returns 0.
   */
  @Override
  public int countPending() {
    return DBUtil.performBlocking(database, false, true, (connection) -> {
      // The WHERE clause limits the update to connected rows, so the returned count is the number
      // of rows that were connected, not the size of the table.
      final String _sql = "UPDATE networks_table SET currentlyConnected = 0 WHERE currentlyConnected = 1";
      final SQLiteStatement statement = connection.prepare(_sql);
      try {
        // For an UPDATE, a single step() runs the whole statement; it produces no result row.
        statement.step();
        // getTotalChangedRows reads SQLite's change count for this connection. It must be read
        // right after step(), before any other statement runs on the connection, or it would
        // report that statement's count instead.
        final int _result = SQLiteConnectionUtil.getTotalChangedRows(connection);
        return _result;
      } finally {
        // Closing in finally releases the prepared statement whether or not step() threw.
        statement.close();
      }
    });
  }

  /**
   * Deletes only rows whose currentlyConnected is 0, so a network marked as connected survives.
   * Nothing is returned, so callers cannot learn how many rows were removed.
   */
  @Override
  public void deleteAll() {
    DBUtil.performBlocking(database, false, true, (connection) -> {
      // Rows with a connected value other than 0, such as 1, are kept. An empty table, or one
      // holding only connected rows, deletes nothing and raises no error.
      final String _sql = "DELETE FROM networks_table WHERE currentlyConnected = 0";
      final SQLiteStatement statement = connection.prepare(_sql);
      try {
        statement.step();
        return null;
      } finally {
        statement.close();
      }
    });
  }

  /**
   * Returns, in no defined order, every row where at least one of five flags is nonzero: SSL
   * interception, SSL stripping, content manipulation, ARP spoofing or the company-spec flag. The
   * captive-portal, DNS and problem flags alone do not include a row. An empty result yields an
   * empty list, never null.
   */
  @Override
  public List<NetworkEntity> getAllEntities() {
    // SQLite treats each column as true when it is nonzero, so a row with only arpSpoofingDetected
    // = 1 matches. countEntries uses this same condition, so for the same table contents both
    // methods cover the same rows.
    final String _sql = "SELECT * FROM networks_table WHERE sslInterceptionDetected OR sslStrippingDetected OR contentManipulationDetected OR arpSpoofingDetected OR isNotConformingToCompanySpecs";
    // The arguments true and false request a read-only connection without a transaction; the call
    // blocks until the list is built.
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop, so the mapping does not
        // depend on the column order that SELECT * returns. A missing column throws before any row
        // is read.
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfSsid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ssid");
        final int _columnIndexOfBssid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bssid");
        final int _columnIndexOfLastCheckedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastCheckedTimestamp");
        final int _columnIndexOfLocationLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location_latitude");
        final int _columnIndexOfLocationLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location_longitude");
        final int _columnIndexOfHasCaptivePortal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasCaptivePortal");
        final int _columnIndexOfArpSpoofingDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arpSpoofingDetected");
        final int _columnIndexOfSslInterceptionDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sslInterceptionDetected");
        final int _columnIndexOfSslStrippingDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sslStrippingDetected");
        final int _columnIndexOfContentManipulationDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentManipulationDetected");
        final int _columnIndexOfWrongDNSLookupDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wrongDNSLookupDetected");
        final int _columnIndexOfDnsRedirectionDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dnsRedirectionDetected");
        final int _columnIndexOfProblemDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "problemDetected");
        final int _columnIndexOfCurrentlyConnected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currentlyConnected");
        final int _columnIndexOfIsIgnored = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isIgnored");
        final int _columnIndexOfWasReported = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wasReported");
        final int _columnIndexOfIsOnCompanyNetworkAllowList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOnCompanyNetworkAllowList");
        final int _columnIndexOfIsNotConformingToCompanySpecs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isNotConformingToCompanySpecs");
        // Rows are appended in the order in which SQLite steps through them.
        final List<NetworkEntity> _result = new ArrayList<NetworkEntity>();
        // step() returns false after the last row, so when nothing matches the list stays empty.
        while (_stmt.step()) {
          final String _tmpSsid;
          // isNull is checked first so that a NULL column yields a Java null rather than text.
          if (_stmt.isNull(_columnIndexOfSsid)) {
            _tmpSsid = null;
          } else {
            _tmpSsid = _stmt.getText(_columnIndexOfSsid);
          }
          final String _tmpBssid;
          if (_stmt.isNull(_columnIndexOfBssid)) {
            _tmpBssid = null;
          } else {
            _tmpBssid = _stmt.getText(_columnIndexOfBssid);
          }
          // The timestamp and coordinates are read as primitives. A NULL stored in these columns
          // would come back as 0.
          final long _tmpLastCheckedTimestamp;
          _tmpLastCheckedTimestamp = _stmt.getLong(_columnIndexOfLastCheckedTimestamp);
          final double _tmpLocationLatitude;
          _tmpLocationLatitude = _stmt.getDouble(_columnIndexOfLocationLatitude);
          final double _tmpLocationLongitude;
          _tmpLocationLongitude = _stmt.getDouble(_columnIndexOfLocationLongitude);
          // Each flag is read as a long, narrowed to int and compared with 0, so 1 gives true and
          // 0 gives false.
          final boolean _tmpHasCaptivePortal;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfHasCaptivePortal));
          _tmpHasCaptivePortal = _tmp != 0;
          final boolean _tmpArpSpoofingDetected;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfArpSpoofingDetected));
          _tmpArpSpoofingDetected = _tmp_1 != 0;
          final boolean _tmpSslInterceptionDetected;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSslInterceptionDetected));
          _tmpSslInterceptionDetected = _tmp_2 != 0;
          final boolean _tmpSslStrippingDetected;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfSslStrippingDetected));
          _tmpSslStrippingDetected = _tmp_3 != 0;
          final boolean _tmpContentManipulationDetected;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfContentManipulationDetected));
          _tmpContentManipulationDetected = _tmp_4 != 0;
          final boolean _tmpWrongDNSLookupDetected;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfWrongDNSLookupDetected));
          _tmpWrongDNSLookupDetected = _tmp_5 != 0;
          final boolean _tmpDnsRedirectionDetected;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfDnsRedirectionDetected));
          _tmpDnsRedirectionDetected = _tmp_6 != 0;
          final boolean _tmpCurrentlyConnected;
          final int _tmp_7;
          _tmp_7 = (int) (_stmt.getLong(_columnIndexOfCurrentlyConnected));
          _tmpCurrentlyConnected = _tmp_7 != 0;
          final NetworkEntity _item;
          // Arguments follow the NetworkEntity constructor's order, not the column order. After
          // the location come captive portal, SSL interception, SSL stripping, content
          // manipulation, the allow-list slot, wrong DNS lookup, DNS redirection and then ARP
          // spoofing. All are booleans, so a reordering compiles and silently swaps flags. The
          // same order is used in every read method below; the allow-list and connected flags
          // are set afterwards.
          _item = new NetworkEntity(_tmpSsid,_tmpBssid,_tmpLastCheckedTimestamp,_tmpLocationLatitude,_tmpLocationLongitude,_tmpHasCaptivePortal,_tmpSslInterceptionDetected,_tmpSslStrippingDetected,_tmpContentManipulationDetected,_tmpCurrentlyConnected,_tmpWrongDNSLookupDetected,_tmpDnsRedirectionDetected,_tmpArpSpoofingDetected);
          // uid is read as a long and narrowed to int, so a stored key must fit in an int (at most
          // 2147483647) to come back unchanged.
          final int _tmpUid;
          _tmpUid = (int) (_stmt.getLong(_columnIndexOfUid));
          _item.setUid(_tmpUid);
          _item.setCurrentlyConnected(_tmpCurrentlyConnected);
          // problemDetected, isIgnored, wasReported and the company-spec flag are not passed to
          // the constructor. They reach the item only through these setters, so dropping a setter
          // leaves that field at whatever the constructor gave it.
          final boolean _tmpProblemDetected;
          final int _tmp_8;
          _tmp_8 = (int) (_stmt.getLong(_columnIndexOfProblemDetected));
          _tmpProblemDetected = _tmp_8 != 0;
          _item.setProblemDetected(_tmpProblemDetected);
          final boolean _tmpIgnored;
          final int _tmp_9;
          _tmp_9 = (int) (_stmt.getLong(_columnIndexOfIsIgnored));
          _tmpIgnored = _tmp_9 != 0;
          _item.setIgnored(_tmpIgnored);
          final boolean _tmpWasReported;
          final int _tmp_10;
          _tmp_10 = (int) (_stmt.getLong(_columnIndexOfWasReported));
          _tmpWasReported = _tmp_10 != 0;
          _item.setWasReported(_tmpWasReported);
          final boolean _tmpOnCompanyNetworkAllowList;
          final int _tmp_11;
          _tmp_11 = (int) (_stmt.getLong(_columnIndexOfIsOnCompanyNetworkAllowList));
          _tmpOnCompanyNetworkAllowList = _tmp_11 != 0;
          _item.setOnCompanyNetworkAllowList(_tmpOnCompanyNetworkAllowList);
          final boolean _tmpNotConformingToCompanySpecs;
          final int _tmp_12;
          _tmp_12 = (int) (_stmt.getLong(_columnIndexOfIsNotConformingToCompanySpecs));
          _tmpNotConformingToCompanySpecs = _tmp_12 != 0;
          _item.setNotConformingToCompanySpecs(_tmpNotConformingToCompanySpecs);
          // Each row becomes a new object, so no instance is shared between rows or between calls.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the first row whose bssid matches key under SQL LIKE, or null when none does. Because
   * LIKE is used, % and _ in key act as wildcards, and ASCII letters match regardless of case, so
   * "AA:BB" also finds "aa:bb". When several rows match, the query has no ORDER BY, so which one
   * comes back is not fixed.
   */
  @Override
  public NetworkEntity getEntityByKey(String key) {
    final String _sql = "SELECT * FROM networks_table WHERE bssid like ?";
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // key is the only parameter. A null key is bound as NULL, and bssid LIKE NULL is never
        // true, so the method then returns null.
        int _argIndex = 1;
        if (key == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, key);
        }
        // Column indexes are resolved by name after binding and before stepping, in the same way
        // as in getAllEntities.
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfSsid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ssid");
        final int _columnIndexOfBssid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bssid");
        final int _columnIndexOfLastCheckedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastCheckedTimestamp");
        final int _columnIndexOfLocationLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location_latitude");
        final int _columnIndexOfLocationLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location_longitude");
        final int _columnIndexOfHasCaptivePortal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasCaptivePortal");
        final int _columnIndexOfArpSpoofingDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arpSpoofingDetected");
        final int _columnIndexOfSslInterceptionDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sslInterceptionDetected");
        final int _columnIndexOfSslStrippingDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sslStrippingDetected");
        final int _columnIndexOfContentManipulationDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentManipulationDetected");
        final int _columnIndexOfWrongDNSLookupDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wrongDNSLookupDetected");
        final int _columnIndexOfDnsRedirectionDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dnsRedirectionDetected");
        final int _columnIndexOfProblemDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "problemDetected");
        final int _columnIndexOfCurrentlyConnected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currentlyConnected");
        final int _columnIndexOfIsIgnored = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isIgnored");
        final int _columnIndexOfWasReported = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wasReported");
        final int _columnIndexOfIsOnCompanyNetworkAllowList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOnCompanyNetworkAllowList");
        final int _columnIndexOfIsNotConformingToCompanySpecs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isNotConformingToCompanySpecs");
        final NetworkEntity _result;
        // Only one step() is taken, so any further matching rows are ignored.
        if (_stmt.step()) {
          final String _tmpSsid;
          if (_stmt.isNull(_columnIndexOfSsid)) {
            _tmpSsid = null;
          } else {
            _tmpSsid = _stmt.getText(_columnIndexOfSsid);
          }
          final String _tmpBssid;
          if (_stmt.isNull(_columnIndexOfBssid)) {
            _tmpBssid = null;
          } else {
            _tmpBssid = _stmt.getText(_columnIndexOfBssid);
          }
          final long _tmpLastCheckedTimestamp;
          _tmpLastCheckedTimestamp = _stmt.getLong(_columnIndexOfLastCheckedTimestamp);
          final double _tmpLocationLatitude;
          _tmpLocationLatitude = _stmt.getDouble(_columnIndexOfLocationLatitude);
          final double _tmpLocationLongitude;
          _tmpLocationLongitude = _stmt.getDouble(_columnIndexOfLocationLongitude);
          final boolean _tmpHasCaptivePortal;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfHasCaptivePortal));
          _tmpHasCaptivePortal = _tmp != 0;
          final boolean _tmpArpSpoofingDetected;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfArpSpoofingDetected));
          _tmpArpSpoofingDetected = _tmp_1 != 0;
          final boolean _tmpSslInterceptionDetected;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSslInterceptionDetected));
          _tmpSslInterceptionDetected = _tmp_2 != 0;
          final boolean _tmpSslStrippingDetected;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfSslStrippingDetected));
          _tmpSslStrippingDetected = _tmp_3 != 0;
          final boolean _tmpContentManipulationDetected;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfContentManipulationDetected));
          _tmpContentManipulationDetected = _tmp_4 != 0;
          final boolean _tmpWrongDNSLookupDetected;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfWrongDNSLookupDetected));
          _tmpWrongDNSLookupDetected = _tmp_5 != 0;
          final boolean _tmpDnsRedirectionDetected;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfDnsRedirectionDetected));
          _tmpDnsRedirectionDetected = _tmp_6 != 0;
          final boolean _tmpCurrentlyConnected;
          final int _tmp_7;
          _tmp_7 = (int) (_stmt.getLong(_columnIndexOfCurrentlyConnected));
          _tmpCurrentlyConnected = _tmp_7 != 0;
          // The row is mapped exactly as in getAllEntities, including the constructor's argument
          // order. A change to the mapping must be made in all four read methods.
          _result = new NetworkEntity(_tmpSsid,_tmpBssid,_tmpLastCheckedTimestamp,_tmpLocationLatitude,_tmpLocationLongitude,_tmpHasCaptivePortal,_tmpSslInterceptionDetected,_tmpSslStrippingDetected,_tmpContentManipulationDetected,_tmpCurrentlyConnected,_tmpWrongDNSLookupDetected,_tmpDnsRedirectionDetected,_tmpArpSpoofingDetected);
          final int _tmpUid;
          _tmpUid = (int) (_stmt.getLong(_columnIndexOfUid));
          _result.setUid(_tmpUid);
          _result.setCurrentlyConnected(_tmpCurrentlyConnected);
          final boolean _tmpProblemDetected;
          final int _tmp_8;
          _tmp_8 = (int) (_stmt.getLong(_columnIndexOfProblemDetected));
          _tmpProblemDetected = _tmp_8 != 0;
          _result.setProblemDetected(_tmpProblemDetected);
          final boolean _tmpIgnored;
          final int _tmp_9;
          _tmp_9 = (int) (_stmt.getLong(_columnIndexOfIsIgnored));
          _tmpIgnored = _tmp_9 != 0;
          _result.setIgnored(_tmpIgnored);
          final boolean _tmpWasReported;
          final int _tmp_10;
          _tmp_10 = (int) (_stmt.getLong(_columnIndexOfWasReported));
          _tmpWasReported = _tmp_10 != 0;
          _result.setWasReported(_tmpWasReported);
          final boolean _tmpOnCompanyNetworkAllowList;
          final int _tmp_11;
          _tmp_11 = (int) (_stmt.getLong(_columnIndexOfIsOnCompanyNetworkAllowList));
          _tmpOnCompanyNetworkAllowList = _tmp_11 != 0;
          _result.setOnCompanyNetworkAllowList(_tmpOnCompanyNetworkAllowList);
          final boolean _tmpNotConformingToCompanySpecs;
          final int _tmp_12;
          _tmp_12 = (int) (_stmt.getLong(_columnIndexOfIsNotConformingToCompanySpecs));
          _tmpNotConformingToCompanySpecs = _tmp_12 != 0;
          _result.setNotConformingToCompanySpecs(_tmpNotConformingToCompanySpecs);
        } else {
          // No matching row, including the case of a null key, gives null rather than an
          // exception.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Performs the same LIKE lookup as getEntityByKey, but wrapped in LiveData. The query runs when
   * the LiveData becomes active and again after any change to networks_table, even a change to an
   * unrelated row. A null value means no row matched at that moment.
   */
  @Override
  public LiveData<NetworkEntity> observeEntityByKey(String key) {
    final String _sql = "SELECT * FROM networks_table WHERE bssid like ?";
    // The table array names what the invalidation tracker watches, and false runs the query
    // outside a transaction. Every write in this class touches networks_table and so triggers a
    // new query.
    return database.getInvalidationTracker().createLiveData(new String[]{"networks_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The lambda captures key once, so every re-query uses the same pattern. Observing a
        // different key needs a new LiveData.
        int _argIndex = 1;
        if (key == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, key);
        }
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfSsid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ssid");
        final int _columnIndexOfBssid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bssid");
        final int _columnIndexOfLastCheckedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastCheckedTimestamp");
        final int _columnIndexOfLocationLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location_latitude");
        final int _columnIndexOfLocationLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location_longitude");
        final int _columnIndexOfHasCaptivePortal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasCaptivePortal");
        final int _columnIndexOfArpSpoofingDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arpSpoofingDetected");
        final int _columnIndexOfSslInterceptionDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sslInterceptionDetected");
        final int _columnIndexOfSslStrippingDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sslStrippingDetected");
        final int _columnIndexOfContentManipulationDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentManipulationDetected");
        final int _columnIndexOfWrongDNSLookupDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wrongDNSLookupDetected");
        final int _columnIndexOfDnsRedirectionDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dnsRedirectionDetected");
        final int _columnIndexOfProblemDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "problemDetected");
        final int _columnIndexOfCurrentlyConnected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currentlyConnected");
        final int _columnIndexOfIsIgnored = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isIgnored");
        final int _columnIndexOfWasReported = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wasReported");
        final int _columnIndexOfIsOnCompanyNetworkAllowList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOnCompanyNetworkAllowList");
        final int _columnIndexOfIsNotConformingToCompanySpecs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isNotConformingToCompanySpecs");
        final NetworkEntity _result;
        if (_stmt.step()) {
          final String _tmpSsid;
          if (_stmt.isNull(_columnIndexOfSsid)) {
            _tmpSsid = null;
          } else {
            _tmpSsid = _stmt.getText(_columnIndexOfSsid);
          }
          final String _tmpBssid;
          if (_stmt.isNull(_columnIndexOfBssid)) {
            _tmpBssid = null;
          } else {
            _tmpBssid = _stmt.getText(_columnIndexOfBssid);
          }
          final long _tmpLastCheckedTimestamp;
          _tmpLastCheckedTimestamp = _stmt.getLong(_columnIndexOfLastCheckedTimestamp);
          final double _tmpLocationLatitude;
          _tmpLocationLatitude = _stmt.getDouble(_columnIndexOfLocationLatitude);
          final double _tmpLocationLongitude;
          _tmpLocationLongitude = _stmt.getDouble(_columnIndexOfLocationLongitude);
          final boolean _tmpHasCaptivePortal;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfHasCaptivePortal));
          _tmpHasCaptivePortal = _tmp != 0;
          final boolean _tmpArpSpoofingDetected;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfArpSpoofingDetected));
          _tmpArpSpoofingDetected = _tmp_1 != 0;
          final boolean _tmpSslInterceptionDetected;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSslInterceptionDetected));
          _tmpSslInterceptionDetected = _tmp_2 != 0;
          final boolean _tmpSslStrippingDetected;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfSslStrippingDetected));
          _tmpSslStrippingDetected = _tmp_3 != 0;
          final boolean _tmpContentManipulationDetected;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfContentManipulationDetected));
          _tmpContentManipulationDetected = _tmp_4 != 0;
          final boolean _tmpWrongDNSLookupDetected;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfWrongDNSLookupDetected));
          _tmpWrongDNSLookupDetected = _tmp_5 != 0;
          final boolean _tmpDnsRedirectionDetected;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfDnsRedirectionDetected));
          _tmpDnsRedirectionDetected = _tmp_6 != 0;
          final boolean _tmpCurrentlyConnected;
          final int _tmp_7;
          _tmp_7 = (int) (_stmt.getLong(_columnIndexOfCurrentlyConnected));
          _tmpCurrentlyConnected = _tmp_7 != 0;
          // Uses the same row mapping as the other read methods; keep the argument order in step
          // with them.
          _result = new NetworkEntity(_tmpSsid,_tmpBssid,_tmpLastCheckedTimestamp,_tmpLocationLatitude,_tmpLocationLongitude,_tmpHasCaptivePortal,_tmpSslInterceptionDetected,_tmpSslStrippingDetected,_tmpContentManipulationDetected,_tmpCurrentlyConnected,_tmpWrongDNSLookupDetected,_tmpDnsRedirectionDetected,_tmpArpSpoofingDetected);
          final int _tmpUid;
          _tmpUid = (int) (_stmt.getLong(_columnIndexOfUid));
          _result.setUid(_tmpUid);
          _result.setCurrentlyConnected(_tmpCurrentlyConnected);
          final boolean _tmpProblemDetected;
          final int _tmp_8;
          _tmp_8 = (int) (_stmt.getLong(_columnIndexOfProblemDetected));
          _tmpProblemDetected = _tmp_8 != 0;
          _result.setProblemDetected(_tmpProblemDetected);
          final boolean _tmpIgnored;
          final int _tmp_9;
          _tmp_9 = (int) (_stmt.getLong(_columnIndexOfIsIgnored));
          _tmpIgnored = _tmp_9 != 0;
          _result.setIgnored(_tmpIgnored);
          final boolean _tmpWasReported;
          final int _tmp_10;
          _tmp_10 = (int) (_stmt.getLong(_columnIndexOfWasReported));
          _tmpWasReported = _tmp_10 != 0;
          _result.setWasReported(_tmpWasReported);
          final boolean _tmpOnCompanyNetworkAllowList;
          final int _tmp_11;
          _tmp_11 = (int) (_stmt.getLong(_columnIndexOfIsOnCompanyNetworkAllowList));
          _tmpOnCompanyNetworkAllowList = _tmp_11 != 0;
          _result.setOnCompanyNetworkAllowList(_tmpOnCompanyNetworkAllowList);
          final boolean _tmpNotConformingToCompanySpecs;
          final int _tmp_12;
          _tmp_12 = (int) (_stmt.getLong(_columnIndexOfIsNotConformingToCompanySpecs));
          _tmpNotConformingToCompanySpecs = _tmp_12 != 0;
          _result.setNotConformingToCompanySpecs(_tmpNotConformingToCompanySpecs);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Emits the whole table as a list, newest lastCheckedTimestamp first, and emits again after each
   * change to networks_table. Unlike getAllEntities there is no flag filter, so rows with no flag
   * set are included too.
   */
  @Override
  public LiveData<List<NetworkEntity>> observeAllEntities() {
    // desc puts the largest timestamp first. Rows with equal timestamps have no defined order
    // among themselves.
    final String _sql = "SELECT * FROM networks_table ORDER BY lastCheckedTimestamp desc";
    return database.getInvalidationTracker().createLiveData(new String[]{"networks_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfSsid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ssid");
        final int _columnIndexOfBssid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bssid");
        final int _columnIndexOfLastCheckedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastCheckedTimestamp");
        final int _columnIndexOfLocationLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location_latitude");
        final int _columnIndexOfLocationLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location_longitude");
        final int _columnIndexOfHasCaptivePortal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasCaptivePortal");
        final int _columnIndexOfArpSpoofingDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arpSpoofingDetected");
        final int _columnIndexOfSslInterceptionDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sslInterceptionDetected");
        final int _columnIndexOfSslStrippingDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sslStrippingDetected");
        final int _columnIndexOfContentManipulationDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentManipulationDetected");
        final int _columnIndexOfWrongDNSLookupDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wrongDNSLookupDetected");
        final int _columnIndexOfDnsRedirectionDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dnsRedirectionDetected");
        final int _columnIndexOfProblemDetected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "problemDetected");
        final int _columnIndexOfCurrentlyConnected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currentlyConnected");
        final int _columnIndexOfIsIgnored = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isIgnored");
        final int _columnIndexOfWasReported = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wasReported");
        final int _columnIndexOfIsOnCompanyNetworkAllowList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOnCompanyNetworkAllowList");
        final int _columnIndexOfIsNotConformingToCompanySpecs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isNotConformingToCompanySpecs");
        // An empty table yields an empty list rather than null, so every value emitted after the
        // query runs is a list.
        final List<NetworkEntity> _result = new ArrayList<NetworkEntity>();
        while (_stmt.step()) {
          final String _tmpSsid;
          if (_stmt.isNull(_columnIndexOfSsid)) {
            _tmpSsid = null;
          } else {
            _tmpSsid = _stmt.getText(_columnIndexOfSsid);
          }
          final String _tmpBssid;
          if (_stmt.isNull(_columnIndexOfBssid)) {
            _tmpBssid = null;
          } else {
            _tmpBssid = _stmt.getText(_columnIndexOfBssid);
          }
          final long _tmpLastCheckedTimestamp;
          _tmpLastCheckedTimestamp = _stmt.getLong(_columnIndexOfLastCheckedTimestamp);
          final double _tmpLocationLatitude;
          _tmpLocationLatitude = _stmt.getDouble(_columnIndexOfLocationLatitude);
          final double _tmpLocationLongitude;
          _tmpLocationLongitude = _stmt.getDouble(_columnIndexOfLocationLongitude);
          final boolean _tmpHasCaptivePortal;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfHasCaptivePortal));
          _tmpHasCaptivePortal = _tmp != 0;
          final boolean _tmpArpSpoofingDetected;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfArpSpoofingDetected));
          _tmpArpSpoofingDetected = _tmp_1 != 0;
          final boolean _tmpSslInterceptionDetected;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSslInterceptionDetected));
          _tmpSslInterceptionDetected = _tmp_2 != 0;
          final boolean _tmpSslStrippingDetected;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfSslStrippingDetected));
          _tmpSslStrippingDetected = _tmp_3 != 0;
          final boolean _tmpContentManipulationDetected;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfContentManipulationDetected));
          _tmpContentManipulationDetected = _tmp_4 != 0;
          final boolean _tmpWrongDNSLookupDetected;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfWrongDNSLookupDetected));
          _tmpWrongDNSLookupDetected = _tmp_5 != 0;
          final boolean _tmpDnsRedirectionDetected;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfDnsRedirectionDetected));
          _tmpDnsRedirectionDetected = _tmp_6 != 0;
          final boolean _tmpCurrentlyConnected;
          final int _tmp_7;
          _tmp_7 = (int) (_stmt.getLong(_columnIndexOfCurrentlyConnected));
          _tmpCurrentlyConnected = _tmp_7 != 0;
          final NetworkEntity _item;
          // Mapping matches the other read methods, including the argument order and the setters
          // that follow.
          _item = new NetworkEntity(_tmpSsid,_tmpBssid,_tmpLastCheckedTimestamp,_tmpLocationLatitude,_tmpLocationLongitude,_tmpHasCaptivePortal,_tmpSslInterceptionDetected,_tmpSslStrippingDetected,_tmpContentManipulationDetected,_tmpCurrentlyConnected,_tmpWrongDNSLookupDetected,_tmpDnsRedirectionDetected,_tmpArpSpoofingDetected);
          final int _tmpUid;
          _tmpUid = (int) (_stmt.getLong(_columnIndexOfUid));
          _item.setUid(_tmpUid);
          _item.setCurrentlyConnected(_tmpCurrentlyConnected);
          final boolean _tmpProblemDetected;
          final int _tmp_8;
          _tmp_8 = (int) (_stmt.getLong(_columnIndexOfProblemDetected));
          _tmpProblemDetected = _tmp_8 != 0;
          _item.setProblemDetected(_tmpProblemDetected);
          final boolean _tmpIgnored;
          final int _tmp_9;
          _tmp_9 = (int) (_stmt.getLong(_columnIndexOfIsIgnored));
          _tmpIgnored = _tmp_9 != 0;
          _item.setIgnored(_tmpIgnored);
          final boolean _tmpWasReported;
          final int _tmp_10;
          _tmp_10 = (int) (_stmt.getLong(_columnIndexOfWasReported));
          _tmpWasReported = _tmp_10 != 0;
          _item.setWasReported(_tmpWasReported);
          final boolean _tmpOnCompanyNetworkAllowList;
          final int _tmp_11;
          _tmp_11 = (int) (_stmt.getLong(_columnIndexOfIsOnCompanyNetworkAllowList));
          _tmpOnCompanyNetworkAllowList = _tmp_11 != 0;
          _item.setOnCompanyNetworkAllowList(_tmpOnCompanyNetworkAllowList);
          final boolean _tmpNotConformingToCompanySpecs;
          final int _tmp_12;
          _tmp_12 = (int) (_stmt.getLong(_columnIndexOfIsNotConformingToCompanySpecs));
          _tmpNotConformingToCompanySpecs = _tmp_12 != 0;
          _item.setNotConformingToCompanySpecs(_tmpNotConformingToCompanySpecs);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the count of rows the update adapter changed: 0 when no row has the entity's uid. A
   * constraint violation throws instead, because of UPDATE OR ABORT.
   */
  @Override
  public int updateEntity(NetworkEntity entity) {
    // Runs in a writable transaction, so the update and the count it returns come from the same
    // statement.
    return DBUtil.performBlocking(database, false, true, (connection) -> updateAdapter.handle(connection, entity));
  }

  /**
   * Clears the company-spec flag on every row where it is 1 and returns how many rows changed;
   * rows already at 0 are not counted. For example, three non-conforming rows give 3, and a repeat
   * call gives 0.
   */
  @Override
  public int countAll() {
    return DBUtil.performBlocking(database, false, true, (connection) -> {
      // Clearing this flag can drop a row out of getAllEntities and countEntries when none of
      // their other four flags is set.
      final String _sql = "UPDATE networks_table SET isNotConformingToCompanySpecs = 0 WHERE isNotConformingToCompanySpecs = 1";
      final SQLiteStatement statement = connection.prepare(_sql);
      try {
        statement.step();
        final int _result = SQLiteConnectionUtil.getTotalChangedRows(connection);
        return _result;
      } finally {
        statement.close();
      }
    });
  }

  /**
   * Sets wasReported to 1 on every row that getAllEntities would return and returns that count.
   * Rows already reported are rewritten and counted again, so with three flagged rows of which one
   * was already reported, the result is 3, not 2.
   */
  @Override
  public int countEntries() {
    return DBUtil.performBlocking(database, false, true, (connection) -> {
      // This WHERE clause must stay identical to the one in getAllEntities. Otherwise rows would
      // be returned there without being marked here, or marked here without being returned there.
      final String _sql = "UPDATE networks_table SET wasReported = 1 WHERE sslInterceptionDetected OR sslStrippingDetected OR contentManipulationDetected OR arpSpoofingDetected OR isNotConformingToCompanySpecs";
      final SQLiteStatement statement = connection.prepare(_sql);
      try {
        statement.step();
        // Read right after step(), so the count belongs to this UPDATE and to no other statement.
        final int _result = SQLiteConnectionUtil.getTotalChangedRows(connection);
        return _result;
      } finally {
        statement.close();
      }
    });
  }
}
