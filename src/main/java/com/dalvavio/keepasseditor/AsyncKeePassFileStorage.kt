/*
 * Saves a KeePass database off the main thread and reports the outcome through a callback. execute
 * hands the database, password, optional key file and target path to
 * KeepassDatabase.saveDatabaseSafely on ioDispatcher. It then calls the callback on
 * mainDispatcher.
 */
package com.dalvavio.keepasseditor

import de.slackspace.openkeepass.domain.KeePassFile
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Unlike the loader, this class takes a non-null password, while keyFile may still be null.
 */
class AsyncKeePassFileStorage(
    private val keePassFile: KeePassFile,
    private val password: String,
    private val keyFile: ByteArray?,
    private val filePath: String,
    private val callback: Callback,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    interface Callback {
        fun onSuccess(database: KeePassFile)
        fun onError(e: Throwable)
    }

    companion object {
        /**
         * Static factory for Java callers; it always uses the default Main and IO dispatchers.
         */
        @JvmStatic
        fun create(
            keePassFile: KeePassFile,
            password: String,
            keyFile: ByteArray?,
            filePath: String,
            callback: Callback
        ) = AsyncKeePassFileStorage(
            keePassFile,
            password,
            keyFile,
            filePath,
            callback
        )
    }

    fun execute() {
        // A new scope is built on each call; any exception thrown by the save is captured by
        // runCatching and routed to onError on the main dispatcher instead of propagating.
        CoroutineScope(mainDispatcher).launch {
            withContext(ioDispatcher) {
                runCatching {
                    KeepassDatabase.saveDatabaseSafely(
                        keePassFile,
                        password,
                        keyFile,
                        filePath
                    )
                }
            }.also {
                it.onSuccess {
                    // Success hands back the same KeePassFile instance given to the constructor,
                    // not one read back from disk.
                    callback.onSuccess(keePassFile)
                }
                it.onFailure { error ->
                    callback.onError(error)
                }
            }
        }
    }
}
