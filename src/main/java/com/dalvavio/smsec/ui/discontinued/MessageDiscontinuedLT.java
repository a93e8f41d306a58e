/*
 * Fills a DiscontinuedMessage from resources with the shared discontinued-feature title, the
 * lost-and-theft navigation target, the lt text and the db_lt icon.
 */
package com.dalvavio.smsec.ui.discontinued;

import com.dalvavio.smsec.R;

public class MessageDiscontinuedLT extends DiscontinuedMessage {
	@Override
	public String getTitle() {
		return getString(R.string.smsec_discontinued_feature_title);
	}

	@Override
	public String getNavTarget() {
		return getString(R.string.nav_target_lost_and_theft);
	}

	@Override
	public String getText() {
		return getString(R.string.smsec_discontinued_feature_text_lt);
	}

	@Override
	public int getIconRes() {
		return R.drawable.db_lt;
	}
}
