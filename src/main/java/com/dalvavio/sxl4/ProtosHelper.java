/*
 * Converts URL lookup results between their protobuf form and a flat Object[] used by the cache
 * database, indexed by CachedResultKeys positions. toCachedValues flattens a Url.Result into the
 * array, leaving null slots for fields the result lacks. readCachedResults fills the array from a
 * Cursor row, and toProtoResult rebuilds a Result from such an array. The enum ties each field to
 * both its array slot and its DB column name, so the three methods agree only while those
 * positions stay in step.
 */
package com.dalvavio.sxl4;

import android.database.Cursor;

import com.dalvavio.sxl4.api.CategoryProtos;
import com.dalvavio.sxl4.api.UrlProtos;

/**
 * proto to DB mapping / casting. functions should not be used directly.
 *
 * @see UrlCache
 */
public final class ProtosHelper {

	/**
	 * read cached results from DB.
	 *
	 * @param cursor containing cached results (any subset of those defined at {@link CachedResultKeys}
	 * @return cached values
	 */
	static Object[] readCachedResults(final Cursor cursor) {
		// Seven slots cover positions 0 to 6, which is every key except TIME_TO_LIVE.
		final Object[] res = new Object[7];
		{
			final CachedResultKeys key = CachedResultKeys.UNIVERSAL_CATEGORY;
			// The column is looked up by the enum's DB name, so the cursor's column order does not
			// matter; the int is boxed into the Object slot.
			res[key.getPos()] = cursor.getInt(cursor.getColumnIndex(key.getDbKey()));
		}
		{
			final CachedResultKeys key = CachedResultKeys.DETAIL_CATEGORY;
			res[key.getPos()] = cursor.getInt(cursor.getColumnIndex(key.getDbKey()));
		}
		{
			final CachedResultKeys key = CachedResultKeys.SECURITY_CATEGORY;
			res[key.getPos()] = cursor.getInt(cursor.getColumnIndex(key.getDbKey()));
		}
		{
			final CachedResultKeys key = CachedResultKeys.RISK_LEVEL;
			res[key.getPos()] = cursor.getInt(cursor.getColumnIndex(key.getDbKey()));
		}
		{
			final CachedResultKeys key = CachedResultKeys.PRODUCTIVITY_CATEGORY;
			res[key.getPos()] = cursor.getInt(cursor.getColumnIndex(key.getDbKey()));
		}
		{
			final CachedResultKeys key = CachedResultKeys.THREAT_NAME;
			// Threat name is the only text column; an SQL NULL comes back as null, which
			// toProtoResult then skips.
			res[key.getPos()] = cursor.getString(cursor.getColumnIndex(key.getDbKey()));
		}
		{
			final CachedResultKeys key = CachedResultKeys.LABS_URI_ID;
			res[key.getPos()] = cursor.getInt(cursor.getColumnIndex(key.getDbKey()));
		}
		return res;
	}

	/**
	 * create proto result from cached values.
	 *
	 * @param cachedValues cached values from DB
	 * @return result with fields set which where set at cached values
	 */
	static UrlProtos.Url.Result toProtoResult(Object[] cachedValues) {
		if (cachedValues != null) {
			// forNumber returns null for a number with no matching constant, so an unknown stored
			// code leaves that category unset instead of failing. The same holds for the four
			// other enum fields below.
			final CategoryProtos.Category.UniversalCategory cUniversalCategory =
					CategoryProtos.Category.UniversalCategory.forNumber(
							(int) cachedValues[CachedResultKeys.UNIVERSAL_CATEGORY.getPos()]);

			final CategoryProtos.Category.DetailedCategory cDetailedCategory =
					CategoryProtos.Category.DetailedCategory.forNumber(
							(int) cachedValues[CachedResultKeys.DETAIL_CATEGORY.getPos()]);

			final CategoryProtos.Category.SecurityCategory cSecurityCategory =
					CategoryProtos.Category.SecurityCategory.forNumber(
							(int) cachedValues[CachedResultKeys.SECURITY_CATEGORY.getPos()]);

			final CategoryProtos.Category.RiskLevel cRiskLevel =
					CategoryProtos.Category.RiskLevel.forNumber(
							(int) cachedValues[CachedResultKeys.RISK_LEVEL.getPos()]);

			final CategoryProtos.Category.ProductivityCategory cProductivityCategory =
					CategoryProtos.Category.ProductivityCategory.forNumber(
							(int) cachedValues[CachedResultKeys.PRODUCTIVITY_CATEGORY.getPos()]);

			final String cThreatName =
					(String) cachedValues[CachedResultKeys.THREAT_NAME.getPos()];

			// Unlike the enum fields and the threat name, the labs URI id is set on the result
			// whatever its value.
			final int cLabsUriId =
					(int) cachedValues[CachedResultKeys.LABS_URI_ID.getPos()];

			final CategoryProtos.Category.Builder catBuilder = CategoryProtos.Category.newBuilder();
			if (cDetailedCategory != null) {
				catBuilder.setDetailedCategory(cDetailedCategory);
			}
			if (cUniversalCategory != null) {
				catBuilder.setUniversalCategory(cUniversalCategory);
			}
			if (cSecurityCategory != null) {
				catBuilder.setSecurityCategory(cSecurityCategory);
			}
			if (cRiskLevel != null) {
				catBuilder.setRiskLevel(cRiskLevel);
			}
			if (cProductivityCategory != null) {
				catBuilder.setProductivityCategory(cProductivityCategory).build();
			}

			final UrlProtos.Url.Result.Builder builder = UrlProtos.Url.Result.newBuilder();
			// The category message is set even when every category field was dropped, so the
			// rebuilt result still reports hasCategory as true.
			builder.setCategory(catBuilder.build());
			if (cThreatName != null) {
				builder.setThreatName(cThreatName);
			}
			builder.setLabsUriId(cLabsUriId);
			return builder.build();

		} else {
			return null;
		}
	}

	/**
	 * Create cache values from proto result
	 *
	 * @param result SXL4 result
	 * @return values, array might contain null values
	 */
	static Object[] toCachedValues(UrlProtos.Url.Result result) {
		// There are eight slots, one per key including TIME_TO_LIVE. A slot stays null when the
		// result lacks that field, and every slot stays null for a null result.
		final Object[] res = new Object[8];

		if (result != null) {
			if (result.hasCategory()) {
				if (result.getCategory().hasUniversalCategory()) {
					// Enum values are stored as their wire numbers via getNumber, the form that
					// toProtoResult turns back with forNumber.
					res[CachedResultKeys.UNIVERSAL_CATEGORY.getPos()] =
							result.getCategory().getUniversalCategory().getNumber();
				}
				if (result.getCategory().hasDetailedCategory()) {
					res[CachedResultKeys.DETAIL_CATEGORY.getPos()] =
							result.getCategory().getDetailedCategory().getNumber();
				}
				if (result.getCategory().hasSecurityCategory()) {
					res[CachedResultKeys.SECURITY_CATEGORY.getPos()] =
							result.getCategory().getSecurityCategory().getNumber();
				}
				if (result.getCategory().hasRiskLevel()) {
					res[CachedResultKeys.RISK_LEVEL.getPos()] = result.getCategory().getRiskLevel().getNumber();
				}
				if (result.getCategory().hasProductivityCategory()) {
					res[CachedResultKeys.PRODUCTIVITY_CATEGORY.getPos()] =
							result.getCategory().getProductivityCategory().getNumber();
				}
				// add TTL
				if (result.hasTtl()) {
					// TTL is stored only inside the hasCategory branch, so a result without a
					// category leaves this slot null even when it has a TTL.
					res[CachedResultKeys.TIME_TO_LIVE.getPos()] = result.getTtl();
				}
			}

			if (result.hasThreatName()) {
				res[CachedResultKeys.THREAT_NAME.getPos()] = result.getThreatName();
			}
			if (result.hasLabsUriId()) {
				res[CachedResultKeys.LABS_URI_ID.getPos()] = result.getLabsUriId();
			}
		}

		return res;
	}


	/**
	 * keys for readCachedResults Object[]
	 */
	enum CachedResultKeys {
		/**
		 * Each constant pairs an array index with a DB column name. Positions must be unique and
		 * below the array sizes used above: 7 for reads and 8 for writes.
		 */
		UNIVERSAL_CATEGORY(0, "uni_cat"),
		DETAIL_CATEGORY(1, "detail_cat"),
		RISK_LEVEL(2, "risk_level"),
		SECURITY_CATEGORY(3, "sec_cat"),
		PRODUCTIVITY_CATEGORY(4, "prot_cat"),
		THREAT_NAME(5, "threatname"),
		LABS_URI_ID(6, "labs_uri_id"),
		TIME_TO_LIVE(7, "ttl");

		private final int mPos;
		private final String mDbKey;

		CachedResultKeys(int pos, String dbKey) {
			mPos = pos;
			mDbKey = dbKey;
		}

		/**
		 * DB column name
		 *
		 * @return key
		 */
		public String getDbKey() {
			return mDbKey;
		}

		/**
		 * position in result array
		 *
		 * @return pos
		 */
		public int getPos() {
			return mPos;
		}
	}
}
