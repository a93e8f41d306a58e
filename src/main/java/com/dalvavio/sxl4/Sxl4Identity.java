package com.dalvavio.sxl4;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * The credentials of this installation for SXL4 lookups and the SAVI cloud: a customer key and a
 * machine id of 16 random bytes each, made on first use and kept in the app's preferences, and the
 * counter that numbers the requests.
 */
public final class Sxl4Identity {

	private static final String PREFS = "sxl4_identity";
	private static final String KEY_KEY = "key";
	private static final String KEY_MACHINE_ID = "machine_id";
	private static final String KEY_COUNTER = "counter";

	private static Sxl4Identity instance;

	private final SharedPreferences prefs;
	private final byte[] key;
	private final byte[] machineId;

	private Sxl4Identity(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		key = readOrCreate(KEY_KEY);
		machineId = readOrCreate(KEY_MACHINE_ID);
	}

	public static synchronized Sxl4Identity getInstance(Context context) {
		if (instance == null) {
			instance = new Sxl4Identity(context);
		}
		return instance;
	}

	private byte[] readOrCreate(String name) {
		String hex = prefs.getString(name, null);
		if (hex != null) {
			try {
				return Hex.decodeHex(hex.toCharArray());
			} catch (DecoderException ignored) {
				// made anew below
			}
		}
		byte[] value = new byte[16];
		new SecureRandom().nextBytes(value);
		prefs.edit().putString(name, Hex.encodeHexString(value)).apply();
		return value;
	}

	public byte[] getKey() {
		return key.clone();
	}

	public byte[] getMachineId() {
		return machineId.clone();
	}

	public String getKeyHex() {
		return Hex.encodeHexString(key);
	}

	public String getMachineIdHex() {
		return Hex.encodeHexString(machineId);
	}

	/**
	 * @return the id for the next request, counting up from 1 across restarts
	 */
	public synchronized int nextCounter() {
		int counter = prefs.getInt(KEY_COUNTER, 0) + 1;
		prefs.edit().putInt(KEY_COUNTER, counter).apply();
		return counter;
	}
}
