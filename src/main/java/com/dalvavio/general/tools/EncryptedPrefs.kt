/*
 * Keeps string preferences for one named group encrypted in a Room table, while reads are served
 * from an in-memory map. On construction it fetches or creates one Android Keystore AES key, then
 * decrypts every stored row for the group into the cache. put encrypts with a fresh GCM IV and
 * writes the row before caching the plain value. remove deletes the row and then drops the cache
 * entry, and lookup only reads the map.
 */
package com.dalvavio.general.tools

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class EncryptedPrefs(context: Context, private val groupName: String) {
    private val db = PrefDatabase.getDatabase(context)
    private val cache = mutableMapOf<String, String>()
    /**
     * Property initializers run in declaration order before the init block, so the key must be
     * declared above init; every instance and group shares this one key alias.
     */
    private val secretKey = loadKey() ?: createKey()

    init {
        db.getParamDao().queryByGroup(groupName).forEach {
            cache[it.key] = decryptValue(it)
        }
    }

    /**
     * @suppress
     */
    fun getKeys() = cache.keys

    private fun loadKey() : SecretKey? {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The Android Keystore must be loaded before use; getKey returns null when the alias is
        // absent, which sends the constructor to createKey.
        keyStore.load(null)
        return keyStore.getKey("encryptedPreference", null) as SecretKey?
    }

    private fun createKey(): SecretKey {
        val keyGenerator: KeyGenerator = KeyGenerator
            .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        val parameterSpec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
            "encryptedPreference",
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).run {
            // Block mode and padding must match the "AES/GCM/NoPadding" transformation used below,
            // or cipher init is rejected.
            setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            setKeySize(256)
            build()
        }
        keyGenerator.init(parameterSpec)
        return keyGenerator.generateKey()
    }

    private fun encryptValue(key: String, value: String): Param {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No IV is passed, so the cipher picks one; it is read back from cipher.iv and stored
        // beside the ciphertext, which carries the 16-byte tag, e.g. "abc" becomes 3 + 16 = 19
        // bytes.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        val encrypted = cipher.doFinal(value.toByteArray())
        return Param(groupName, key, cipher.iv, encrypted)
    }

    private fun decryptValue(param: Param): String {
        val decryptedString : String
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The 128-bit tag length matches the default tag size at encryption, and the IV must be
        // the one saved with that row.
        val spec = GCMParameterSpec(128, param.iv)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)
        decryptedString = String(cipher.doFinal(param.value))
        return decryptedString
    }

    fun lookup(key:String): String? {
        return cache[key]
    }

    fun remove(key: String) {
        if(cache.containsKey(key)) {
            // Only reached for keys already cached, so the single-row query finds a row; it throws
            // when none exists.
            val item = db.getParamDao().queryOne(groupName, key)
            db.getParamDao().delete(item)
            cache.remove(key)
        }

    }

    fun put(key: String, value: String) {
        val param = encryptValue(key, value)
        // REPLACE overwrites any row with the same group and key, so repeated puts keep one row
        // holding the newest IV.
        db.getParamDao().insert(param)
        cache[key] = value
    }


    /**
     * queryOne's return type is non-null, so its implementation throws rather than returning
     * nothing on no match.
     */
    @Dao
    internal interface ParamDao {
        @Query("SELECT * FROM param where groupName = (:group)")
        fun queryByGroup(group: String) : List<Param>

        @Query("SELECT * FROM param WHERE groupName = (:group) AND keyName = (:key) LIMIT 1")
        fun queryOne(group: String, key: String) : Param

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insert(obj: Param)

        @Delete
        fun delete(obj :Param)

    }
}
