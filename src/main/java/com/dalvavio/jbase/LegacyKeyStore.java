/*
 * Implements the keystore service interface as a serializable map from alias to byte array.
 * insert, get, del, exist, list/saw and reset act on that map. test, password and getState report
 * success. The other key operations return 0, null or an empty array without touching the map. The
 * uid, flags and prefix arguments are ignored, so all callers share one alias namespace.
 */
package com.dalvavio.jbase;

import android.os.IBinder;
import android.security.IKeystoreService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class LegacyKeyStore implements IKeystoreService, Serializable {
    private static final long serialVersionUID = 673226538844128493L;

    public static final int RESULT_ERROR = -1;

    public static final int RESULT_OK = 1;

    public static final String PERSISTANCE_KEY_FILE = "pkdata.bin";

   /**
    * Hashtable rejects null keys and values with NullPointerException, so insert, del, exist and
    * get throw on a null alias, and insert also throws on a null value.
    */
   final Map<String, byte[]> mKeyMap = new Hashtable();

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public int test() {
        return RESULT_OK;
    }

    @Override
    public int insert(String alias, byte[] value, int uid, int flags) {
        // Replaces any existing value for the alias; the array is stored by reference, so later
        // changes to it by the caller show up here.
        mKeyMap.put(alias, value);

        return RESULT_OK;
    }

    @Override
    public int del(String alias, int uid) {
        byte[] removed = mKeyMap.remove(alias);

        if (removed != null) {
            return RESULT_OK;
        }

        // 7 is returned when the alias had no entry; exist returns the same code for a missing
        // alias.
        return 7;
    }

    @Override
    public int del_key(String alias, int uid) {
        return del(alias, uid);
    }

    @Override
    public int exist(String alias, int uid) {
        if (mKeyMap.containsKey(alias)) {
            return RESULT_OK;
        }

        return 7;
    }

    @Override
    public byte[] get(String alias) {
        return mKeyMap.get(alias);
    }

    @Override
    public byte[] get(String alias, int uid) {
        return mKeyMap.get(alias);
    }

    @Override
    public String[] list(String prefix, int uid) {
        return saw(prefix, uid);
    }

    @Override
    public int getState(int userId) {
        return RESULT_OK;
    }

    @Override
    public int generate(String alias, int uid, int flags) {
        // No key is generated: 0 is returned and no alias is added to the map.
        return 0;
    }

    @Override
    public int generate(String alias, int uid, int keyType, int keySize, int flags, byte[][] args) {
        return 0;
    }

    @Override
    public byte[] get_pubkey(String alias) {
        return null;
    }

    @Override
    public long getmtime(String alias) {
        return 0;
    }

    @Override
    public int grant(String alias, int granteeUid) {
        return 0;
    }

    @Override
    public int import_key(String alias, byte[] data, int uid, int flags) {
        return 0;
    }

    @Override
    public int is_hardware_backed(String keyType) {
        return 0;
    }

    @Override
    public int is_hardware_backed() {
        return 0;
    }

    @Override
    public int lock() {
        return 0;
    }

    @Override
    public int password(String password) {
        // The password is neither checked nor stored.
        return RESULT_OK;
    }

    @Override
    public int reset() {
        // keep the CorporateDocumentsKey entry
        List<String> keysToRemove = new ArrayList<>();
        // Keys are collected first and removed afterwards, because removing from the Hashtable
        // while iterating its key set would throw ConcurrentModificationException.
        for (final String key : mKeyMap.keySet()) {
            if (!"CorporateDocumentsKey".equals(key)) {
                keysToRemove.add(key);
            }
        }
        for (String key : keysToRemove) {
            mKeyMap.remove(key);
        }
        return RESULT_OK;
    }

    @Override
    public String[] saw(String prefix, int uid) {
        // Returns every alias regardless of prefix, in Hashtable iteration order; an empty map
        // yields an empty array.
        String[] aliases = new String[mKeyMap.size()];

        int i = 0;
        for (String alias : mKeyMap.keySet()) {
            aliases[i] = alias;
            i++;
        }
        return aliases;
    }

    @Override
    public byte[] sign(String alias, byte[] data) {
        return new byte[0];
    }

    @Override
    public int clear_uid(long uid) {
        return 0;
    }

    @Override
    public int verify(String alias, byte[] data, byte[] signature) {
        return 0;
    }

    @Override
    public int duplicate(String srcAlias, int srcUid, String destAlias, int destUid) {
        return 0;
    }

    @Override
    public int ungrant(String alias, int granteeUid) {
        return 0;
    }

    @Override
    public int unlock(String password) {
        return 0;
    }

    @Override
    public int zero() {
        return 0;
    }
}
