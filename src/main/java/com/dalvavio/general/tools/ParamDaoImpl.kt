/*
 * Implements the Param DAO directly on SQLite connections obtained through Room. Each public
 * method runs its work through performBlocking, which blocks the caller until the work is done.
 * Reads prepare a statement, bind the group and key, map rows to Param by column name and close
 * the statement. Writes hand the entity to an insert or delete adapter that owns the SQL and its
 * binding.
 */
package com.dalvavio.general.tools

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "ClassName")
internal class ParamDaoImpl(
  __db: RoomDatabase,
) : EncryptedPrefs.ParamDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfParam: EntityInsertAdapter<Param>

  private val __deleteAdapterOfParam: EntityDeleteOrUpdateAdapter<Param>
  init {
    this.__db = __db
    this.__insertAdapterOfParam = ParamInsertAdapter()
    this.__deleteAdapterOfParam = ParamDeleteAdapter()
  }

  public override fun queryByGroup(group: String): List<Param> {
    val _sql: String = "SELECT * FROM param where groupName = (?)"
    // The flags request a read-only connection with no transaction; the writes below pass the
    // opposite pair.
    return performBlocking(__db, true, false) { _connection ->
      _connection.queryGroupInTransaction(_sql, group)
    }
  }

  public override fun delete(obj: Param) {
    // Deletes run as a writable transaction, matching rows on the primary key only.
    performBlocking(__db, false, true) { _connection ->
      __deleteAdapterOfParam.handle(_connection, obj)
    }
  }

  public override fun queryOne(group: String, key: String): Param {
    val _sql: String = "SELECT * FROM param WHERE groupName = (?) AND keyName = (?) LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      _connection.queryOneInTransaction(_sql, group, key)
    }
  }

  public override fun insert(obj: Param) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfParam.insert(_connection, obj)
    }
  }

  private fun SQLiteConnection.queryGroupInTransaction(sql: String, group: String): List<Param> {
    val _stmt: SQLiteStatement = prepare(sql)
    try {
      // SQLite parameter indexes start at 1.
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, group)
      // Column positions are looked up by name once, before stepping, and throw if the result
      // lacks a column.
      val _columnIndexOfGroupName: Int = getColumnIndexOrThrow(_stmt, "groupName")
      val _columnIndexOfKeyName: Int = getColumnIndexOrThrow(_stmt, "keyName")
      val _columnIndexOfIv: Int = getColumnIndexOrThrow(_stmt, "iv")
      val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
      val _result: MutableList<Param> = mutableListOf<Param>()
      // Each step advances one row; a group with no rows yields an empty list rather than an
      // error.
      while (_stmt.step()) {
        val _item: Param
        val _tmpGroupName: String
        _tmpGroupName = _stmt.getText(_columnIndexOfGroupName)
        val _tmpKeyName: String
        _tmpKeyName = _stmt.getText(_columnIndexOfKeyName)
        val _tmpIv: ByteArray
        _tmpIv = _stmt.getBlob(_columnIndexOfIv)
        val _tmpValue: ByteArray
        _tmpValue = _stmt.getBlob(_columnIndexOfValue)
        _item = Param(_tmpGroupName,_tmpKeyName,_tmpIv,_tmpValue)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  private fun SQLiteConnection.queryOneInTransaction(
    sql: String,
    group: String,
    key: String,
  ): Param {
    val _stmt: SQLiteStatement = prepare(sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, group)
      _argIndex = 2
      _stmt.bindText(_argIndex, key)
      val _columnIndexOfGroupName: Int = getColumnIndexOrThrow(_stmt, "groupName")
      val _columnIndexOfKeyName: Int = getColumnIndexOrThrow(_stmt, "keyName")
      val _columnIndexOfIv: Int = getColumnIndexOrThrow(_stmt, "iv")
      val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
      val _result: Param
      // LIMIT 1 means at most one step is needed; no row is an error because the return type is
      // non-null.
      if (_stmt.step()) {
        val _tmpGroupName: String
        _tmpGroupName = _stmt.getText(_columnIndexOfGroupName)
        val _tmpKeyName: String
        _tmpKeyName = _stmt.getText(_columnIndexOfKeyName)
        val _tmpIv: ByteArray
        _tmpIv = _stmt.getBlob(_columnIndexOfIv)
        val _tmpValue: ByteArray
        _tmpValue = _stmt.getBlob(_columnIndexOfValue)
        _result = Param(_tmpGroupName,_tmpKeyName,_tmpIv,_tmpValue)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.dalvavio.general.tools.Param'.")
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed since every column maps directly to text or blob.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }

  private class ParamInsertAdapter : EntityInsertAdapter<Param>() {
    /**
     * OR REPLACE carries out the DAO's REPLACE conflict strategy, overwriting the row with the
     * same group and key.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `param` (`groupName`,`keyName`,`iv`,`value`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Param) {
      // Positions follow the column order in the INSERT list.
      statement.bindText(1, entity.group)
      statement.bindText(2, entity.key)
      statement.bindBlob(3, entity.iv)
      statement.bindBlob(4, entity.value)
    }
  }

  private class ParamDeleteAdapter : EntityDeleteOrUpdateAdapter<Param>() {
    /**
     * Only the composite key is bound, so the iv and value of the passed Param don't affect which
     * row is removed.
     */
    protected override fun createQuery(): String = "DELETE FROM `param` WHERE `groupName` = ? AND `keyName` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Param) {
      statement.bindText(1, entity.group)
      statement.bindText(2, entity.key)
    }
  }
}
