package com.dalvavio.sxl4;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvavio.sxl4.api.UrlProtos;

/**
 * Local cache of SXL4 URL results, one row a URL, kept for the time to live the server gives
 * (one hour when it gives none). The columns are those of {@link ProtosHelper.CachedResultKeys}.
 */
public final class UrlCache {

	private static final String TABLE = "url_cache";
	private static final String COL_URL = "url";
	private static final String COL_EXPIRES = "expires";
	private static final int DEFAULT_TTL_SECONDS = 3600;

	private static Helper helper;

	private static final class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context.getApplicationContext(), "sxl4_url_cache.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (" + COL_URL + " TEXT PRIMARY KEY, "
					+ COL_EXPIRES + " INTEGER");
			for (ProtosHelper.CachedResultKeys key : ProtosHelper.CachedResultKeys.values()) {
				sql.append(", ").append(key.getDbKey())
						.append(key == ProtosHelper.CachedResultKeys.THREAT_NAME ? " TEXT" : " INTEGER");
			}
			db.execSQL(sql.append(")").toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}

	private UrlCache() {
	}

	private static synchronized SQLiteDatabase getDb(Context context) {
		if (helper == null) {
			helper = new Helper(context);
		}
		return helper.getWritableDatabase();
	}

	/**
	 * @return the cached result for the url, or null when none is cached or it has expired
	 */
	public static UrlProtos.Url.Result lookup(Context context, String url) {
		try (Cursor cursor = getDb(context).query(TABLE, null, COL_URL + " = ? AND " + COL_EXPIRES + " > ?",
				new String[]{url, String.valueOf(System.currentTimeMillis())}, null, null, null)) {
			if (!cursor.moveToFirst()) {
				return null;
			}
			return ProtosHelper.toProtoResult(ProtosHelper.readCachedResults(cursor));
		}
	}

	/**
	 * Stores the result of a lookup that the server marked as cacheable.
	 */
	public static void storeClientCache(Context context, String url, UrlProtos.Url.Result result,
										UrlProtos.Url.ClientCache clientCache) {
		final Object[] values = ProtosHelper.toCachedValues(result);
		final ContentValues row = new ContentValues();
		row.put(COL_URL, url);
		for (ProtosHelper.CachedResultKeys key : ProtosHelper.CachedResultKeys.values()) {
			final Object value = values[key.getPos()];
			if (value instanceof String) {
				row.put(key.getDbKey(), (String) value);
			} else if (value != null) {
				row.put(key.getDbKey(), (Integer) value);
			} else if (key != ProtosHelper.CachedResultKeys.THREAT_NAME) {
				row.put(key.getDbKey(), 0);
			}
		}
		final Object ttl = values[ProtosHelper.CachedResultKeys.TIME_TO_LIVE.getPos()];
		final int seconds = ttl != null && (Integer) ttl > 0 ? (Integer) ttl : DEFAULT_TTL_SECONDS;
		row.put(COL_EXPIRES, System.currentTimeMillis() + seconds * 1000L);
		getDb(context).insertWithOnConflict(TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * @param all true to drop every entry, false to drop only the expired ones
	 */
	public static void clearCache(Context context, boolean all) {
		if (all) {
			getDb(context).delete(TABLE, null, null);
		} else {
			getDb(context).delete(TABLE, COL_EXPIRES + " <= ?", new String[]{String.valueOf(System.currentTimeMillis())});
		}
	}
}
