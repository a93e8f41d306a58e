package com.dalvavio.sxl4;

/**
 * Product Categories mapped to their universal equivalents.
 */
public enum ET14CatMapping {
	/**
	 * The first argument is the universal category number. The array lists the productivity
	 * category ids that map to it. For example, productivity 66 maps to ADULT, universal 1.
	 */
	ADULT(1, new int[]{
			43,
			66,
	}),
	ALCOHOL_AND_TOBACCO(3, new int[]{
			2,
	}),
	ANONYMIZERS(56, new int[]{
			3,
	}),
	CRIMINAL_ACTIVITY(9, new int[]{
			12,
			30,
			38,
			54,
	}),
	GAMBLING(16, new int[]{
			21,
	}),
	HACKING(19, new int[]{
			24,
	}),
	ILLEGAL_DRUGS(23, new int[]{
			11,
			34,
			37,
	}),
	INTOLERANCE_AND_HATE(26, new int[]{
			31,
	}),
	PHISHING_AND_FRAUD(34, new int[]{
			52,
	}),
	SPAM_URLS(46, new int[]{
			69,
	}),
	SPYWARE(48, new int[]{
			71,
	}),
	TASTELESS(50, new int[]{
			58,
	}),
	VIOLENCE(52, new int[]{
			18,
	}),
	WEAPONS(53, new int[]{
			80,
	});

	private final int mUniversalCategory;
	private final int[] mProductivityCategory;

	ET14CatMapping(final int universalCategory, final int[] productivityCategory) {
		mUniversalCategory = universalCategory;
		mProductivityCategory = productivityCategory;
	}

	/**
	 * get {@link ET14CatMapping} for given productivity category.
	 *
	 * @param productivityCategory productivity category ID
	 * @return mapping with matching value or null if not found
	 */
	public static ET14CatMapping getCategoryForProductivityCategory(final int productivityCategory) {
		// Constants are scanned in declaration order and the first match wins. An id listed under
		// two constants resolves to the earlier one. An unknown id yields null.
		for (final ET14CatMapping item : ET14CatMapping.values()) {
			if (item.matchesToProductivityCategory(productivityCategory)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * @return SXL4 universal category
	 */
	public int getUniversalCategory() {
		return mUniversalCategory;
	}

	/**
	 * check if this mapping contain given productivity category
	 *
	 * @param productivityCategory to check
	 * @return true if it matches false if not
	 */
	public boolean matchesToProductivityCategory(int productivityCategory) {
		// This is a linear scan; the arrays hold at most four ids.
		for (int item : mProductivityCategory) {
			if (item == productivityCategory) {
				return true;
			}
		}
		return false;
	}

}
