/*
 * Opens an encrypted SharedPreferences file protected by an AES-256-GCM master key.
 * loadEncryptedSharedPreferences runs the creation on the IO dispatcher, in the lifecycle scope
 * found from the context, and blocks the calling thread until it finishes. A context with no
 * reachable LifecycleOwner therefore fails with IOException before any file is opened.
 */
package com.dalvavio.general.tools

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.io.IOException
import java.security.GeneralSecurityException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

@Throws(IOException::class, GeneralSecurityException::class)
fun createMasterKey(context: Context): MasterKey  {
    return MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()
}

/**
 * From the given [Context] (or its base context if necessary) find a [LifecycleOwner].
 *
 * If no [LifecycleOwner] can be found, an [IOException] is thrown.
 * Otherwise, the [LifecycleOwner]'s `lifecycleScope` is returned.
 */
@Throws(IOException::class)
fun findLifecycleScope(context: Context): LifecycleCoroutineScope {
    // Only one level of wrapping is checked, so a ContextWrapper whose base context is itself a
    // wrapper gives null here.
    val owner = when (context) {
        is LifecycleOwner -> context
        is ContextWrapper -> context.baseContext as? LifecycleOwner
        else -> null
    }
    return owner?.lifecycleScope ?: throw IOException("Context has no lifecycle")
}

@Throws(IOException::class)
fun loadEncryptedSharedPreferences(context: Context, fileName: String, masterKey: MasterKey): SharedPreferences {
    val job = findLifecycleScope(context).async(Dispatchers.IO) {
        EncryptedSharedPreferences.create(
            context,
            fileName,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
    // Errors thrown by create, such as GeneralSecurityException, come out of await. If the
    // lifecycle scope has already been cancelled, await throws CancellationException instead.
    return runBlocking { job.await() } ?: throw IOException("Could not create shared preferences")
}
