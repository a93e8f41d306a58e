/*
 * Persists Play Integrity state in an encrypted SharedPreferences file: the last token, its nonce,
 * the request time and a worker-enabled flag. Keys are encrypted with AES256-SIV and values with
 * AES256-GCM under a master key. The file is opened once in the constructor and kept in the
 * preferences field. Each getter returns a fixed default (empty string, 0 or false) when nothing
 * has been saved.
 */
package app.integrity;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import logging.TraceLog;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class IntegrityPrefs
{
	public IntegrityPrefs(Context context)
	{
		this.preferences = openEncryptedPrefs(context);
	}

	/**
	 * Builds the default-alias master key with an AES256-GCM scheme and no user-authentication
	 * requirement, so the store can be read without the user authenticating first.
	 */
	protected synchronized MasterKey createMasterKey(Context context) throws IOException,
		GeneralSecurityException
	{
		MasterKey.Builder spec = new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS);
		spec.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
		spec.setUserAuthenticationRequired(false);

		return spec.build();
	}

	public void clearAll()
	{
		this.preferences.edit().clear().apply();
		TraceLog.logInfoWithTag(prefsName, "Successfully deleted data from playIntegrity.pref");
	}

	public String getNonce()
	{
		return this.preferences.getString("nonce", "");
	}

	public String getIntegrityToken()
	{
		return this.preferences.getString("integrityToken", "");
	}

	public long getRequestTimestamp()
	{
		return this.preferences.getLong("requestTimestamp", 0L);
	}

	protected SharedPreferences openEncryptedPrefs(Context context)
	{
		try
		{
			return EncryptedSharedPreferences.create(context, "playIntegrity.pref", createMasterKey
					(context),
				EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
				EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
		}
		catch (GeneralSecurityException | java.io.IOException e)
		{
			// A failure here is logged and rethrown unchecked, so the constructor, and any class
			// that creates this store, fails instead of running without storage.
			TraceLog.logErrorWithTagAndThrowable(prefsName, "Failed to create encrypted " +
				"shared preferences", e);
			throw new RuntimeException("Failed to create encrypted shared preferences",
				e);
		}
	}

	public boolean isWorkerEnabled()
	{
		return this.preferences.getBoolean("integrityWorkerEnabled", false);
	}

	/**
	 * All three token fields go through one editor, so they are applied together; apply writes to
	 * disk asynchronously.
	 */
	public void saveToken(String token, String nonce, long timestamp)
	{
		SharedPreferences.Editor editor =
			this.preferences.edit();

		editor.putString("integrityToken", token);
		editor.putString("nonce", nonce);
		editor.putLong("requestTimestamp", timestamp);

		editor.apply();
	}

	public void setWorkerEnabled(boolean isEnabled)
	{
		SharedPreferences.Editor editor =
			this.preferences.edit();

		editor.putBoolean("integrityWorkerEnabled", isEnabled);

		editor.apply();
	}

	private final String prefsName = "PlayIntegritySharedPreferences";
	protected final SharedPreferences preferences;
}
