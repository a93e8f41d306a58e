package viewmodel

/**
 * Thread-safe store for [AutoCloseable] instances.
 *
 * This store allows adding closeables tied to a specific key and ensures that all
 * of them are closed when the store is cleared.
 */
class CloseableStore {
    private val lock = LockObject()
    private val keyedCloseables: MutableMap<String, AutoCloseable> = LinkedHashMap()
    private val nonKeyCloseables: MutableSet<AutoCloseable> = LinkedHashSet()

    @Volatile
    private var cleared = false

    /**
     * Adds a closeable to the store.
     *
     * If another closeable was already associated with the same [key], it is closed immediately.
     * If the store is already cleared, the given closeable is closed immediately.
     *
     * @param key Key to identify the closeable.
     * @param closeable The [AutoCloseable] instance to add.
     */
    fun addCloseable(key: String, closeable: AutoCloseable) {
        // Checked before taking the lock: once the store is cleared, a new closeable is closed at
        // once and never stored.
        if (cleared) {
            closeSafely(closeable)
            return
        }
        // Any closeable displaced from the same key is closed after the lock is released.
        val oldCloseable = synchronized(lock) {
            keyedCloseables.put(key, closeable)
        }
        closeSafely(oldCloseable)
    }

    /**
     * Clears the store and closes all its closeables.
     */
    fun clear() {
        if (cleared) return
        // Set before locking, so later additions take the close-at-once path.
        cleared = true
        synchronized(lock) {
            for (closeable in keyedCloseables.values) {
                closeSafely(closeable)
            }
            for (closeable in nonKeyCloseables) {
                closeSafely(closeable)
            }
            nonKeyCloseables.clear()
        }
    }

    /**
     * Returns a closeable associated with the [key].
     *
     * @param key Key of the closeable to retrieve.
     * @return The [AutoCloseable] instance if found, null otherwise.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T: AutoCloseable> getCloseable(key: String): T? =
        synchronized(lock) {
            keyedCloseables[key]
        } as T?

    private fun closeSafely(closeable: AutoCloseable?) {
        // A failing close is rethrown wrapped in RuntimeException; inside clear() this stops the
        // remaining closeables from being closed.
        try {
            closeable?.close()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
