/*
 * Runs a plain function on a given dispatcher while blocking the calling thread until it finishes,
 * returning its result or rethrowing its exception.
 */
package com.dalvavio.general.tools

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal fun executeBlockingOnDispatcher(dispatcher: CoroutineDispatcher, action: () -> Any?): Any? {
    return runBlocking {
        withContext(dispatcher) { action() }
    }
}

internal fun executeBlockingVoid(dispatcher: CoroutineDispatcher, action: () -> Unit) {
    runBlocking {
        withContext(dispatcher) { action() }
    }
}
