/*
 * Opens a KeePass database off the main thread and reports the result through a callback. execute
 * runs loadDatabase on the IO dispatcher, and loadDatabase picks either the database file or a
 * newer temporary copy, then stores the opened file in database. The result is then delivered to
 * the callback on the main dispatcher.
 */
package com.dalvavio.keepasseditor

import de.slackspace.openkeepass.domain.KeePassFile
import database.DatabaseLoader
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream
import java.io.File

/**
 * Dispatchers default to Main for callbacks and IO for file work; passing others changes where
 * each part runs.
 */
class AsyncKeePassFileLoader(
    private val filePath: String,
    private val password: String?,
    private val keyFile: ByteArray?,
    private val callback: Callback,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    interface Callback {
        fun onSuccess(database: KeePassFile?)
        fun onError(e: Throwable)
    }

    /**
     * Written by loadDatabase on the IO dispatcher and read in execute's success branch; reset to
     * null whenever loading throws.
     */
    var database: KeePassFile? = null

    companion object {
        @JvmStatic
        fun create(
            filePath: String,
            password: String?,
            keyFile: ByteArray?,
            callback: Callback
        ) = AsyncKeePassFileLoader(filePath, password, keyFile, callback)
    }

    fun execute() {
        // Both callback methods run on mainDispatcher; withContext suspends until the IO work
        // ends, and runCatching turns any exception from loading into the failure branch.
        CoroutineScope(mainDispatcher).launch {
            withContext(ioDispatcher) {
                runCatching {
                    loadDatabase()
                }
            }.also {
                it.onSuccess { callback.onSuccess(database) }
                it.onFailure { error ->
                    database = null
                    callback.onError(error)
                }
            }
        }
    }

    fun loadDatabase() {
        // An empty key file array counts as absent, as does a null or empty password.
        val hasKeyFile = keyFile != null && keyFile.isNotEmpty()
        val hasPassword = !password.isNullOrEmpty()
        val databaseFile = File(filePath)
        // For /data/db.kdbx the temporary copy is /data/db.kdbx~tmp~.kdbx, beside the database.
        val tmpFile = File(databaseFile.absolutePath + "~tmp~.kdbx")

        // A temporary copy newer than the database is loaded instead and then moved over the database file
        if (tmpFile.exists() && tmpFile.lastModified() > databaseFile.lastModified()) {
            database = openDatabase(hasKeyFile, hasPassword, tmpFile)
            // Reached only after the copy opened without throwing, so a copy that fails to open is
            // never moved over the database.
            tmpFile.renameTo(databaseFile)
        } else {
            database = openDatabase(hasKeyFile, hasPassword, databaseFile)
        }
    }

    fun openDatabase(hasKeyFile: Boolean, hasPassword: Boolean, databaseFile: File): KeePassFile =
        when {
            // Both credentials must be checked first, because the key-file-only branch below would
            // also match this case.
            hasKeyFile && hasPassword -> DatabaseLoader.openDatabase(databaseFile)
                .openWithPasswordAndKeyFile(password, ByteArrayInputStream(keyFile))

            // The remaining case, password only or neither credential, falls through to
            // openWithPassword with the possibly null or empty password.
            hasKeyFile -> DatabaseLoader.openDatabase(databaseFile)
                .openWithKeyFile(ByteArrayInputStream(keyFile))

            else -> DatabaseLoader.openDatabase(databaseFile)
                .openWithPassword(password)
        }
}
