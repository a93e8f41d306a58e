/*
 * Room entity for one encrypted preference, keyed by group and key together so each pair has at
 * most one row; it holds the GCM IV and ciphertext as blobs.
 */
package com.dalvavio.general.tools

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "param", primaryKeys = ["groupName", "keyName"])
internal data class Param(
    @ColumnInfo(name = "groupName") var group : String,
    @ColumnInfo(name = "keyName") var key : String,
    @ColumnInfo var iv: ByteArray,
    @ColumnInfo var value: ByteArray
    ) {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Param

        if (group != other.group) return false
        if (key != other.key) return false
        if (!iv.contentEquals(other.iv)) return false
        if (!value.contentEquals(other.value)) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same four fields that equals checks, using content hashes for the arrays so
        // equal Params hash alike.
        var result = group.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + iv.contentHashCode()
        result = 31 * result + value.contentHashCode()
        return result
    }
}
