package com.dalvavio.sxl4;

import com.dalvavio.simplesxl31.Sxl31QueryResult;
import com.dalvavio.sxl4.api.CategoryProtos;
import com.dalvavio.sxl4.api.UrlProtos;

/**
 * The SXL4 result for one URL, read by web filtering in the form of an SXL3.1 query result.
 */
public final class UrlCheckResult {

	private final String url;
	private final UrlProtos.Url.Result result;

	public UrlCheckResult(String url, UrlProtos.Url.Result result) {
		this.url = url;
		this.result = result;
	}

	public String getUrl() {
		return url;
	}

	public UrlProtos.Url.Result getResult() {
		return result;
	}

	/**
	 * The risk level gives the threat status and the universal category (or the one its
	 * productivity category maps to) gives the categorization.
	 *
	 * @return the query result, or null without a result
	 */
	public Sxl31QueryResult toQueryResult() {
		if (result == null) {
			return null;
		}
		final CategoryProtos.Category category = result.getCategory();
		Sxl31QueryResult.ThreatStatus status;
		switch (category.getRiskLevel()) {
			case TRUSTED:
				status = Sxl31QueryResult.ThreatStatus.TRUSTED;
				break;
			case LOW:
				status = Sxl31QueryResult.ThreatStatus.LOW;
				break;
			case MEDIUM:
				status = Sxl31QueryResult.ThreatStatus.MEDIUM;
				break;
			case HIGH:
				status = Sxl31QueryResult.ThreatStatus.HIGH;
				break;
			default:
				status = Sxl31QueryResult.ThreatStatus.UNKNOWN;
		}
		int categorization = 0;
		if (category.hasUniversalCategory()) {
			categorization = category.getUniversalCategory().getNumber();
		} else if (category.hasProductivityCategory()) {
			final ET14CatMapping mapping =
					ET14CatMapping.getCategoryForProductivityCategory(category.getProductivityCategory().getNumber());
			if (mapping != null) {
				categorization = mapping.getUniversalCategory();
			}
		}
		final String threatName = result.hasThreatName() ? result.getThreatName() : null;
		return new Sxl31QueryResult(status, threatName, threatName, categorization);
	}
}
